// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.components.DebugScreenOverlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.level.storage.WorldData;

/**
 * The client: one instance, made on first use.
 */
public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public final Font font;
    public final Gui gui;
    public File gameDirectory = new File("run");

    private final Window window = new Window(640, 360);
    private final DebugScreenOverlay debugOverlay = new DebugScreenOverlay();
    private final SoundManager soundManager = new SoundManager();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private ClientPacketListener connection;
    private ServerData currentServer;
    private IntegratedServer singleplayerServer;

    private Minecraft() {
        this.font = new Font();
        this.gui = new Gui();
    }

    public static synchronized Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public DebugScreenOverlay getDebugOverlay() {
        return debugOverlay;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    /**
     * Null when not connected.
     */
    public ClientPacketListener getConnection() {
        return connection;
    }

    /**
     * The multiplayer server joined, or null.
     */
    public ServerData getCurrentServer() {
        return currentServer;
    }

    /**
     * The singleplayer world's server, or null.
     */
    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    /**
     * Opens the screen (null closes the open one) at the window's GUI-scaled size.
     */
    public void setScreenAndShow(Screen screen) {
        gui.setScreen(screen);
        if (screen != null) {
            screen.resize(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /**
     * Stand-in entry for the console's {@code world NAME}: a singleplayer world on an integrated
     * server.
     */
    public void enterWorld(String levelName) {
        leave();
        singleplayerServer = new IntegratedServer(new WorldData(levelName));
        connect();
    }

    /**
     * Stand-in entry for the console's {@code server ADDRESS}: nothing is contacted, the content
     * is the same as a world's.
     */
    public void joinServer(String address) {
        leave();
        currentServer = new ServerData(address);
        connect();
    }

    /**
     * Stand-in entry for the console's {@code leave}: no player, level, connection, server or
     * screen.
     */
    public void leave() {
        gui.setScreen(null);
        player = null;
        level = null;
        connection = null;
        currentServer = null;
        singleplayerServer = null;
    }

    private void connect() {
        connection = new ClientPacketListener();
        level = new ClientLevel(connection.registryAccess());
        player = new LocalPlayer(level, new ClientRecipeBook());
    }
}
