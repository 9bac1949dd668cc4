/*
 * Draws a fixed rectangle filled with a single color, optionally outlined in grey, as a UI element
 * that never takes mouse input. Its bounds are set once in the constructor and returned by
 * getBounds. Render fills the area from the start to the limit coordinates, then draws the outline
 * only when the border flag was set. Every mouse handler returns false, so the panel reports
 * clicks, drags and scrolls as unhandled even when they land on it.
 */
package lol.sven.svenswiki.gui;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.input.MouseButtonEvent;

import org.jspecify.annotations.NonNull;

/**
 * A simple panel UI element with a background color.
 * Can optionally draw a border around the panel.
 */
public class BackgroundPanel extends UIElement implements Renderable {
    private final Bounds bounds;
    private final int backgroundColor;
    private final boolean drawBorder;

    public BackgroundPanel(int x, int y, int width, int height, int backgroundColor) {
        // The five-argument form always produces a panel without a border.
        this(x, y, width, height, backgroundColor, false);
    }

    public BackgroundPanel(int x, int y, int width, int height, int backgroundColor, boolean drawBorder) {
        this.bounds = new Bounds(x, y, width, height);
        this.backgroundColor = backgroundColor;
        this.drawBorder = drawBorder;
    }

    @Override
    public @NonNull Bounds getBounds() {
        return bounds;
    }

    @Override
    public void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        drawRect(graphics, getX(), getY(), getLimitX(), getLimitY(), backgroundColor);
        if (drawBorder) {
            // The border color is a fixed opaque grey and does not follow the background color.
            drawBorder(graphics, getX(), getY(), getLimitX(), getLimitY(), 0xFF666666);
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double xAmount, double yAmount) {
        // Scroll, click, release and drag all return false, so the panel never claims an event
        // even when it is under the pointer.
        return false;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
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
