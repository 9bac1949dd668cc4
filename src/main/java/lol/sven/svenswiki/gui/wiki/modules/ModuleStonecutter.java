/*
 * Draws a stonecutter recipe panel with one input slot, an arrow and a result slot, and reports
 * which stack lies under the mouse. The layout offsets are repeated in render and getStackAt and
 * must be changed together.
 */
package lol.sven.svenswiki.gui.wiki.modules;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;

public class ModuleStonecutter implements RecipeModule {
    private static final int PADDING = 8;
    private static final int WIDTH = 112;
    private static final int HEIGHT = (2 * PADDING) + 26;

    private final ModuleCrafting.IngredientSlot input;
    private final ItemStack result;

    public ModuleStonecutter(ModuleCrafting.IngredientSlot input, ItemStack result) {
        this.input = input;
        this.result = result;
    }

    @Override
    public int getHeight() {
        return HEIGHT;
    }

    @Override
    public void render(GuiGraphicsExtractor extractor, Font font, int x, int y, int mouseX, int mouseY) {
        ModuleCrafting.fill(extractor, x, y, x + WIDTH, y + HEIGHT, ModuleCrafting.BACKGROUND_COLOR);
        ModuleCrafting.outline(extractor, x, y, WIDTH, HEIGHT, ModuleCrafting.BORDER_DARK, ModuleCrafting.BORDER_LIGHT);

        long cycleTick = ModuleCrafting.getCycleTick();
        // Created fresh for each call and handed to the input slot's getStack along with the cycle
        // tick.
        Map<String, Integer> cycleIndexes = new HashMap<>();

        int inputX = x + PADDING;
        int inputY = y + PADDING + 4;
        ModuleCrafting.renderSlot(extractor, inputX, inputY);
        renderStack(extractor, font, this.input.getStack(cycleTick, cycleIndexes), inputX + 1, inputY + 1, mouseX, mouseY);

        // With x and y at 0, the input slot is at 8, 12 and the arrow at 8 + 16 + 18 = 42, 16.
        ModuleCrafting.renderArrow(extractor, x + PADDING + 16 + 18, y + PADDING + 8);

        // The result slot is at 42 + 22 + 14 = 78, 8, and its item is inset by 5 at 83, 13.
        int resultX = x + PADDING + 16 + 18 + 22 + 14;
        int resultY = y + PADDING;
        ModuleCrafting.renderResultSlot(extractor, resultX, resultY);
        renderStack(extractor, font, this.result, resultX + 5, resultY + 5, mouseX, mouseY);
    }

    /**
     * A hovered input returns the slot's current stack directly, even when it is empty. Otherwise
     * it returns the result stack if its 16x16 area is hovered, or ItemStack.EMPTY.
     */
    @Override
    public ItemStack getStackAt(int moduleX, int moduleY, int mouseX, int mouseY) {
        long cycleTick = ModuleCrafting.getCycleTick();
        Map<String, Integer> cycleIndexes = new HashMap<>();

        int inputX = moduleX + PADDING;
        int inputY = moduleY + PADDING + 4;
        if (ModuleCrafting.isMouseInside(mouseX, mouseY, inputX + 1, inputY + 1, 16, 16)) {
            return this.input.getStack(cycleTick, cycleIndexes);
        }

        int resultX = moduleX + PADDING + 16 + 18 + 22 + 14;
        int resultY = moduleY + PADDING;
        return ModuleCrafting.isMouseInside(mouseX, mouseY, resultX + 5, resultY + 5, 16, 16) ? this.result : ItemStack.EMPTY;
    }

    /**
     * Empty stacks draw nothing, and a tooltip is set only while the item area is hovered.
     */
    private static void renderStack(GuiGraphicsExtractor extractor, Font font, ItemStack stack, int x, int y, int mouseX, int mouseY) {
        if (stack.isEmpty()) {
            return;
        }
        extractor.item(stack, x, y);
        extractor.itemDecorations(font, stack, x, y);
        if (ModuleCrafting.isMouseInside(mouseX, mouseY, x, y, 16, 16)) {
            extractor.setTooltipForNextFrame(font, stack, mouseX, mouseY);
        }
    }
}
