// Stand-in for the game's class (see stubs/README in the root README): only what the mod calls.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL
}
