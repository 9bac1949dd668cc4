// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

/**
 * Plays sounds: on the console, a {@code sound ID} line each.
 */
public class SoundManager {
    public void play(SoundInstance sound) {
        System.out.println("sound " + sound.getIdentifier());
    }
}
