/*
 * Wraps a borderless vanilla EditBox in a box that draws its own background and outline, and
 * passes every text change to a caller-supplied consumer. Each constructor places the EditBox
 * inset horizontally and centred vertically inside the bounds. One constructor uses a translated
 * default hint and the other takes a caller-supplied hint. Clicks set focus on both the wrapper
 * and the inner box. Typed characters and key presses reach the EditBox only while the wrapper is
 * focused. setSearchTextSilently detaches the consumer for one update, so outside state can be
 * pushed into the field without echoing back.
 */
package lol.sven.svenswiki.gui.wiki;

import java.util.function.Consumer;

import lol.sven.svenswiki.gui.Bounds;
import lol.sven.svenswiki.gui.UIElement;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.NonNull;

/**
 * A search text field for filtering wiki entries.
 * Provides an edit box with hint text.
 */
public class SearchBar extends UIElement {
    private final Bounds bounds;
    private final EditBox searchBox;
    private final Consumer<String> onSearchQueryChanged;

    /**
     * These are the same ARGB fill and border colors as the other widgets: half-transparent black
     * when idle, opaque dark grey when hovered or focused.
     */
    private static final int BACKGROUND_COLOR = 0x80000000;
    private static final int BACKGROUND_HOVERED = 0xFF1A1A1A;
    private static final int BORDER_COLOR = 0xFF666666;

    public SearchBar(int x, int y, int width, int height,
                     Consumer<String> onSearchQueryChanged) {
        this.bounds = new Bounds(x, y, width, height);
        this.onSearchQueryChanged = onSearchQueryChanged;

        // The inner box is one text line tall plus 2 px.
        int searchBoxHeight = font.lineHeight + 2;
        // Centres the text line vertically. For example, with height 20 and lineHeight 9 the box
        // sits at y + 10 - 4 = y + 6.
        int searchBoxY = y + height / 2 - font.lineHeight / 2;
        // Together with the x + 5 below, this leaves a 5 px margin on each side.
        int searchBoxWidth = width - 10;

        this.searchBox = new EditBox(
                this.font, x + 5, searchBoxY, searchBoxWidth, searchBoxHeight,
                Component.translatable("svenswiki.search")
        );
        // Input is capped at 200 characters.
        this.searchBox.setMaxLength(200);
        // The EditBox draws no frame of its own, so only this widget's background and outline
        // show.
        this.searchBox.setBordered(false);
        this.searchBox.setHint(Component.translatable("svenswiki.search_hint"));
        // The consumer receives the full current text after each change, not only the typed delta.
        this.searchBox.setResponder(this.onSearchQueryChanged);
    }

    /**
     * Builds the same layout as the first constructor, but shows the given hint instead of the
     * translated default.
     */
    public SearchBar(int x, int y, int width, int height,
                     Consumer<String> onSearchQueryChanged,
                     Component hint) {
        this.bounds = new Bounds(x, y, width, height);
        this.onSearchQueryChanged = onSearchQueryChanged;

        int searchBoxHeight = font.lineHeight + 2;
        int searchBoxY = y + height / 2 - font.lineHeight / 2;
        int searchBoxWidth = width - 10;

        this.searchBox = new EditBox(
                this.font, x + 5, searchBoxY, searchBoxWidth, searchBoxHeight,
                Component.translatable("svenswiki.search")
        );
        this.searchBox.setMaxLength(200);
        this.searchBox.setBordered(false);
        this.searchBox.setHint(hint);
        this.searchBox.setResponder(this.onSearchQueryChanged);
    }

    @Override
    public @NonNull Bounds getBounds() {
        return bounds;
    }

    /**
     * Sets the search text.
     *
     * @param text The text to set
     */
    public void setSearchText(String text) {
        // The responder stays attached here, so the new value is passed on to
        // onSearchQueryChanged.
        searchBox.setValue(text);
    }

    /**
     * Sets the search text without triggering the responder.
     * Useful for updating from external state changes.
     *
     * @param text The text to set
     */
    public void setSearchTextSilently(String text) {
        // Temporarily remove responder to avoid feedback loop
        searchBox.setResponder(null);
        searchBox.setValue(text);
        // The same consumer is re-attached, so later user edits notify it again.
        searchBox.setResponder(onSearchQueryChanged);
    }

    /**
     * Gets the current search text.
     *
     * @return The search query
     */
    public String getSearchText() {
        return searchBox.getValue();
    }

    @Override
    public void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The highlight stays on while the field is focused, even after the pointer leaves it.
        int color = isMouseOver(mouseX, mouseY) || isFocused()
                ? BACKGROUND_HOVERED : BACKGROUND_COLOR;

        // Draw background
        drawRect(graphics, getX(), getY(), getLimitX(), getLimitY(), color);

        // Draw border
        drawBorder(graphics, getX(), getY(), getLimitX(), getLimitY(), BORDER_COLOR);

        // The EditBox is drawn last so its text and hint sit on top of the background and border.
        searchBox.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double xAmount, double yAmount) {
        return false;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        boolean isMouseOver = isMouseOver(event.x(), event.y());

        // A click anywhere outside the bounds removes focus, which stops further typing from
        // reaching the field.
        setFocused(isMouseOver);
        searchBox.setFocused(isMouseOver);

        // Check if click is on search box
        if (isMouseOver) {
            // Clicks inside are forwarded so the EditBox can place its cursor, and its own result
            // becomes this method's result.
            return searchBox.mouseClicked(event, doubleClick);
        }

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

    public boolean charTyped(CharacterEvent event) {
        // Unfocused bars ignore characters, so several fields on one screen don't all receive the
        // same input.
        if (!isFocused()) {
            return false;
        }

        return searchBox.charTyped(event);
    }

    public boolean keyPressed(KeyEvent event) {
        // Key presses follow the same rule: they are ignored unless this bar is focused.
        if (!isFocused()) {
            return false;
        }

        return searchBox.keyPressed(event);
    }

    @Override
    public void setFocused(boolean focused) {
        // This override keeps the wrapper's focus flag and the EditBox's focus flag in step
        // whenever focus is set from outside.
        super.setFocused(focused);

        searchBox.setFocused(focused);
    }
}
