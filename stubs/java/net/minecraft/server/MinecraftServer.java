// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.server;

import net.minecraft.world.level.storage.WorldData;

/**
 * A game server and the world it runs.
 */
public class MinecraftServer {
    private final WorldData worldData;

    public MinecraftServer(WorldData worldData) {
        this.worldData = worldData;
    }

    public WorldData getWorldData() {
        return worldData;
    }
}
