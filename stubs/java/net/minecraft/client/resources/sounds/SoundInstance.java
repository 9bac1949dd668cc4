// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;

/**
 * A sound to be played.
 */
public interface SoundInstance {
    Identifier getIdentifier();
}
