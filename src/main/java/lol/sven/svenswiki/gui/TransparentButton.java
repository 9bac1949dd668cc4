/*
 * Draws a clickable label box and runs a caller-supplied action when it is clicked inside its
 * bounds. On each render it picks a translucent or opaque dark fill from the current mouse
 * position, then draws a grey outline and the message centred in the box. A click inside the
 * bounds plays the click sound, runs the action, and reports the event as handled. Scroll, release
 * and drag are always left unhandled. The message can be swapped through setMessage and shows up
 * on the next render.
 */
package lol.sven.svenswiki.gui;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.NonNull;

/**
 * A button UI element with transparent background.
 * Displays text with hover effects.
 */
public class TransparentButton extends UIElement implements Renderable {
    private final Bounds bounds;
    private final Runnable onPress;
    private Component message;

    /**
     * These colors are ARGB. The idle fill has alpha 0x80, so it is about half transparent, while
     * the hovered fill and the border are fully opaque.
     */
    private static final int BACKGROUND_COLOR = 0x80000000;
    private static final int BACKGROUND_HOVERED = 0xFF1A1A1A;
    private static final int BORDER_COLOR = 0xFF666666;
    private static final int TEXT_COLOR = 0xFFFFFFFF;

    public TransparentButton(int x, int y, int width, int height, Component message, Runnable onPress) {
        this.bounds = new Bounds(x, y, width, height);
        this.message = message;
        this.onPress = onPress;
    }

    /**
     * The message is the only mutable state. Bounds and the press action are fixed at
     * construction.
     */
    public void setMessage(Component message) {
        this.message = message;
    }

    @Override
    public @NonNull Bounds getBounds() {
        return bounds;
    }

    @Override
    public void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Hover is worked out fresh on every frame from the mouse position passed in, not taken
        // from a stored flag.
        int color = isMouseOver(mouseX, mouseY) ? BACKGROUND_HOVERED : BACKGROUND_COLOR;

        // Draw background
        drawRect(graphics, getX(), getY(), getLimitX(), getLimitY(), color);

        // Draw border
        drawBorder(graphics, getX(), getY(), getLimitX(), getLimitY(), BORDER_COLOR);

        // Draw text centered in the button
        drawCenteredString(graphics, message,
                getCenterX(), getCenterY() - font.lineHeight / 2, TEXT_COLOR);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double xAmount, double yAmount) {
        return false;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // The inherited hovered flag is refreshed from the click coordinates themselves, so the
        // hit test does not depend on the position from the last rendered frame.
        hovered = isMouseOver(event.x(), event.y());
        if (hovered) {
            // The sound plays before the action runs, so it is heard even if the action closes or
            // replaces the screen.
            playClickSound();
            onPress.run();
            // Returning true marks the click as consumed. Clicks outside the bounds fall through
            // with false.
            return true;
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
}
