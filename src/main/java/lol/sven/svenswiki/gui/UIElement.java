/*
 * Gives each widget its rectangle geometry, a hit test, a focus flag, and thin wrappers for fills,
 * outlines, text, truncation and the UI click sound. All of these are derived from the one
 * abstract getBounds. Every getter calls it again on each use, so a subclass whose bounds move is
 * followed at once.
 */
package lol.sven.svenswiki.gui;

import lol.sven.svenswiki.hud.TrackingHudBox;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

import org.jspecify.annotations.NonNull;

/**
 * Base of the mod's widgets: bounds helpers, focus, and the drawing helpers they share. Corner
 * arguments of drawRect and drawBorder are x1, y1, x2, y2 with the far edge exclusive.
 */
public abstract class UIElement implements GuiEventListener, Renderable {
    protected final Font font = Minecraft.getInstance().font;
    protected boolean hovered;
    private boolean focused;

    /**
     * Called afresh by every getter and by isMouseOver; nothing here caches the result.
     */
    public abstract @NonNull Bounds getBounds();

    public int getX() {
        return getBounds().x();
    }

    public int getY() {
        return getBounds().y();
    }

    public int getWidth() {
        return getBounds().width();
    }

    public int getHeight() {
        return getBounds().height();
    }

    /**
     * The first column past the widget: x 10 with width 20 gives 30, which belongs to the next
     * widget, not this one.
     */
    public int getLimitX() {
        return getX() + getWidth();
    }

    public int getLimitY() {
        return getY() + getHeight();
    }

    /**
     * Integer division rounds down, so x 0 with width 21 gives centre 10.
     */
    public int getCenterX() {
        return getX() + getWidth() / 2;
    }

    public int getCenterY() {
        return getY() + getHeight() / 2;
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        // Half-open test matching the exclusive limits: a point exactly on getLimitX or getLimitY
        // counts as outside, so two touching widgets never both claim it.
        return mouseX >= getX() && mouseX < getLimitX() && mouseY >= getY() && mouseY < getLimitY();
    }

    @Override
    public boolean isFocused() {
        return focused;
    }

    @Override
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    protected void drawRect(GuiGraphicsExtractor graphics, int x1, int y1, int x2, int y2, int color) {
        graphics.fill(x1, y1, x2, y2, color);
    }

    /**
     * A one-pixel outline inside the given corners.
     */
    protected void drawBorder(GuiGraphicsExtractor graphics, int x1, int y1, int x2, int y2, int color) {
        // Top and bottom rows take the full width. The side columns below run from y1 + 1 to y2 -
        // 1, so no corner is filled twice. For corners 0,0,10,5, the rows fill y 0 and y 4, and
        // the columns fill y 1..3.
        graphics.fill(x1, y1, x2, y1 + 1, color);
        graphics.fill(x1, y2 - 1, x2, y2, color);
        graphics.fill(x1, y1 + 1, x1 + 1, y2 - 1, color);
        graphics.fill(x2 - 1, y1 + 1, x2, y2 - 1, color);
    }

    protected void drawString(GuiGraphicsExtractor graphics, String text, int x, int y, int color) {
        graphics.text(font, text, x, y, color, false);
    }

    protected void drawCenteredString(GuiGraphicsExtractor graphics, Component text, int centerX, int y, int color) {
        // Shifts left by half the measured width, rounded down. A 31 px label centred on 100
        // starts at x 85.
        graphics.text(font, text, centerX - font.width(text) / 2, y, color, false);
    }

    protected String truncateTextToFit(String text, int maxWidth) {
        // Uses the HUD's truncate, so widgets and the HUD cut long text the same way.
        return TrackingHudBox.truncate(font, text, maxWidth);
    }

    protected void playClickSound() {
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }
}
