// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import net.minecraft.client.renderer.RenderPipeline;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * The renderer stand-in: records what a frame draws, in draw order, as console lines
 * ({@code text X Y ...}, {@code item X Y ID COUNT}, {@code blit X Y ID [MISSING]},
 * {@code entity X Y ID}, then {@code tooltip ID}). Fills are drawn but not recorded. A draw wholly
 * outside the window, or outside the active scissor rectangle, is not seen and not recorded.
 */
public class GuiGraphicsExtractor {
    private static final int ITEM_SIZE = 16;

    private final List<String> lines = new ArrayList<>();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private ItemStack tooltip;

    /**
     * A frame for a window of the given GUI-scaled size.
     */
    public GuiGraphicsExtractor(int width, int height) {
        scissors.push(new int[] {0, 0, width, height});
    }

    /**
     * What the frame drew, in draw order; the tooltip (drawn over everything) last.
     */
    public List<String> lines() {
        List<String> all = new ArrayList<>(lines);
        if (tooltip != null) {
            all.add("tooltip " + BuiltInRegistries.ITEM.getKey(tooltip.getItem()));
        }
        return all;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        // Empty or fully transparent text leaves nothing on screen.
        if (text.isEmpty() || (color >>> 24) == 0) {
            return;
        }
        record(x, y, font.width(text), font.lineHeight, "text " + x + " " + y + " " + text);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void item(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) {
            return;
        }
        record(x, y, ITEM_SIZE, ITEM_SIZE, "item " + x + " " + y + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " " + stack.getCount());
    }

    /**
     * The count and durability bar over an item; the item's line already carries its count.
     */
    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
    }

    /**
     * The stack's tooltip is drawn over everything at the end of the frame; the last one set wins.
     */
    public void setTooltipForNextFrame(Font font, ItemStack stack, int mouseX, int mouseY) {
        if (!stack.isEmpty()) {
            tooltip = stack;
        }
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        String path = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        boolean found = GuiGraphicsExtractor.class.getClassLoader().getResource(path) != null;
        record(x, y, width, height, "blit " + x + " " + y + " " + texture + (found ? "" : " MISSING"));
    }

    public void entity(EntityRenderState state, float scale, Vector3f translation, Quaternionf rotation, Quaternionf cameraRotation, int x1, int y1, int x2, int y2) {
        if (state.entityType == null) {
            return;
        }
        record(x1, y1, x2 - x1, y2 - y1, "entity " + x1 + " " + y1 + " " + BuiltInRegistries.ENTITY_TYPE.getKey(state.entityType));
    }

    /**
     * Later draws are clipped to this rectangle (within the one already active) until disableScissor.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        int[] outer = scissors.peek();
        scissors.push(new int[] {Math.max(x1, outer[0]), Math.max(y1, outer[1]), Math.min(x2, outer[2]), Math.min(y2, outer[3])});
    }

    public void disableScissor() {
        if (scissors.size() == 1) {
            throw new IllegalStateException("Scissor stack underflow");
        }
        scissors.pop();
    }

    private void record(int x, int y, int width, int height, String line) {
        int[] clip = scissors.peek();
        if (x < clip[2] && x + width > clip[0] && y < clip[3] && y + height > clip[1]) {
            lines.add(line);
        }
    }
}
