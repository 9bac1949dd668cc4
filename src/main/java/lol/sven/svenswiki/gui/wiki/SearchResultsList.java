/*
 * Shows a vertical, scrolling list of search-result rows with a scrollbar, and reports a clicked
 * result through the selection callback. setResults builds one row per result at its unscrolled
 * position. render and mouseClicked both rebuild each visible row at its scrolled position, so
 * drawing and hit-testing use the same layout. Wheel input moves targetScrollOffset and each
 * render eases scrollOffset toward it, while thumb dragging and setScrollOffset set both values at
 * once. Every scroll bound comes from the content height, which depends only on the row count.
 */
package lol.sven.svenswiki.gui.wiki;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import lol.sven.svenswiki.gui.Bounds;
import lol.sven.svenswiki.gui.UIElement;
import lol.sven.svenswiki.wiki.WikiSearchResult;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;

import org.jspecify.annotations.NonNull;

public class SearchResultsList extends UIElement {
    private final Bounds bounds;
    private final List<SearchResultRow> rows = new ArrayList<>();
    private final Consumer<WikiSearchResult> onResultSelected;

    /**
     * Offset in pixels from the top of the content that is actually drawn; it trails
     * targetScrollOffset during wheel scrolling.
     */
    private double scrollOffset = 0;

    /**
     * Rows sit one pitch of ROW_HEIGHT + ROW_GAP = 42 px apart, so row i starts 42 * i px below
     * the top of the content.
     */
    private static final int ROW_HEIGHT = 34;
    private static final int ROW_GAP = 8;
    private static final int SCROLLBAR_WIDTH = 6;
    private static final int SCROLLBAR_MARGIN = 4;
    private static final int SCROLLBAR_TRACK = 0x50000000;
    private static final int SCROLLBAR_THUMB = 0xFF666666;
    private static final int SCROLLBAR_THUMB_HOVER = 0xFF888888;

    /**
     * Where wheel scrolling is heading; kept within 0..getMaxScroll() by clampTargetScroll.
     */
    private double targetScrollOffset = 0;
    /**
     * Baseline for the frame delta used by the easing in updateSmoothScroll.
     */
    private long lastRenderTime = System.nanoTime();
    private boolean draggingScrollbar = false;
    /**
     * Distance from the thumb's top to the cursor at press time, so the thumb keeps its grab point
     * while dragged.
     */
    private int scrollbarDragOffsetY = 0;

    /**
     * Pixels moved per unit of wheel input.
     */
    private static final int SCROLL_STEP = 14;
    private static final double SCROLL_SMOOTHING = 0.35;

    public SearchResultsList(int x, int y, int width, int height, Consumer<WikiSearchResult> onResultSelected) {
        this.bounds = new Bounds(x, y, width, height);
        this.onResultSelected = onResultSelected;
    }

    @Override
    public @NonNull Bounds getBounds() {
        return bounds;
    }

    /**
     * Replaces all rows and resets scroll and drag state. Row width leaves room for the scrollbar
     * lane, for example 200 - 6 - 4 = 190. The stored rows have a no-op press action, and
     * selection is reported from mouseClicked instead.
     */
    public void setResults(List<WikiSearchResult> results) {
        rows.clear();
        scrollOffset = 0;
        targetScrollOffset = 0;
        draggingScrollbar = false;
        scrollbarDragOffsetY = 0;
        int rowWidth = getWidth() - SCROLLBAR_WIDTH - SCROLLBAR_MARGIN;
        for (int i = 0; i < results.size(); i++) {
            WikiSearchResult result = results.get(i);
            SearchResultRow row = new SearchResultRow(
                getX(),
                getY() + i * (ROW_HEIGHT + ROW_GAP),
                rowWidth,
                ROW_HEIGHT,
                result,
                () -> {}
            );
            rows.add(row);
        }
        clampScroll();
        clampTargetScroll();
        // Restarts the timing baseline so the next eased frame measures from now.
        lastRenderTime = System.nanoTime();
    }

    public double getTargetScrollOffset() {
        return targetScrollOffset;
    }

    /**
     * Sets both offsets so no easing animation runs, for example when restoring a value read from
     * getTargetScrollOffset; out-of-range values are clamped to 0..getMaxScroll().
     */
    public void setScrollOffset(double scrollOffset) {
        this.scrollOffset = scrollOffset;
        this.targetScrollOffset = scrollOffset;
        clampScroll();
        clampTargetScroll();
        lastRenderTime = System.nanoTime();
    }

    @Override
    public void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Advances the easing before anything is positioned, so rows and thumb use this frame's
        // offset.
        updateSmoothScroll();
        int contentX = getX();
        int contentY = getY();
        int contentW = getWidth() - SCROLLBAR_WIDTH - SCROLLBAR_MARGIN;
        int contentH = getHeight();

        // Clips to the content area, excluding the scrollbar lane, so rows cut by the top or
        // bottom edge are drawn only partly.
        graphics.enableScissor(contentX, contentY, contentX + contentW, contentY + contentH);

        int yOffset = (int) Math.round(scrollOffset);
        for (int i = 0; i < rows.size(); i++) {
            SearchResultRow original = rows.get(i);
            int rowY = getY() + i * (ROW_HEIGHT + ROW_GAP) - yOffset;
            // Skips rows fully outside the view. Example: with scroll 50, row 0 spans Y-50..Y-16
            // and is skipped, while row 1 spans Y-8..Y+26 and is drawn, clipped by the scissor.
            if (rowY + ROW_HEIGHT < getY() || rowY > getY() + getHeight()) {
                continue;
            }
            // The stored row keeps its unscrolled position, so a temporary row is built at the
            // scrolled position for drawing.
            SearchResultRow renderedRow = new SearchResultRow(
                contentX,
                rowY,
                contentW,
                ROW_HEIGHT,
                original.getResult(),
                original.getOnPress()
            );
            renderedRow.render(graphics, mouseX, mouseY, partialTick);
        }

        graphics.disableScissor();
        // Drawn after the scissor is removed because the track lies outside the clipped content
        // area.
        renderScrollbar(graphics, mouseX, mouseY);
    }

    private void renderScrollbar(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        int trackX = getTrackX();
        int trackY = getTrackY();
        int trackHeight = getTrackHeight();
        drawRect(graphics, trackX, trackY, trackX + SCROLLBAR_WIDTH, trackY + trackHeight, SCROLLBAR_TRACK);

        // The track is always drawn, but the thumb is drawn only when the content is taller than
        // the view.
        if (getContentHeight() <= getHeight()) {
            return;
        }

        int thumbY = getThumbY();
        int thumbHeight = getThumbHeight();
        boolean hovered = isMouseOverScrollbar(mouseX, mouseY);
        // The thumb stays highlighted while dragging, even after the cursor slides off it.
        int color = hovered || draggingScrollbar ? SCROLLBAR_THUMB_HOVER : SCROLLBAR_THUMB;
        drawRect(graphics, trackX, thumbY, trackX + SCROLLBAR_WIDTH, thumbY + thumbHeight, color);
    }

    /**
     * Example: 5 rows give 5 * 42 - 8 = 202 px of content, so a 120 px view can scroll 82 px.
     */
    private int getMaxScroll() {
        return Math.max(0, getContentHeight() - getHeight());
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
        return getX() + getWidth() - SCROLLBAR_WIDTH;
    }

    private int getTrackY() {
        return getY();
    }

    private int getTrackHeight() {
        return getHeight();
    }

    /**
     * The thumb height is proportional to the visible fraction of the content, with a minimum of
     * 20 px. Example: 120 * 120 / 202 gives about 71.3, so 71 px. With empty content it fills the
     * track.
     */
    private int getThumbHeight() {
        int contentHeight = getContentHeight();
        int trackHeight = getTrackHeight();
        if (contentHeight <= 0) {
            return trackHeight;
        }
        float visibleRatio = (float) getHeight() / contentHeight;
        return Math.max(20, (int) (trackHeight * visibleRatio));
    }

    /**
     * Maps the eased scrollOffset linearly onto the thumb's travel, so the thumb follows the
     * animation. Example: an offset of 41 of 82 with 120 - 71 = 49 px of travel gives 24.5, so 24
     * px down.
     */
    private int getThumbY() {
        int maxScroll = getMaxScroll();
        int trackY = getTrackY();
        int trackHeight = getTrackHeight();
        int thumbHeight = getThumbHeight();
        if (maxScroll <= 0) {
            return trackY;
        }
        int maxThumbTravel = trackHeight - thumbHeight;
        return trackY + (int) ((scrollOffset / maxScroll) * maxThumbTravel);
    }

    /**
     * Tests only the thumb, so a press on the bare track does not start a drag.
     */
    private boolean isMouseOverScrollbar(double mouseX, double mouseY) {
        int trackX = getTrackX();
        int trackY = getTrackY();
        int thumbY = getThumbY();
        int thumbHeight = getThumbHeight();
        return mouseX >= trackX
            && mouseX < trackX + SCROLLBAR_WIDTH
            && mouseY >= thumbY
            && mouseY < thumbY + thumbHeight;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double xAmount, double yAmount) {
        if (!isMouseOver(mouseX, mouseY)) {
            return false;
        }
        // Positive yAmount (wheel up) moves toward the top, 14 px per unit. Only the target
        // changes, and render eases toward it.
        targetScrollOffset -= yAmount * SCROLL_STEP;
        clampTargetScroll();
        // Consumed whenever the cursor is over the list, even at a scroll limit.
        return true;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!isMouseOver(event.x(), event.y())) {
            return false;
        }

        if (isMouseOverScrollbar(event.x(), event.y())) {
            draggingScrollbar = true;
            scrollbarDragOffsetY = (int) event.y() - getThumbY();
            return true;
        }

        int contentW = getWidth() - SCROLLBAR_WIDTH - SCROLLBAR_MARGIN;
        int yOffset = (int) Math.round(scrollOffset);
        // Hit-tests each visible row at the same scrolled position render uses.
        for (int i = 0; i < rows.size(); i++) {
            SearchResultRow row = rows.get(i);
            int rowY = getY() + i * (ROW_HEIGHT + ROW_GAP) - yOffset;
            if (rowY + ROW_HEIGHT < getY() || rowY > getY() + getHeight()) {
                continue;
            }
            SearchResultRow clickableRow = new SearchResultRow(
                getX(),
                rowY,
                contentW,
                ROW_HEIGHT,
                row.getResult(),
                row.getOnPress()
            );
            if (clickableRow.mouseClicked(event, doubleClick)) {
                // The callback runs for every visible row whose own mouseClicked returns true.
                onResultSelected.accept(clickableRow.getResult());
            }
        }
        // Any click inside the bounds is consumed, even when it hits no row.
        return true;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (!draggingScrollbar) {
            return false;
        }
        int trackY = getTrackY();
        int trackHeight = getTrackHeight();
        int thumbHeight = getThumbHeight();
        int maxThumbTravel = trackHeight - thumbHeight;
        int maxScroll = getMaxScroll();
        // Avoids division by zero when the thumb fills the track or there is nothing to scroll.
        if (maxThumbTravel <= 0 || maxScroll <= 0) {
            targetScrollOffset = 0;
            scrollOffset = 0;
            return true;
        }
        int thumbTop = (int) event.y() - scrollbarDragOffsetY;
        int clampedThumbTop = Math.max(trackY, Math.min(trackY + maxThumbTravel, thumbTop));
        double progress = (double) (clampedThumbTop - trackY) / maxThumbTravel;
        targetScrollOffset = progress * maxScroll;
        scrollOffset = targetScrollOffset;
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Consumes the release only when it ends a thumb drag.
        if (draggingScrollbar) {
            draggingScrollbar = false;
            return true;
        }
        return false;
    }

    /**
     * Counts the gaps between rows only, not after the last row; an empty list is 0 px tall.
     */
    private int getContentHeight() {
        if (rows.isEmpty()) {
            return 0;
        }
        return rows.size() * (ROW_HEIGHT + ROW_GAP) - ROW_GAP;
    }

    /**
     * Applies the same bounds as clampTargetScroll, but to the drawn offset.
     */
    private void clampScroll() {
        int maxScroll = Math.max(0, getContentHeight() - getHeight());
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }
        if (scrollOffset > maxScroll) {
            scrollOffset = maxScroll;
        }
    }

    /**
     * Exponential approach that does not depend on frame rate. At 60 fps the delta is about 0.0167
     * s, so factor = 1 - e^-0.3, about 0.26 of the remaining distance per frame. The delta is
     * capped at 0.05 s (factor about 0.59), so a long pause does not jump straight to the target.
     * Within 0.01 px the offset snaps to the target so the approach ends.
     */
    private void updateSmoothScroll() {
        long now = System.nanoTime();
        double deltaSeconds = (now - lastRenderTime) / 1_000_000_000.0;
        lastRenderTime = now;
        deltaSeconds = Math.min(deltaSeconds, 0.05);
        double smoothingSpeed = 18.0;
        double factor = 1.0 - Math.exp(-smoothingSpeed * deltaSeconds);
        scrollOffset += (targetScrollOffset - scrollOffset) * factor;
        if (Math.abs(targetScrollOffset - scrollOffset) < 0.01) {
            scrollOffset = targetScrollOffset;
        }
    }
}
