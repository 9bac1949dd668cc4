/*
 * Draws a crafting recipe as a fixed 144 by 70 panel with a 3 by 3 ingredient grid, an arrow, a
 * result slot and, when the shapeless flag is set, a translated label above the arrow. Ingredients
 * with several possible items rotate once per second. render and getStackAt repeat the same layout
 * arithmetic, so getStackAt returns the stack drawn under the mouse. The static helpers for slots,
 * borders, the arrow, hit tests and the cycle tick are also used by the furnace module.
 */
package lol.sven.svenswiki.gui.wiki.modules;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class ModuleCrafting implements RecipeModule {
    public static final int BACKGROUND_COLOR = 0xFF8B8B8B;
    public static final int BORDER_DARK = 0xFF373737;
    public static final int BORDER_LIGHT = 0xFFFFFFFF;
    public static final int SLOT_COLOR = 0xFF8A8A8A;
    public static final int SLOT_DARK = 0xFF373737;
    public static final int SLOT_LIGHT = 0xFFFFFFFF;
    private static final int TEXT_COLOR = 0xFFFFFFFF;

    public static final int SLOT_SIZE = 18;
    private static final int GRID_SIZE = SLOT_SIZE * 3;
    private static final int PADDING = 8;
    public static final int ARROW_WIDTH = 24;
    public static final int ARROW_HEIGHT = 10;
    private static final int RESULT_SIZE = 26;
    /**
     * WIDTH works out to 8 + 54 + 12 + 24 + 12 + 26 + 8 = 144, and HEIGHT to 8 + 54 + 8 = 70.
     */
    private static final int WIDTH = PADDING + GRID_SIZE + 12 + ARROW_WIDTH + 12 + RESULT_SIZE + PADDING;
    private static final int HEIGHT = PADDING + GRID_SIZE + PADDING;
    private static final long CYCLE_INTERVAL_MS = 1000;
    public static final Identifier CRAFTING_ARROW = Identifier.parse("svenswiki:textures/gui/crafting_arrow.png");

    private final String recipeId;
    private final List<IngredientSlot> ingredients;
    private final ItemStack result;
    private final boolean shapeless;

    public ModuleCrafting(String recipeId, List<IngredientSlot> ingredients, ItemStack result, boolean shapeless) {
        this.recipeId = recipeId;
        this.ingredients = ingredients;
        this.result = result;
        this.shapeless = shapeless;
    }

    public String getRecipeId() {
        return recipeId;
    }

    public List<IngredientSlot> getIngredients() {
        return ingredients;
    }

    public ItemStack getResult() {
        return result;
    }

    public boolean isShapeless() {
        return shapeless;
    }

    public int getWidth() {
        return WIDTH;
    }

    @Override
    public int getHeight() {
        return HEIGHT;
    }

    @Override
    public void render(GuiGraphicsExtractor graphics, Font font, int x, int y, int mouseX, int mouseY) {
        fill(graphics, x, y, x + WIDTH, y + HEIGHT, BACKGROUND_COLOR);
        outline(graphics, x, y, WIDTH, HEIGHT, BORDER_DARK, BORDER_LIGHT);

        // Same value as getCycleTick; a fresh map for each frame means slots with the same key
        // agree only within this frame.
        long cycleTick = System.currentTimeMillis() / CYCLE_INTERVAL_MS;
        Map<String, Integer> cycleIndexes = new HashMap<>();

        int gridX = x + PADDING;
        int gridY = y + PADDING;

        // Ingredients fill the slots in row-major order, so index 4 is the centre; slots past the
        // end of the list are drawn empty, and entries beyond nine are never shown.
        for (int index = 0; index < 9; index++) {
            int slotX = gridX + (index % 3) * SLOT_SIZE;
            int slotY = gridY + (index / 3) * SLOT_SIZE;

            renderSlot(graphics, slotX, slotY);

            if (index < ingredients.size()) {
                ItemStack stack = ingredients.get(index).getStack(cycleTick, cycleIndexes);
                if (!stack.isEmpty()) {
                    // Items are drawn one pixel inside the 18-pixel slot, so the 16-pixel icon
                    // clears the border.
                    graphics.item(stack, slotX + 1, slotY + 1);
                    graphics.itemDecorations(font, stack, slotX + 1, slotY + 1);
                    if (isMouseInside(mouseX, mouseY, slotX + 1, slotY + 1, 16, 16)) {
                        graphics.setTooltipForNextFrame(font, stack, mouseX, mouseY);
                    }
                }
            }
        }

        int arrowX = gridX + GRID_SIZE + 12;
        // Centres the 10-pixel arrow: 70 / 2 - 5 = 30 pixels below the top.
        int arrowY = y + HEIGHT / 2 - ARROW_HEIGHT / 2;
        renderArrow(graphics, arrowX, arrowY);
        if (shapeless) {
            graphics.text(font, Component.translatable("svenswiki.detailpanel.crafting.shapeless"), arrowX + 8, arrowY - 10, TEXT_COLOR, true);
        }

        int resultX = arrowX + ARROW_WIDTH + 12;
        // The 26-pixel result slot starts 35 - 13 = 22 pixels down, and its item sits 5 pixels in,
        // so the 16-pixel icon is centred.
        int resultY = y + HEIGHT / 2 - RESULT_SIZE / 2;
        renderResultSlot(graphics, resultX, resultY);
        if (!result.isEmpty()) {
            graphics.item(result, resultX + 5, resultY + 5);
            graphics.itemDecorations(font, result, resultX + 5, resultY + 5);
            if (isMouseInside(mouseX, mouseY, resultX + 5, resultY + 5, 16, 16)) {
                graphics.setTooltipForNextFrame(font, result, mouseX, mouseY);
            }
        }
    }

    @Override
    public ItemStack getStackAt(int moduleX, int moduleY, int mouseX, int mouseY) {
        // Same tick and a fresh key map, as in render, so the returned stack matches the one drawn
        // that second.
        long cycleTick = getCycleTick();
        Map<String, Integer> cycleIndexes = new HashMap<>();

        int gridX = moduleX + PADDING;
        int gridY = moduleY + PADDING;

        for (int index = 0; index < 9; index++) {
            int slotX = gridX + (index % 3) * SLOT_SIZE;
            int slotY = gridY + (index / 3) * SLOT_SIZE;
            if (index < ingredients.size() && isMouseInside(mouseX, mouseY, slotX + 1, slotY + 1, 16, 16)) {
                return ingredients.get(index).getStack(cycleTick, cycleIndexes);
            }
        }

        int arrowX = gridX + GRID_SIZE + 12;
        int resultX = arrowX + ARROW_WIDTH + 12;
        int resultY = moduleY + HEIGHT / 2 - RESULT_SIZE / 2;
        if (isMouseInside(mouseX, mouseY, resultX + 5, resultY + 5, 16, 16)) {
            return result;
        }

        return ItemStack.EMPTY;
    }

    /**
     * Draws an inset slot: the base color, then a dark top row and left column, then a light right
     * column and bottom row; the later fills take over the top-right and bottom-left corner
     * pixels.
     */
    public static void renderSlot(GuiGraphicsExtractor graphics, int x, int y) {
        fill(graphics, x, y, x + SLOT_SIZE, y + SLOT_SIZE, SLOT_COLOR);
        fill(graphics, x, y, x + SLOT_SIZE, y + 1, SLOT_DARK);
        fill(graphics, x, y, x + 1, y + SLOT_SIZE, SLOT_DARK);
        fill(graphics, x + SLOT_SIZE - 1, y, x + SLOT_SIZE, y + SLOT_SIZE, SLOT_LIGHT);
        fill(graphics, x, y + SLOT_SIZE - 1, x + SLOT_SIZE, y + SLOT_SIZE, SLOT_LIGHT);
    }

    public static void renderResultSlot(GuiGraphicsExtractor graphics, int x, int y) {
        fill(graphics, x, y, x + RESULT_SIZE, y + RESULT_SIZE, SLOT_COLOR);
        fill(graphics, x, y, x + RESULT_SIZE, y + 1, SLOT_DARK);
        fill(graphics, x, y, x + 1, y + RESULT_SIZE, SLOT_DARK);
        fill(graphics, x + RESULT_SIZE - 1, y, x + RESULT_SIZE, y + RESULT_SIZE, SLOT_LIGHT);
        fill(graphics, x, y + RESULT_SIZE - 1, x + RESULT_SIZE, y + RESULT_SIZE, SLOT_LIGHT);
    }

    public static void renderArrow(GuiGraphicsExtractor graphics, int x, int y) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, CRAFTING_ARROW,
                x, y, 0.0F, 0.0F, ARROW_WIDTH, ARROW_HEIGHT, ARROW_WIDTH, ARROW_HEIGHT);
    }

    /**
     * A raised frame, the reverse of a slot: light on the top and left edges, dark on the right
     * and bottom, which take over the top-right and bottom-left corners.
     */
    public static void outline(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int dark, int light) {
        fill(graphics, x, y, x + width, y + 1, light);
        fill(graphics, x, y, x + 1, y + height, light);
        fill(graphics, x + width - 1, y, x + width, y + height, dark);
        fill(graphics, x, y + height - 1, x + width, y + height, dark);
    }

    public static void fill(GuiGraphicsExtractor graphics, int x1, int y1, int x2, int y2, int color) {
        graphics.fill(x1, y1, x2, y2, color);
    }

    public static boolean isMouseInside(int mouseX, int mouseY, int x, int y, int width, int height) {
        // Ranges are half-open, so a 16-wide box at x covers x through x + 15.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    public static long getCycleTick() {
        return System.currentTimeMillis() / CYCLE_INTERVAL_MS;
    }

    /**
     * The possible items for one grid position under a key; slots built with equal keys rotate in
     * step. EMPTY has no options and always yields ItemStack.EMPTY.
     */
    public static class IngredientSlot {
        public static final IngredientSlot EMPTY = new IngredientSlot("empty", List.of());

        private final String key;
        private final List<ItemStack> options;

        public IngredientSlot(String key, List<ItemStack> options) {
            this.key = key;
            this.options = new ArrayList<>(options);
        }

        // Slots sharing a key show the same option index within one frame.
        public ItemStack getStack(long cycleTick, Map<String, Integer> cycleIndexes) {
            if (options.isEmpty()) return ItemStack.EMPTY;

            // The first slot with a key stores floorMod(tick, its own option count), which stays
            // non-negative; later slots with that key reuse the stored index.
            int optionIndex = cycleIndexes.computeIfAbsent(key, ignored -> Math.floorMod(cycleTick, options.size()));
            // The modulo keeps a reused index in range when slots sharing a key differ in size: a
            // 4-option slot at tick 7 stores 3, and a 2-option slot with that key then shows 3 % 2
            // = 1.
            return options.get(optionIndex % options.size());
        }

        public List<ItemStack> getOptions() {
            return options;
        }
    }
}
