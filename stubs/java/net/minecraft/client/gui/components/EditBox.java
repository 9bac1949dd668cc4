// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * A one-line text field.
 */
public class EditBox implements GuiEventListener {
    private static final int KEY_BACKSPACE = 259;
    private static final int KEY_DELETE = 261;
    private static final int KEY_RIGHT = 262;
    private static final int KEY_LEFT = 263;
    private static final int TEXT_COLOR = 0xFFE0E0E0;
    private static final int HINT_COLOR = 0xFF707070;

    private final Font font;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private Component hint;
    private Consumer<String> responder;
    private boolean focused;
    /** Where typing goes: a char index into the value. */
    private int cursor;
    /** The first char shown: the text scrolls sideways to keep the cursor in view. */
    private int displayPos;

    /**
     * The message is ignored here; the game keeps it as the box's narration label.
     */
    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            setValue(value.substring(0, maxLength));
        }
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    /**
     * Told the new value on every change; null for none.
     */
    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    /**
     * Replaces the value (cut to the max length) and puts the cursor at its end.
     */
    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
        moveCursorTo(this.value.length());
        changed();
    }

    public String getValue() {
        return value;
    }

    @Override
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean isFocused() {
        return focused;
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * A click on the box puts the cursor at the nearest character boundary.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!isMouseOver(event.x(), event.y())) {
            return false;
        }
        String shown = visibleText();
        int column = (int) Math.round((event.x() - textX()) / font.width("_"));
        int chars = Math.max(0, Math.min(column, shown.codePointCount(0, shown.length())));
        moveCursorTo(displayPos + shown.offsetByCodePoints(0, chars));
        return true;
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        int codepoint = event.codepoint();
        if (!focused || Character.isISOControl(codepoint) || codepoint == '\u00a7' || !Character.isValidCodePoint(codepoint)) {
            return false;
        }
        String typed = Character.toString(codepoint);
        if (value.length() + typed.length() > maxLength) {
            return true;
        }
        value = value.substring(0, cursor) + typed + value.substring(cursor);
        moveCursorTo(cursor + typed.length());
        changed();
        return true;
    }

    /**
     * Backspace and delete remove the character before / after the cursor; left and right move it.
     * Other keys are left to the screen.
     */
    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!focused) {
            return false;
        }
        // Only these four keys are handled; the game's box also handles home, end, selection, word
        // jumps and clipboard shortcuts.
        switch (event.key()) {
            case KEY_BACKSPACE -> {
                if (cursor > 0) {
                    int from = value.offsetByCodePoints(cursor, -1);
                    value = value.substring(0, from) + value.substring(cursor);
                    moveCursorTo(from);
                    changed();
                }
            }
            case KEY_DELETE -> {
                if (cursor < value.length()) {
                    value = value.substring(0, cursor) + value.substring(value.offsetByCodePoints(cursor, 1));
                    changed();
                }
            }
            case KEY_LEFT -> moveCursorTo(cursor > 0 ? value.offsetByCodePoints(cursor, -1) : 0);
            case KEY_RIGHT -> moveCursorTo(cursor < value.length() ? value.offsetByCodePoints(cursor, 1) : cursor);
            default -> {
                return false;
            }
        }
        return true;
    }

    /**
     * Draws the value as far as it fits (or the hint when empty) and, when focused, the cursor.
     */
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (bordered) {
            graphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
            graphics.fill(x, y, x + width, y + height, 0xFF000000);
        }
        int textY = bordered ? y + (height - 8) / 2 : y;
        if (value.isEmpty() && hint != null) {
            graphics.text(font, hint.getString(), textX(), textY, HINT_COLOR, true);
        } else {
            graphics.text(font, visibleText(), textX(), textY, TEXT_COLOR, true);
        }
        // The cursor shows on every frame here, where the game's blinks.
        if (focused) {
            int cursorX = textX() + font.width(value.substring(displayPos, cursor));
            graphics.fill(cursorX, textY - 1, cursorX + 1, textY + font.lineHeight, 0xFFD0D0D0);
        }
    }

    private int textX() {
        return bordered ? x + 4 : x;
    }

    private int innerWidth() {
        return bordered ? width - 8 : width;
    }

    /**
     * The value from displayPos on, as far as it fits the box.
     */
    private String visibleText() {
        String rest = value.substring(displayPos);
        int end = 0;
        while (end < rest.length()) {
            int next = rest.offsetByCodePoints(end, 1);
            if (font.width(rest.substring(0, next)) > innerWidth()) {
                break;
            }
            end = next;
        }
        return rest.substring(0, end);
    }

    private void moveCursorTo(int position) {
        cursor = Math.max(0, Math.min(position, value.length()));
        displayPos = Math.min(displayPos, cursor);
        while (displayPos < cursor && font.width(value.substring(displayPos, cursor)) > innerWidth()) {
            displayPos = value.offsetByCodePoints(displayPos, 1);
        }
    }

    private void changed() {
        if (responder != null) {
            responder.accept(value);
        }
    }
}
