// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.client.server;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.WorldData;

/**
 * The server of a singleplayer world, run inside the client.
 */
public class IntegratedServer extends MinecraftServer {
    public IntegratedServer(WorldData worldData) {
        super(worldData);
    }
}
