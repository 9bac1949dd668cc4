// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Something a screen draws each frame.
 */
public interface Renderable {
    void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick);
}
