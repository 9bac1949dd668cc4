/*
 * Stacks every registered HUD component in the top-left corner, one below the other, in
 * registration order. Nothing is drawn without a player or level, when the HUD is hidden, or while
 * the debug screen shows.
 */
package lol.sven.svenswiki.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class HudRenderer {
    private static final int MARGIN = 8;
    private static final int GAP = 6;
    private static final int WIDTH = 248;
    /**
     * List order is top-to-bottom drawing order, and register appends.
     */
    private static final List<HudComponent> COMPONENTS = new ArrayList<>();

    static {
        register(new TrackedTaskHudComponent());
        register(new TrackedAdvancementHudComponent());
    }

    private HudRenderer() {
    }

    public static void register(HudComponent component) {
        COMPONENTS.add(component);
    }

    public static void render(GuiGraphicsExtractor drawContext) {
        Minecraft minecraftClient = Minecraft.getInstance();
        if (minecraftClient.player == null || minecraftClient.level == null || !shouldRenderTrackingHud(minecraftClient)) {
            return;
        }

        Font textRenderer = minecraftClient.font;
        int screenWidth = minecraftClient.getWindow().getGuiScaledWidth();
        // Clamped between 120 and 248. A 200-wide screen gives 184; a 100-wide screen still gives
        // 120.
        int width = Math.min(WIDTH, Math.max(120, screenWidth - MARGIN * 2));
        int x = MARGIN;
        int y = MARGIN;

        for (HudComponent component : COMPONENTS) {
            if (!component.isVisible(minecraftClient)) {
                continue;
            }

            int height = component.getHeight(textRenderer, width);
            component.render(drawContext, minecraftClient, textRenderer, x, y, width);
            // Height is read before render, and the cursor moves down by it plus the gap.
            // Invisible components take no space.
            y += height + GAP;
        }
    }

    private static boolean shouldRenderTrackingHud(Minecraft minecraftClient) {
        return !minecraftClient.gui.hud.isHidden() && !minecraftClient.getDebugOverlay().showDebugScreen();
    }
}
