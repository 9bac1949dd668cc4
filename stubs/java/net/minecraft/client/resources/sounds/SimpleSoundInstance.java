// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance implements SoundInstance {
    private final Identifier identifier;

    public SimpleSoundInstance(Identifier identifier) {
        this.identifier = identifier;
    }

    /**
     * A non-positional interface sound (button clicks and the like).
     */
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance(sound.location());
    }

    @Override
    public Identifier getIdentifier() {
        return identifier;
    }
}
