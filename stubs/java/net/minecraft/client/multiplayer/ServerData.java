// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.client.multiplayer;

/**
 * A multiplayer server entry: its address.
 */
public class ServerData {
    public String ip;

    public ServerData(String ip) {
        this.ip = ip;
    }
}
