/*
 * A filter button that toggles a dropdown of five fixed categories and passes the picked one to a
 * callback. The element's bounds cover only the button, while the dropdown is drawn and hit-tested
 * below it from getDropdownY. At most four options show at once, so the dropdown scrolls: the
 * wheel moves targetScrollOffset one option height per step and each render eases scrollOffset
 * toward it. A click inside the dropdown maps its y position plus scrollOffset to an option index.
 * A click handed to it outside the button and dropdown closes the dropdown and is not consumed.
 */
package lol.sven.svenswiki.gui.wiki;

import java.util.List;
import java.util.function.Consumer;

import lol.sven.svenswiki.gui.Bounds;
import lol.sven.svenswiki.gui.UIElement;
import lol.sven.svenswiki.wiki.WikiCategory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.NonNull;

public class WikiCategorySelector extends UIElement {
    private final Bounds bounds;
    private final Consumer<WikiCategory> onCategorySelected;
    /**
     * ALL shows the generic filter label and is not among the options, so it can only come from
     * the constructor.
     */
    private WikiCategory selectedCategory;
    /**
     * Controls both drawing and hit-testing of the dropdown; it is closed at the start.
     */
    private boolean dropdownOpen;
    private double scrollOffset;
    private double targetScrollOffset;
    private long lastRenderTime = System.nanoTime();

    /**
     * This order sets the option order and the index that a click position maps to.
     */
    private static final List<WikiCategory> FILTER_CATEGORIES = List.of(
        WikiCategory.ITEMS,
        WikiCategory.BLOCKS,
        WikiCategory.ENTITIES,
        WikiCategory.ADVANCEMENTS,
        WikiCategory.BIOMES
    );

    private static final int BUTTON_HEIGHT = 22;
    private static final int OPTION_HEIGHT = 20;
    private static final int GAP = 6;
    private static final int DROPDOWN_GAP = 3;
    private static final int ALL_WIDTH = 48;
    /**
     * With five categories this limit makes the list scroll by 5 * 20 - 4 * 20 = 20 px at most.
     */
    private static final int MAX_VISIBLE_OPTIONS = 4;
    private static final int TEXT_PADDING = 7;
    private static final int ARROW_LANE_WIDTH = 18;
    private static final int ARROW_SIZE = 8;
    private static final int TEXTURE_SIZE = 8;
    /**
     * Rate per second in the easing exponent of updateSmoothScroll, not a per-frame fraction.
     */
    private static final double SCROLL_SMOOTHING = 18.0;

    private static final Identifier DROPDOWN_ARROW = Identifier.parse("svenswiki:textures/gui/dropdown_arrow.png");

    private static final int BACKGROUND_COLOR = 0x80000000;
    private static final int BACKGROUND_HOVERED = 0xFF1A1A1A;
    private static final int BACKGROUND_SELECTED = 0xFF333333;
    private static final int DROPDOWN_BACKGROUND = 0xF0000000;
    private static final int BORDER_COLOR = 0xFF666666;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int SCROLLBAR_TRACK = 0x50000000;
    private static final int SCROLLBAR_THUMB = 0xFF777777;

    public WikiCategorySelector(int x, int y, int width, WikiCategory selectedCategory, Consumer<WikiCategory> onCategorySelected) {
        // The bounds are only the button's height; the dropdown extends below them.
        this.bounds = new Bounds(x, y, width, BUTTON_HEIGHT);
        this.selectedCategory = selectedCategory;
        this.onCategorySelected = onCategorySelected;
    }

    @Override
    public @NonNull Bounds getBounds() {
        return bounds;
    }

    @Override
    public void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        updateSmoothScroll();
        Component filterLabel = selectedCategory == WikiCategory.ALL
            ? Component.translatable("svenswiki.filter")
            : Component.translatable(selectedCategory.getTranslationKey());
        // Drawn in the selected style while the dropdown is open or a specific category is active,
        // and only this button gets the arrow.
        renderButton(graphics, mouseX, mouseY, getFilterX(), getY(), getFilterWidth(), BUTTON_HEIGHT, filterLabel, dropdownOpen || selectedCategory != WikiCategory.ALL, true);

        if (dropdownOpen) {
            renderDropdown(graphics, mouseX, mouseY);
        }
    }

    private void renderDropdown(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        int dropdownX = getFilterX();
        int dropdownY = getDropdownY();
        int dropdownW = getFilterWidth();
        int dropdownH = getDropdownHeight();

        drawRect(graphics, dropdownX, dropdownY, dropdownX + dropdownW, dropdownY + dropdownH, DROPDOWN_BACKGROUND);
        drawBorder(graphics, dropdownX, dropdownY, dropdownX + dropdownW, dropdownY + dropdownH, BORDER_COLOR);

        // firstIndex is the option at the top edge and yOffset is how far it is scrolled past. One
        // extra row is drawn to cover a partly shown bottom option. Example: scrollOffset 10 gives
        // firstIndex 0, yOffset 10 and 5 rows; 20 gives firstIndex 1, yOffset 0 and 4 rows.
        int firstIndex = (int) Math.floor(scrollOffset / OPTION_HEIGHT);
        int yOffset = (int) Math.round(scrollOffset - firstIndex * OPTION_HEIGHT);
        int rowCount = Math.min(FILTER_CATEGORIES.size() - firstIndex, getVisibleOptionCount() + 1);
        graphics.enableScissor(dropdownX, dropdownY, dropdownX + dropdownW, dropdownY + dropdownH);
        for (int i = 0; i < rowCount; i++) {
            int categoryIndex = firstIndex + i;
            WikiCategory category = FILTER_CATEGORIES.get(categoryIndex);
            int optionY = dropdownY + i * OPTION_HEIGHT - yOffset;
            // Options leave room for the scrollbar lane and draw no arrow.
            renderButton(graphics, mouseX, mouseY, dropdownX, optionY, dropdownW - getScrollbarWidth(), OPTION_HEIGHT, Component.translatable(category.getTranslationKey()), selectedCategory == category, false);
        }
        graphics.disableScissor();

        renderScrollbar(graphics, dropdownX + dropdownW - getScrollbarWidth(), dropdownY, dropdownH);
    }

    private void renderScrollbar(GuiGraphicsExtractor graphics, int x, int y, int height) {
        // When all options fit, neither track nor thumb is drawn.
        if (FILTER_CATEGORIES.size() <= MAX_VISIBLE_OPTIONS) {
            return;
        }

        drawRect(graphics, x, y, x + getScrollbarWidth(), y + height, SCROLLBAR_TRACK);

        int maxScroll = getMaxScroll();
        // Example: 80 * 4 / 5 = 64 px thumb, leaving 16 px of travel, so the thumb's offset is 16
        // * scrollOffset / 20.
        int thumbHeight = Math.max(12, height * MAX_VISIBLE_OPTIONS / FILTER_CATEGORIES.size());
        int thumbTravel = height - thumbHeight;
        int thumbY = y + (maxScroll <= 0 ? 0 : (int) Math.round(thumbTravel * scrollOffset / maxScroll));
        drawRect(graphics, x, thumbY, x + getScrollbarWidth(), thumbY + thumbHeight, SCROLLBAR_THUMB);
    }

    /**
     * Shared drawing for the main button and for each option. The selected style wins over the
     * hover style.
     */
    private void renderButton(GuiGraphicsExtractor graphics, int mouseX, int mouseY, int x, int y, int width, int height, Component label, boolean selected, boolean arrow) {
        boolean hovered = isPointInside(mouseX, mouseY, x, y, width, height);
        int bgColor = selected
            ? BACKGROUND_SELECTED
            : (hovered ? BACKGROUND_HOVERED : BACKGROUND_COLOR);

        // Text space is the width minus padding on both sides, minus the arrow lane when there is
        // an arrow. It is floored at 0 for very narrow buttons.
        int textWidth = width - TEXT_PADDING * 2 - (arrow ? ARROW_LANE_WIDTH : 0);
        String text = truncateTextToFit(label.getString(), Math.max(0, textWidth));

        drawRect(graphics, x, y, x + width, y + height, bgColor);
        drawBorder(graphics, x, y, x + width, y + height, BORDER_COLOR);
        // Centers the text vertically using the font line height.
        drawString(graphics, text, x + TEXT_PADDING, y + height / 2 - font.lineHeight / 2, TEXT_COLOR);

        if (arrow) {
            // The arrow is right-aligned inside the padding and centered vertically.
            int arrowX = x + width - TEXT_PADDING - ARROW_SIZE;
            int arrowY = y + (height - ARROW_SIZE) / 2;
            graphics.blit(RenderPipelines.GUI_TEXTURED, DROPDOWN_ARROW, arrowX, arrowY, 0f, 0f, ARROW_SIZE, ARROW_SIZE, TEXTURE_SIZE, TEXTURE_SIZE);
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double xAmount, double yAmount) {
        // Scrolls only while the dropdown is open and the cursor is over it. Math.signum makes
        // each event move exactly one option, whatever its magnitude.
        if (dropdownOpen && isPointInside(mouseX, mouseY, getFilterX(), getDropdownY(), getFilterWidth(), getDropdownHeight())) {
            targetScrollOffset -= Math.signum(yAmount) * OPTION_HEIGHT;
            clampScroll();
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // A click on the button toggles the dropdown, whether or not it was open.
        if (isPointInside(event.x(), event.y(), getFilterX(), getY(), getFilterWidth(), BUTTON_HEIGHT)) {
            dropdownOpen = !dropdownOpen;
            playClickSound();
            return true;
        }

        if (dropdownOpen && isPointInside(event.x(), event.y(), getFilterX(), getDropdownY(), getFilterWidth(), getDropdownHeight())) {
            // Uses the drawn scrollOffset, so the option picked is the one shown under the cursor.
            // The scrollbar lane is part of the hit area. Example: scrollOffset 20 and a click 5
            // px below the dropdown top give (5 + 20) / 20 = 1, so BLOCKS.
            int categoryIndex = (int) Math.floor((event.y() - getDropdownY() + scrollOffset) / OPTION_HEIGHT);
            if (categoryIndex >= 0 && categoryIndex < FILTER_CATEGORIES.size()) {
                selectCategory(FILTER_CATEGORIES.get(categoryIndex));
            }
            // Consumed even when the computed index is out of range.
            return true;
        }

        dropdownOpen = false;
        return false;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        return false;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        return false;
    }

    /**
     * Closes the dropdown and updates the selection before notifying the callback.
     */
    private void selectCategory(WikiCategory category) {
        selectedCategory = category;
        dropdownOpen = false;
        playClickSound();
        onCategorySelected.accept(category);
    }

    private int getFilterX() {
        return getX();
    }

    private int getFilterWidth() {
        return getWidth();
    }

    private int getDropdownY() {
        return getY() + BUTTON_HEIGHT + DROPDOWN_GAP;
    }

    /**
     * 4 options * 20 px = 80 px.
     */
    private int getDropdownHeight() {
        return getVisibleOptionCount() * OPTION_HEIGHT;
    }

    private int getVisibleOptionCount() {
        return Math.min(MAX_VISIBLE_OPTIONS, FILTER_CATEGORIES.size());
    }

    private int getMaxScroll() {
        return Math.max(0, FILTER_CATEGORIES.size() * OPTION_HEIGHT - getDropdownHeight());
    }

    /**
     * The scrollbar lane is 6 px wide only when the options overflow, otherwise 0.
     */
    private int getScrollbarWidth() {
        return FILTER_CATEGORIES.size() > MAX_VISIBLE_OPTIONS ? 6 : 0;
    }

    private void clampScroll() {
        int maxScroll = getMaxScroll();
        targetScrollOffset = Math.max(0, Math.min(maxScroll, targetScrollOffset));
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));
    }

    /**
     * Same frame-time easing as the results list; the delta is capped at 0.05 s and the offset
     * snaps within 0.01 px.
     */
    private void updateSmoothScroll() {
        long now = System.nanoTime();
        double deltaSeconds = (now - lastRenderTime) / 1_000_000_000.0;
        lastRenderTime = now;
        deltaSeconds = Math.min(deltaSeconds, 0.05);
        double factor = 1.0 - Math.exp(-SCROLL_SMOOTHING * deltaSeconds);
        scrollOffset += (targetScrollOffset - scrollOffset) * factor;
        if (Math.abs(targetScrollOffset - scrollOffset) < 0.01) {
            scrollOffset = targetScrollOffset;
        }
    }

    /**
     * Half-open test, so the right and bottom edges fall outside.
     */
    private boolean isPointInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
}
