/*
 * Draws a smelting recipe in a fixed 112 by 58 panel: one ingredient slot with a flame texture
 * under it, the shared crafting arrow and a result slot, reusing the drawing helpers and colors of
 * ModuleCrafting. The ingredient rotates through its options on the same one-second tick as the
 * crafting grid. getStackAt repeats the positions used by render, so it returns the stack under
 * the mouse.
 */
package lol.sven.svenswiki.gui.wiki.modules;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class ModuleFurnace implements RecipeModule {
    private static final int PADDING = 8;
    private static final int WIDTH = 112;
    private static final int HEIGHT = 58;
    private static final int FLAME_WIDTH = 14;
    private static final int FLAME_HEIGHT = 14;
    private static final Identifier FLAME = Identifier.parse("minecraft:textures/gui/sprites/container/furnace/lit_progress.png");

    private final ModuleCrafting.IngredientSlot ingredient;
    private final ItemStack result;

    public ModuleFurnace(ModuleCrafting.IngredientSlot ingredient, ItemStack result) {
        this.ingredient = ingredient;
        this.result = result;
    }

    @Override
    public int getHeight() {
        return HEIGHT;
    }

    @Override
    public void render(GuiGraphicsExtractor graphics, Font font, int x, int y, int mouseX, int mouseY) {
        ModuleCrafting.fill(graphics, x, y, x + WIDTH, y + HEIGHT, ModuleCrafting.BACKGROUND_COLOR);
        ModuleCrafting.outline(graphics, x, y, WIDTH, HEIGHT, ModuleCrafting.BORDER_DARK, ModuleCrafting.BORDER_LIGHT);

        long cycleTick = ModuleCrafting.getCycleTick();
        Map<String, Integer> cycleIndexes = new HashMap<>();
        int ingredientX = x + PADDING;
        int ingredientY = y + PADDING;

        renderIngredientSlot(graphics, font, ingredient, ingredientX, ingredientY, mouseX, mouseY, cycleTick, cycleIndexes);
        // The flame sits 2 pixels in and 4 below the 18-pixel slot, spanning y + 30 to y + 44.
        renderFlame(graphics, ingredientX + 2, ingredientY + ModuleCrafting.SLOT_SIZE + 4);

        int arrowX = x + 42;
        int arrowY = y + 22;
        ModuleCrafting.renderArrow(graphics, arrowX, arrowY);

        // x + 42 + 24 + 12 = x + 78, the value getStackAt uses directly; moving or resizing the
        // arrow means changing that constant as well.
        int resultX = arrowX + ModuleCrafting.ARROW_WIDTH + 12;
        // The 26-pixel result slot runs from y + 14 to y + 40, with its item 5 pixels in at y +
        // 19.
        int resultY = y + 14;
        ModuleCrafting.renderResultSlot(graphics, resultX, resultY);
        renderStack(graphics, font, result, resultX + 5, resultY + 5, mouseX, mouseY);
    }

    @Override
    public ItemStack getStackAt(int moduleX, int moduleY, int mouseX, int mouseY) {
        long cycleTick = ModuleCrafting.getCycleTick();
        Map<String, Integer> cycleIndexes = new HashMap<>();
        int ingredientX = moduleX + PADDING;
        int ingredientY = moduleY + PADDING;

        // The ingredient's 16-pixel icon area starts one pixel inside its slot, at (9, 9) within
        // the module.
        if (ModuleCrafting.isMouseInside(mouseX, mouseY, ingredientX + 1, ingredientY + 1, 16, 16)) {
            return ingredient.getStack(cycleTick, cycleIndexes);
        }

        int resultX = moduleX + 78;
        int resultY = moduleY + 14;
        if (ModuleCrafting.isMouseInside(mouseX, mouseY, resultX + 5, resultY + 5, 16, 16)) {
            return result;
        }

        return ItemStack.EMPTY;
    }

    private static void renderIngredientSlot(
            GuiGraphicsExtractor graphics,
            Font font,
            ModuleCrafting.IngredientSlot slot,
            int x,
            int y,
            int mouseX,
            int mouseY,
            long cycleTick,
            Map<String, Integer> cycleIndexes
    ) {
        ModuleCrafting.renderSlot(graphics, x, y);
        renderStack(graphics, font, slot.getStack(cycleTick, cycleIndexes), x + 1, y + 1, mouseX, mouseY);
    }

    private static void renderStack(GuiGraphicsExtractor graphics, Font font, ItemStack stack, int x, int y, int mouseX, int mouseY) {
        // Empty stacks, including an ingredient with no options, draw nothing and get no tooltip.
        if (stack.isEmpty()) return;

        graphics.item(stack, x, y);
        graphics.itemDecorations(font, stack, x, y);
        if (ModuleCrafting.isMouseInside(mouseX, mouseY, x, y, 16, 16)) {
            graphics.setTooltipForNextFrame(font, stack, mouseX, mouseY);
        }
    }

    private static void renderFlame(GuiGraphicsExtractor graphics, int x, int y) {
        // Draws the whole 14 by 14 texture from its top-left corner at its own size.
        graphics.blit(RenderPipelines.GUI_TEXTURED, FLAME,
                x, y, 0.0F, 0.0F, FLAME_WIDTH, FLAME_HEIGHT, FLAME_WIDTH, FLAME_HEIGHT);
    }
}
