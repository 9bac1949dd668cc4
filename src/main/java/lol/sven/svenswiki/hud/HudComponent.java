/*
 * Contract for a HUD panel: HudRenderer asks isVisible, then getHeight for the given width, then
 * render at the stacked position.
 */
package lol.sven.svenswiki.hud;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public interface HudComponent {
    boolean isVisible(Minecraft minecraftClient);

    int getHeight(Font textRenderer, int width);

    void render(GuiGraphicsExtractor drawContext, Minecraft minecraftClient, Font textRenderer, int x, int y, int width);
}
