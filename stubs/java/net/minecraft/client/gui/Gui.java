// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.client.gui;

import net.minecraft.client.gui.screens.Screen;

/**
 * The in-game overlay and the open screen.
 */
public class Gui {
    public final Hud hud = new Hud();
    private Screen screen;

    /**
     * The open screen, or null.
     */
    public Screen screen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    /**
     * Draws the in-game HUD for one frame (the mod's HUD mixin injects at its TAIL; keep the name
     * and descriptor).
     */
    public void extractRenderState(GuiGraphicsExtractor graphics) {
        // The game's own HUD (hotbar, crosshair) draws nothing the console prints.
    }
}
