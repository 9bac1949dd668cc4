/*
 * Draws a scrollable, clipped detail view of a WikiDetailContent: a title, a subtitle, then
 * sections holding headings, label/value lines and DetailModule entries. The same top-to-bottom
 * layout walk appears four times: render draws it, estimateContentHeight totals it, and getStackAt
 * and toggleSectionAt replay it to map a mouse point to an item or a section header, so any
 * spacing change must be made in all four. Scrolling keeps a target offset, set by the wheel, drag
 * and clamping, and render eases the drawn offset toward it each frame. The scrollbar thumb's size
 * and position come from the estimated content height.
 */
package lol.sven.svenswiki.gui.wiki;

import java.util.function.Consumer;

import lol.sven.svenswiki.gui.Bounds;
import lol.sven.svenswiki.gui.UIElement;
import lol.sven.svenswiki.gui.wiki.modules.DetailModule;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.NonNull;

public class WikiDetailPanel extends UIElement {
    private final Bounds bounds;
    /**
     * Receives the stack returned by getStackAt when a module item is clicked; mouseClicked
     * tolerates null here.
     */
    private final Consumer<ItemStack> onItemSelected;
    /**
     * Never null: the initializer and setContent both put an empty WikiDetailContent in place of
     * null.
     */
    private WikiDetailContent content = new WikiDetailContent();

    /**
     * scrollOffset is what is drawn, while targetScrollOffset is where it is heading; both are in
     * pixels from the top and are kept in 0..getMaxScroll by clamping.
     */
    private double scrollOffset = 0;
    private double targetScrollOffset = 0;
    /**
     * Timestamp of the previous smooth-scroll step, in System.nanoTime units, used to make easing
     * frame-rate independent.
     */
    private long lastRenderTime = System.nanoTime();
    private boolean draggingScrollbar = false;
    /**
     * Gap between the thumb top and the grab point, so the thumb keeps its grip position instead
     * of jumping its top edge to the cursor.
     */
    private int scrollbarDragOffsetY = 0;

    /**
     * Colors are ARGB ints; the top byte is alpha, so 0xCC gives a partly transparent background.
     */
    private static final int BACKGROUND_COLOR = 0xCC111111;
    private static final int BORDER_COLOR = 0xFF666666;
    private static final int TITLE_COLOR = 0xFFFFFFFF;
    private static final int SUBTITLE_COLOR = 0xFFAAAAAA;
    private static final int SECTION_COLOR = 0xFFE5E5E5;
    private static final int LABEL_COLOR = 0xFFBDBDBD;
    private static final int VALUE_COLOR = 0xFFFFFFFF;
    private static final int PADDING = 12;
    private static final int SECTION_SPACING = 12;
    private static final int LINE_SPACING = 3;
    private static final int SCROLLBAR_WIDTH = 6;
    private static final int SCROLL_STEP = 18;
    private static final double SCROLL_SMOOTHING_SPEED = 18.0;
    private static final int SCROLLBAR_TRACK = 0x50000000;
    private static final int SCROLLBAR_THUMB = 0xFF666666;
    private static final int SCROLLBAR_THUMB_HOVER = 0xFF8A8A8A;

    public WikiDetailPanel(int x, int y, int width, int height, Consumer<ItemStack> onItemSelected) {
        this.bounds = new Bounds(x, y, width, height);
        this.onItemSelected = onItemSelected;
    }

    @Override
    public @NonNull Bounds getBounds() {
        return bounds;
    }

    /**
     * Resets scroll and drag state so new content always opens at the top; resetting the timestamp
     * keeps the first frame's easing delta small.
     */
    public void setContent(WikiDetailContent content) {
        this.content = content != null ? content : new WikiDetailContent();
        this.scrollOffset = 0;
        this.targetScrollOffset = 0;
        this.draggingScrollbar = false;
        this.scrollbarDragOffsetY = 0;
        this.lastRenderTime = System.nanoTime();
    }

    @Override
    public void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Updates the inherited hovered flag before drawing so it matches this frame's mouse
        // position.
        hovered = isMouseOver(mouseX, mouseY);
        updateSmoothScroll();

        drawRect(graphics, getX(), getY(), getLimitX(), getLimitY(), BACKGROUND_COLOR);
        drawBorder(graphics, getX(), getY(), getLimitX(), getLimitY(), BORDER_COLOR);

        int contentX = getX() + PADDING;
        int contentY = getY() + PADDING;
        // Content width leaves padding on both sides plus the scrollbar and a 6 px gap, so a 200
        // px wide panel gets 200 - 24 - 6 - 6 = 164 px.
        int contentW = getWidth() - (PADDING * 2) - SCROLLBAR_WIDTH - 6;
        int contentH = getHeight() - (PADDING * 2);

        // Clips all content drawing to the padded area; text scrolled above or below is cut off
        // rather than spilling over the border.
        graphics.enableScissor(contentX, contentY, contentX + contentW, contentY + contentH);
        // Rounding the eased double offset gives whole-pixel text positions.
        int drawY = contentY - (int) Math.round(scrollOffset);

        if (!content.getTitle().isBlank()) {
            graphics.text(font, content.getTitle(), contentX, drawY, TITLE_COLOR, true);
            drawY += font.lineHeight + 4;
        }

        if (!content.getSubtitle().isBlank()) {
            graphics.text(font, content.getSubtitle(), contentX, drawY, SUBTITLE_COLOR, false);
            drawY += font.lineHeight + 10;
        }

        for (WikiDetailContent.Section section : content.getSections()) {
            String sectionTitle = sectionTitle(section);
            graphics.text(font, sectionTitle, contentX, drawY, SECTION_COLOR, true);
            drawY += font.lineHeight + 6;
            // A collapsed section draws only its header, then a fixed 12 px gap in place of its
            // entries.
            if (section.isCollapsed()) {
                drawY += 12;
                continue;
            }
            // Entries are untyped; only Heading, Line and DetailModule are drawn, and any other
            // object takes no space, which the other three layout walks match.
            for (Object entry : section.getEntries()) {
                if (entry instanceof WikiDetailContent.Heading heading) {
                    graphics.text(font, heading.title(), contentX + 4, drawY, LABEL_COLOR, true);
                    drawY += font.lineHeight + 5;
                } else if (entry instanceof WikiDetailContent.Line line) {
                    String label = line.label();
                    String value = line.value();
                    if (label != null) {
                        graphics.text(font, label, contentX, drawY, LABEL_COLOR, false);
                        drawY += font.lineHeight + 1;
                    }
                    if (value != null) {
                        // Values wrap to contentW - 8 because they are indented 8 px; each wrapped
                        // line takes lineHeight + 1.
                        for (FormattedCharSequence wrapped : font.split(FormattedText.of(value), contentW - 8)) {
                            graphics.text(font, wrapped, contentX + 8, drawY, VALUE_COLOR, false);
                            drawY += font.lineHeight + 1;
                        }
                    }
                    drawY += LINE_SPACING;
                } else if (entry instanceof DetailModule detailModule) {
                    detailModule.render(graphics, font, contentX, drawY, contentW, mouseX, mouseY);
                    drawY += detailModule.getHeight(font, contentW) + LINE_SPACING;
                }
            }
            drawY += SECTION_SPACING;
        }

        // Scissor must be disabled before the scrollbar, which lies outside the content clip.
        graphics.disableScissor();
        renderScrollbar(graphics, mouseX, mouseY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double xAmount, double yAmount) {
        // Returns false outside the panel so other elements can take the wheel event.
        if (!isMouseOver(mouseX, mouseY)) return false;

        // Positive yAmount (wheel up) lowers the offset; each unit moves the target 18 px and the
        // drawn offset eases after it.
        targetScrollOffset -= yAmount * SCROLL_STEP;
        clampTargetScroll();
        return true;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Hit order matters: the scrollbar thumb wins, then section headers, then module items;
        // any other click inside the panel is still consumed by the final true.
        if (!isMouseOver(event.x(), event.y())) return false;

        if (isMouseOverScrollbar(event.x(), event.y())) {
            draggingScrollbar = true;
            // Remembers where on the thumb the press landed; mouseDragged subtracts it to get the
            // new thumb top.
            scrollbarDragOffsetY = (int) event.y() - getThumbY();
            return true;
        }

        if (toggleSectionAt((int) event.x(), (int) event.y())) {
            playClickSound();
            return true;
        }

        ItemStack clickedStack = getStackAt((int) event.x(), (int) event.y());
        if (!clickedStack.isEmpty() && onItemSelected != null) {
            playClickSound();
            onItemSelected.accept(clickedStack);
            return true;
        }
        return true;
    }

    /**
     * Replays the render layout with the current rounded offset and asks each DetailModule, at its
     * own top y, for a stack under the mouse; returns the first non-empty result or
     * ItemStack.EMPTY.
     */
    private ItemStack getStackAt(int mouseX, int mouseY) {
        int contentX = getX() + PADDING;
        int contentY = getY() + PADDING;
        int contentW = getWidth() - (PADDING * 2) - SCROLLBAR_WIDTH - 6;
        int contentH = getHeight() - (PADDING * 2);

        // Points outside the clipped content area are rejected, so parts of modules scrolled out
        // of view cannot be clicked.
        if (mouseX < contentX || mouseX >= contentX + contentW || mouseY < contentY || mouseY >= contentY + contentH) {
            return ItemStack.EMPTY;
        }

        int drawY = contentY - (int) Math.round(scrollOffset);
        if (!content.getTitle().isBlank()) {
            drawY += font.lineHeight + 4;
        }
        if (!content.getSubtitle().isBlank()) {
            drawY += font.lineHeight + 10;
        }

        for (WikiDetailContent.Section section : content.getSections()) {
            drawY += font.lineHeight + 6;
            if (section.isCollapsed()) {
                drawY += 12;
                continue;
            }
            for (Object entry : section.getEntries()) {
                if (entry instanceof WikiDetailContent.Heading) {
                    drawY += font.lineHeight + 5;
                } else if (entry instanceof WikiDetailContent.Line line) {
                    if (line.label() != null) {
                        drawY += font.lineHeight + 1;
                    }
                    if (line.value() != null) {
                        // Counts at least one wrapped line here, whereas render adds lines only
                        // for what font.split returns.
                        int wrappedLines = Math.max(1, font.split(FormattedText.of(line.value()), contentW - 8).size());
                        drawY += wrappedLines * (font.lineHeight + 1);
                    }
                    drawY += LINE_SPACING;
                } else if (entry instanceof DetailModule detailModule) {
                    ItemStack stack = detailModule.getStackAt(contentX, drawY, mouseX, mouseY);
                    if (!stack.isEmpty()) {
                        return stack;
                    }
                    drawY += detailModule.getHeight(font, contentW) + LINE_SPACING;
                }
            }
            drawY += SECTION_SPACING;
        }

        return ItemStack.EMPTY;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (!draggingScrollbar) return false;

        int trackY = getTrackY();
        int trackHeight = getTrackHeight();
        int thumbHeight = getThumbHeight();
        int maxThumbTravel = trackHeight - thumbHeight;
        int maxScroll = getMaxScroll();
        // With no room to move or nothing to scroll, the view is pinned to the top instead of
        // dividing by zero.
        if (maxThumbTravel <= 0 || maxScroll <= 0) {
            scrollOffset = 0;
            targetScrollOffset = 0;
            return true;
        }

        int thumbTop = (int) event.y() - scrollbarDragOffsetY;
        int clampedThumbTop = Math.max(trackY, Math.min(trackY + maxThumbTravel, thumbTop));
        double progress = (double) (clampedThumbTop - trackY) / maxThumbTravel;
        targetScrollOffset = progress * maxScroll;
        // Both offsets are set together so dragging follows the cursor directly, with no easing
        // lag.
        scrollOffset = targetScrollOffset;
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Release is consumed only when it ends a scrollbar drag.
        if (!draggingScrollbar) return false;
        draggingScrollbar = false;
        return true;
    }

    private void updateSmoothScroll() {
        long now = System.nanoTime();
        // Nanoseconds are converted to seconds, then capped at 0.05 s so a long pause between
        // frames does not jump the view in one step.
        double deltaSeconds = (now - lastRenderTime) / 1_000_000_000.0;
        lastRenderTime = now;
        deltaSeconds = Math.min(deltaSeconds, 0.05);

        // Exponential easing: at the 0.05 s cap the factor is 1 - e^-0.9, about 0.59, so each
        // frame covers that share of the remaining distance.
        double factor = 1.0 - Math.exp(-SCROLL_SMOOTHING_SPEED * deltaSeconds);
        scrollOffset += (targetScrollOffset - scrollOffset) * factor;

        // Snaps once within 0.01 px so the offset settles exactly instead of approaching the
        // target forever.
        if (Math.abs(targetScrollOffset - scrollOffset) < 0.01) {
            scrollOffset = targetScrollOffset;
        }
    }

    /**
     * Totals the same spacing as render, plus PADDING at the top and bottom, giving the full
     * scrollable height in pixels.
     */
    private int estimateContentHeight() {
        int contentW = getWidth() - (PADDING * 2) - SCROLLBAR_WIDTH - 6;
        int h = PADDING;

        if (!content.getTitle().isBlank()) {
            h += font.lineHeight + 4;
        }
        if (!content.getSubtitle().isBlank()) {
            h += font.lineHeight + 10;
        }

        for (WikiDetailContent.Section section : content.getSections()) {
            h += font.lineHeight + 6;
            if (section.isCollapsed()) {
                h += 12;
                continue;
            }
            for (Object entry : section.getEntries()) {
                if (entry instanceof WikiDetailContent.Heading) {
                    h += font.lineHeight + 5;
                } else if (entry instanceof WikiDetailContent.Line line) {
                    if (line.label() != null) {
                        h += font.lineHeight + 1;
                    }
                    if (line.value() != null) {
                        int wrappedLines = Math.max(1, font.split(FormattedText.of(line.value()), contentW - 8).size());
                        h += wrappedLines * (font.lineHeight + 1);
                    }
                    h += LINE_SPACING;
                } else if (entry instanceof DetailModule detailModule) {
                    h += detailModule.getHeight(font, contentW) + LINE_SPACING;
                }
            }
            h += SECTION_SPACING;
        }
        return h + PADDING;
    }

    /**
     * Finds the section header under the mouse by replaying the layout; only collapsible sections
     * respond, and the first hit toggles and returns true.
     */
    private boolean toggleSectionAt(int mouseX, int mouseY) {
        int contentX = getX() + PADDING;
        int contentY = getY() + PADDING;
        int contentW = getWidth() - (PADDING * 2) - SCROLLBAR_WIDTH - 6;
        int contentH = getHeight() - (PADDING * 2);

        if (mouseX < contentX || mouseX >= contentX + contentW || mouseY < contentY || mouseY >= contentY + contentH) {
            return false;
        }

        int drawY = contentY - (int) Math.round(scrollOffset);
        if (!content.getTitle().isBlank()) {
            drawY += font.lineHeight + 4;
        }
        if (!content.getSubtitle().isBlank()) {
            drawY += font.lineHeight + 10;
        }

        for (WikiDetailContent.Section section : content.getSections()) {
            int headerY = drawY;
            drawY += font.lineHeight + 6;
            // The header hit band is lineHeight + 2 px tall, starting at the header's drawn y; the
            // remaining 4 px below it are not clickable.
            if (section.isCollapsible() && mouseY >= headerY && mouseY < headerY + font.lineHeight + 2) {
                section.toggleCollapsed();
                // Collapsing shrinks the content, so the target is clamped again; the drawn offset
                // then eases back inside the range.
                clampTargetScroll();
                return true;
            }
            if (section.isCollapsed()) {
                drawY += 12;
                continue;
            }
            for (Object entry : section.getEntries()) {
                if (entry instanceof WikiDetailContent.Heading) {
                    drawY += font.lineHeight + 5;
                } else if (entry instanceof WikiDetailContent.Line line) {
                    if (line.label() != null) {
                        drawY += font.lineHeight + 1;
                    }
                    if (line.value() != null) {
                        int wrappedLines = Math.max(1, font.split(FormattedText.of(line.value()), contentW - 8).size());
                        drawY += wrappedLines * (font.lineHeight + 1);
                    }
                    drawY += LINE_SPACING;
                } else if (entry instanceof DetailModule detailModule) {
                    drawY += detailModule.getHeight(font, contentW) + LINE_SPACING;
                }
            }
            drawY += SECTION_SPACING;
        }

        return false;
    }

    /**
     * Collapsible sections get a "+ " prefix when collapsed and "- " when expanded; others show
     * the bare title.
     */
    private static String sectionTitle(WikiDetailContent.Section section) {
        if (!section.isCollapsible()) {
            return section.getTitle();
        }
        return (section.isCollapsed() ? "+ " : "- ") + section.getTitle();
    }

    /**
     * Never negative: content 350 px tall in a 200 px panel gives 150, while shorter content gives
     * 0.
     */
    private int getMaxScroll() {
        return Math.max(0, estimateContentHeight() - getHeight());
    }

    private void clampTargetScroll() {
        int maxScroll = getMaxScroll();
        if (targetScrollOffset < 0) {
            targetScrollOffset = 0;
        }
        if (targetScrollOffset > maxScroll) {
            targetScrollOffset = maxScroll;
        }
    }

    private int getTrackX() {
        // Places the track inside the right padding, just left of the border.
        return getLimitX() - PADDING + 2 - SCROLLBAR_WIDTH;
    }

    private int getTrackY() {
        return getY() + PADDING;
    }

    private int getTrackHeight() {
        return getHeight() - (PADDING * 2);
    }

    /**
     * Thumb length is track length times the visible share, with a 20 px minimum. For a 200 px
     * panel (176 px track) showing 400 px of content, 176 × 0.5 = 88.
     */
    private int getThumbHeight() {
        int contentHeight = estimateContentHeight();
        int trackHeight = getTrackHeight();
        if (contentHeight <= 0) {
            return trackHeight;
        }
        // Uses the full panel height, not the track height, as the visible amount, matching
        // getMaxScroll.
        float visibleRatio = (float) getHeight() / contentHeight;
        return Math.max(20, (int) (trackHeight * visibleRatio));
    }

    private int getThumbY() {
        int maxScroll = getMaxScroll();
        int trackY = getTrackY();
        int trackHeight = getTrackHeight();
        int thumbHeight = getThumbHeight();
        if (maxScroll <= 0) {
            return trackY;
        }
        int maxThumbTravel = trackHeight - thumbHeight;
        // The offset's share of maxScroll sets how far down the travel the thumb sits; offset 75
        // of 150 with 88 px travel puts it 44 px below trackY.
        return trackY + (int) ((scrollOffset / maxScroll) * maxThumbTravel);
    }

    /**
     * Hit-tests only the thumb, so a press on the bare track starts no drag.
     */
    private boolean isMouseOverScrollbar(double mouseX, double mouseY) {
        int trackX = getTrackX();
        int thumbY = getThumbY();
        int thumbHeight = getThumbHeight();
        return mouseX >= trackX
                && mouseX < trackX + SCROLLBAR_WIDTH
                && mouseY >= thumbY
                && mouseY < thumbY + thumbHeight;
    }

    private void renderScrollbar(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        int trackX = getTrackX();
        int trackY = getTrackY();
        int trackHeight = getTrackHeight();
        drawRect(graphics, trackX, trackY, trackX + SCROLLBAR_WIDTH, trackY + trackHeight, SCROLLBAR_TRACK);

        // The track is always drawn, but the thumb is drawn only when the content is taller than
        // the panel.
        if (estimateContentHeight() <= getHeight()) {
            return;
        }

        int thumbY = getThumbY();
        int thumbHeight = getThumbHeight();
        boolean hovered = isMouseOverScrollbar(mouseX, mouseY);
        // The thumb stays highlighted while it is dragged, even if the cursor leaves it.
        int color = hovered || draggingScrollbar ? SCROLLBAR_THUMB_HOVER : SCROLLBAR_THUMB;
        drawRect(graphics, trackX, thumbY, trackX + SCROLLBAR_WIDTH, thumbY + thumbHeight, color);
    }
}
