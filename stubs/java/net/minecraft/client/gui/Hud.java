// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.client.gui;

/**
 * The in-game HUD's state: hidden with F1.
 */
public class Hud {
    private boolean hidden;

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
