// Stand-in for the game's class (see stubs/README in the root README): only what the mod calls.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    public void play(SoundInstance sound) {
        // TODO(gui): print "sound <sound id>" on the console.
    }
}
