// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER,
    CREATURE,
    MISC
}
