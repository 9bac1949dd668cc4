/*
 * Draws a smithing recipe panel with three ingredient slots in a row, an arrow and a result slot,
 * and maps a mouse position back to the stack under it. render and getStackAt repeat the same
 * layout offsets, so moving a slot in one means moving it in the other. Ingredient stacks come
 * from each slot's getStack, given the current cycle tick and a map created fresh for each call.
 */
package lol.sven.svenswiki.gui.wiki.modules;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;

public class ModuleSmithing implements RecipeModule {
    private static final int PADDING = 8;
    private static final int WIDTH = 150;
    /**
     * Height is 2*8 + 26 = 42. WIDTH is used only for the background and outline.
     */
    private static final int HEIGHT = (2 * PADDING) + 26;

    private final ModuleCrafting.IngredientSlot template;
    private final ModuleCrafting.IngredientSlot base;
    private final ModuleCrafting.IngredientSlot addition;
    private final ItemStack result;

    public ModuleSmithing(ModuleCrafting.IngredientSlot template, ModuleCrafting.IngredientSlot base, ModuleCrafting.IngredientSlot addition, ItemStack result) {
        this.template = template;
        this.base = base;
        this.addition = addition;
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
        // Fresh for each call and passed to every slot drawn in it, so those slots share whatever
        // getStack keeps in it.
        Map<String, Integer> cycleIndexes = new HashMap<>();

        // Inputs sit 4 below the padding and 20 apart: with x and y at 0 they are at 8, 28 and 48,
        // all at y 12, and each item is drawn 1 inside its slot.
        int inputY = y + PADDING + 4;
        renderIngredientSlot(extractor, font, this.template, x + PADDING, inputY, mouseX, mouseY, cycleTick, cycleIndexes);
        renderIngredientSlot(extractor, font, this.base, x + PADDING + 20, inputY, mouseX, mouseY, cycleTick, cycleIndexes);
        renderIngredientSlot(extractor, font, this.addition, x + PADDING + 40, inputY, mouseX, mouseY, cycleTick, cycleIndexes);

        ModuleCrafting.renderArrow(extractor, x + PADDING + 70, y + PADDING + 8);

        // The arrow is at 78, so the result slot is at 78 + 22 + 16 = 116, y 8, with its item
        // inset by 5 at 121, 13.
        int resultX = x + PADDING + 70 + 22 + 16;
        int resultY = y + PADDING;
        ModuleCrafting.renderResultSlot(extractor, resultX, resultY);
        renderStack(extractor, font, this.result, resultX + 5, resultY + 5, mouseX, mouseY);
    }

    /**
     * Tests template, base, addition, then result, and returns the first non-empty stack, or
     * ItemStack.EMPTY when the mouse is over none of them.
     */
    @Override
    public ItemStack getStackAt(int moduleX, int moduleY, int mouseX, int mouseY) {
        long cycleTick = ModuleCrafting.getCycleTick();
        Map<String, Integer> cycleIndexes = new HashMap<>();

        int inputY = moduleY + PADDING + 4;
        ItemStack stack = getSlotStackAt(this.template, moduleX + PADDING, inputY, mouseX, mouseY, cycleTick, cycleIndexes);
        if (!stack.isEmpty()) {
            return stack;
        }

        stack = getSlotStackAt(this.base, moduleX + PADDING + 20, inputY, mouseX, mouseY, cycleTick, cycleIndexes);
        if (!stack.isEmpty()) {
            return stack;
        }

        stack = getSlotStackAt(this.addition, moduleX + PADDING + 40, inputY, mouseX, mouseY, cycleTick, cycleIndexes);
        if (!stack.isEmpty()) {
            return stack;
        }

        int resultX = moduleX + PADDING + 70 + 22 + 16;
        int resultY = moduleY + PADDING;
        return ModuleCrafting.isMouseInside(mouseX, mouseY, resultX + 5, resultY + 5, 16, 16) ? this.result : ItemStack.EMPTY;
    }

    /**
     * The hit box is the 16x16 item area, 1 inside the slot corner. getStack is called only when
     * the mouse is inside it.
     */
    private static ItemStack getSlotStackAt(ModuleCrafting.IngredientSlot slot, int x, int y, int mouseX, int mouseY, long cycleTick, Map<String, Integer> cycleIndexes) {
        if (!ModuleCrafting.isMouseInside(mouseX, mouseY, x + 1, y + 1, 16, 16)) {
            return ItemStack.EMPTY;
        }
        return slot.getStack(cycleTick, cycleIndexes);
    }

    private static void renderIngredientSlot(GuiGraphicsExtractor extractor, Font font, ModuleCrafting.IngredientSlot slot, int x, int y, int mouseX, int mouseY, long cycleTick, Map<String, Integer> cycleIndexes) {
        ModuleCrafting.renderSlot(extractor, x, y);
        renderStack(extractor, font, slot.getStack(cycleTick, cycleIndexes), x + 1, y + 1, mouseX, mouseY);
    }

    /**
     * Empty stacks draw nothing. Otherwise the item and its decorations are drawn, and a tooltip
     * is set while the mouse is in the 16x16 item area.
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
