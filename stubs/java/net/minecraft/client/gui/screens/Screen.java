// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * A full-window screen: draws its renderables in order and passes input to its children.
 */
public abstract class Screen implements GuiEventListener, Renderable {
    private static final int KEY_ESCAPE = 256;

    protected final Component title;
    public int width;
    public int height;
    private final List<Renderable> renderables = new ArrayList<>();
    private final List<GuiEventListener> children = new ArrayList<>();
    private GuiEventListener focused;
    /** The child that took the last left press, until the release. */
    private GuiEventListener dragging;

    protected Screen(Component title) {
        this.title = title;
    }

    /**
     * Adds the widgets; run again on every resize and rebuild.
     */
    protected void init() {
    }

    /**
     * Opens (or resizes) the screen at the given GUI-scaled size: clears and re-runs init.
     */
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void rebuildWidgets() {
        clearWidgets();
        init();
    }

    protected void clearWidgets() {
        renderables.clear();
        children.clear();
        focused = null;
        dragging = null;
    }

    protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    protected <T extends Renderable> T addRenderableOnly(T renderable) {
        renderables.add(renderable);
        return renderable;
    }

    /**
     * The previously focused child loses focus, the new one (null for none) gains it.
     */
    public void setFocused(GuiEventListener listener) {
        if (focused != null) {
            focused.setFocused(false);
        }
        if (listener != null) {
            listener.setFocused(true);
        }
        this.focused = listener;
    }

    @Override
    public void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : List.copyOf(renderables)) {
            renderable.render(graphics, mouseX, mouseY, partialTick);
        }
    }

    /**
     * The first child (in order) that takes the press wins: it becomes focused and, for the left
     * button, receives the drags and the release.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.mouseClicked(event, doubleClick)) {
                // A child's action may have rebuilt the widgets; a removed child takes nothing.
                if (children.contains(child)) {
                    setFocused(child);
                    if (event.button() == 0) {
                        dragging = child;
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (dragging != null && event.button() == 0) {
            GuiEventListener child = dragging;
            dragging = null;
            return child.mouseReleased(event);
        }
        return firstTaker(child -> child.mouseReleased(event));
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (dragging != null && event.button() == 0) {
            return dragging.mouseDragged(event, dragX, dragY);
        }
        return firstTaker(child -> child.mouseDragged(event, dragX, dragY));
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double xAmount, double yAmount) {
        return firstTaker(child -> child.mouseScrolled(mouseX, mouseY, xAmount, yAmount));
    }

    /**
     * Escape closes the screen; other keys go to the focused child, then to the children in order.
     */
    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() == KEY_ESCAPE) {
            onClose();
            return true;
        }
        return focusedFirst(child -> child.keyPressed(event));
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        return focusedFirst(child -> child.charTyped(event));
    }

    public void onClose() {
        Minecraft.getInstance().setScreenAndShow(null);
    }

    public boolean isPauseScreen() {
        return true;
    }

    private boolean firstTaker(Predicate<GuiEventListener> handler) {
        for (GuiEventListener child : List.copyOf(children)) {
            if (handler.test(child)) {
                return true;
            }
        }
        return false;
    }

    private boolean focusedFirst(Predicate<GuiEventListener> handler) {
        GuiEventListener first = focused;
        if (first != null && handler.test(first)) {
            return true;
        }
        for (GuiEventListener child : List.copyOf(children)) {
            if (child != first && handler.test(child)) {
                return true;
            }
        }
        return false;
    }
}
