/*
 * Draws the box for the tracked advancement: its title, then either a smoothed progress bar over
 * its progress rows and their options, or its wrapped description. Rows are rebuilt at most every
 * 250 ms and cached by advancement id, and a change of id clears all animation state. Each frame
 * it compares completion per line key with the last frame. When a line turns complete, it is drawn
 * as a spotlight in the top row that slides up from where the line last sat, fills, fades and
 * expires, and then the other rows slide back up a row.
 */
package lol.sven.svenswiki.hud;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import lol.sven.svenswiki.gui.wiki.modules.AdvancementProgressModule;
import lol.sven.svenswiki.wiki.AdvancementProgressViews;
import lol.sven.svenswiki.wiki.AdvancementTracker;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.Identifier;

public class TrackedAdvancementHudComponent implements HudComponent {
    /**
     * Minimum age of the cached rows before they are rebuilt.
     */
    private static final long PROGRESS_REFRESH_MS = 250L;
    /**
     * Spotlight timeline in ms from its start: slide 0 to 350, fill 350 to 850, full alpha until
     * 1350, fade until 2200, then expiry.
     */
    private static final long SPOTLIGHT_DURATION_MS = 2200L;
    private static final long SPOTLIGHT_SLIDE_MS = 350L;
    private static final long SPOTLIGHT_FILL_MS = 500L;
    private static final long SPOTLIGHT_FADE_START_MS = 1350L;
    /**
     * Length of the slide that moves the rows back up after a spotlight expires.
     */
    private static final long ROW_RESTORE_MS = 300L;
    private static final float PROGRESS_ANIMATION_SPEED = 10.0F;

    /**
     * Last built snapshot, keyed by advancement id and stamped with its build time.
     */
    private Identifier cachedAdvancementId;
    private ProgressSnapshot cachedProgress;
    private long cachedProgressAt;
    /**
     * Line key to completion state as of the last detection pass.
     */
    private final Map<String, Boolean> previousCompletion = new HashMap<>();
    /**
     * Line key to its index in the last visible list, used as the spotlight's starting position.
     */
    private final Map<String, Integer> previousVisibleLineIndexes = new HashMap<>();
    /**
     * Stays false until one detection pass has run after a reset, so the first snapshot never
     * starts a spotlight.
     */
    private boolean hasPreviousCompletion;
    private Spotlight spotlight;
    /**
     * Zero means no restore slide is running.
     */
    private long rowRestoreStartedAt;
    /**
     * Smoothed completed count shown by the bar. A negative value means snap to the next real
     * count.
     */
    private float displayedCompleted = -1.0F;
    private long lastRenderAt;

    @Override
    public boolean isVisible(Minecraft minecraftClient) {
        AdvancementHolder advancement = AdvancementTracker.getTrackedAdvancement();
        return advancement != null && advancement.value().display().isPresent();
    }

    @Override
    public int getHeight(Font textRenderer, int width) {
        AdvancementHolder advancement = AdvancementTracker.getTrackedAdvancement();
        Optional<DisplayInfo> display = advancement != null ? advancement.value().display() : Optional.empty();
        if (advancement == null || display.isEmpty()) {
            return 0;
        }

        int lineCount;
        // The bar takes one line, and visibleLineCount caps the rows at MAX_LINES - 1. Without
        // indicators, the height follows the wrapped description.
        if (AdvancementProgressViews.hasProgressIndicators(advancement.value())) {
            lineCount = 1 + progressSnapshot(advancement).visibleLineCount();
        } else {
            lineCount = textRenderer.split(FormattedText.of(display.get().getDescription().getString()), TrackingHudBox.contentWidth(width)).size();
        }
        return TrackingHudBox.heightForLines(textRenderer, lineCount);
    }

    @Override
    public void render(GuiGraphicsExtractor drawContext, Minecraft minecraftClient, Font textRenderer, int x, int y, int width) {
        AdvancementHolder advancement = AdvancementTracker.getTrackedAdvancement();
        Optional<DisplayInfo> display = advancement != null ? advancement.value().display() : Optional.empty();
        if (advancement == null || display.isEmpty()) {
            return;
        }

        TrackingHudBox.renderBox(drawContext, x, y, width, getHeight(textRenderer, width));
        int drawY = TrackingHudBox.renderTitle(drawContext, textRenderer, display.get().getTitle().getString(), x, y);
        // Line budget: the bar, the spotlight and each row use one line each.
        int remainingLines = TrackingHudBox.MAX_LINES;
        if (AdvancementProgressViews.hasProgressIndicators(advancement.value())) {
            ProgressSnapshot snapshot = progressSnapshot(advancement);
            updateDisplayedProgress(snapshot.completedCount());
            drawY = TrackingHudBox.renderProgressBar(drawContext, textRenderer, x, drawY, width, this.displayedCompleted, snapshot.completedCount(), snapshot.rows().size());
            remainingLines--;
            List<ProgressLine> visibleLines = snapshot.visibleLines(remainingLines);
            // Must run before rememberVisibleLines, because it reads the previous frame's indexes
            // that the next call overwrites.
            detectOffscreenCompletions(snapshot, visibleLines);
            rememberVisibleLines(visibleLines);

            // May expire the spotlight here, which starts the restore slide read below.
            Spotlight activeSpotlight = activeSpotlight();
            int rowBaseY = drawY;
            // Clips to the box so a spotlight sliding up from below, or rows pushed down by the
            // restore offset, stay inside it.
            drawContext.enableScissor(x, y, x + width, y + getHeight(textRenderer, width));

            // The spotlight takes the first row slot and pushes the list down one row. Otherwise
            // rows are shifted down by the decaying restore offset.
            if (activeSpotlight != null && remainingLines > 0) {
                renderSpotlight(drawContext, textRenderer, activeSpotlight, x, drawY, width, remainingLines);
                rowBaseY += TrackingHudBox.rowHeight();
                remainingLines--;
            } else {
                rowBaseY += rowRestoreOffset();
            }

            for (ProgressLine line : visibleLines) {
                if (remainingLines <= 0) {
                    break;
                }
                // The spotlighted line is already drawn at the top, so the list skips it.
                if (activeSpotlight != null && activeSpotlight.key().equals(line.key())) {
                    continue;
                }
                rowBaseY = renderLine(drawContext, textRenderer, line, x, rowBaseY, width);
                remainingLines--;
            }

            drawContext.disableScissor();
        } else {
            TrackingHudBox.renderWrappedText(drawContext, textRenderer, display.get().getDescription().getString(), x, drawY, width, remainingLines);
        }
    }

    /**
     * Rebuilds when nothing is cached, the id changed, or the cache is 250 ms old. A timed rebuild
     * keeps animation state; only a new id resets it.
     */
    private ProgressSnapshot progressSnapshot(AdvancementHolder advancement) {
        long now = System.currentTimeMillis();
        if (this.cachedProgress == null
                || this.cachedAdvancementId == null
                || !this.cachedAdvancementId.equals(advancement.id())
                || now - this.cachedProgressAt >= PROGRESS_REFRESH_MS) {
            if (this.cachedAdvancementId == null || !this.cachedAdvancementId.equals(advancement.id())) {
                resetAnimationState();
            }
            this.cachedAdvancementId = advancement.id();
            this.cachedProgress = new ProgressSnapshot(AdvancementProgressViews.createProgressRows(advancement));
            this.cachedProgressAt = now;
        }
        return this.cachedProgress;
    }

    private void resetAnimationState() {
        this.previousCompletion.clear();
        this.previousVisibleLineIndexes.clear();
        this.hasPreviousCompletion = false;
        this.spotlight = null;
        this.rowRestoreStartedAt = 0L;
        this.displayedCompleted = -1.0F;
        this.lastRenderAt = 0L;
    }

    /**
     * Eases displayedCompleted toward the real count with factor 1 - exp(-10 * dt). dt is capped
     * at 0.05 s, so one step covers at most about 39% of the gap. Example: going from 2 toward 3
     * after 16 ms, the factor is about 0.148, giving 2.148. Within 0.01 it snaps to the target.
     */
    private void updateDisplayedProgress(int completedCount) {
        long now = System.currentTimeMillis();
        // The first call after a reset shows the count at once, without animating.
        if (this.displayedCompleted < 0.0F || this.lastRenderAt == 0L) {
            this.displayedCompleted = completedCount;
            this.lastRenderAt = now;
            return;
        }

        float deltaSeconds = Math.min(0.05F, (now - this.lastRenderAt) / 1000.0F);
        this.lastRenderAt = now;
        float factor = 1.0F - (float) Math.exp(-PROGRESS_ANIMATION_SPEED * deltaSeconds);
        this.displayedCompleted += (completedCount - this.displayedCompleted) * factor;
        if (Math.abs(completedCount - this.displayedCompleted) < 0.01F) {
            this.displayedCompleted = completedCount;
        }
    }

    /**
     * Scans all lines, not just visible ones, for the first key that was incomplete last pass and
     * is complete now. Since lines() puts incomplete rows first, a newly completed row moves
     * toward the end and can drop out of view, and the spotlight shows it briefly at the top.
     */
    private void detectOffscreenCompletions(ProgressSnapshot snapshot, List<ProgressLine> visibleLines) {
        Map<String, Boolean> currentCompletion = new HashMap<>();
        ProgressLine spotlightCandidate = null;
        // Defaults to the last visible slot, at least 1: with 5 visible lines the spotlight starts
        // from index 4.
        int spotlightSourceLine = Math.max(1, visibleLines.size() - 1);
        for (ProgressLine line : snapshot.lines()) {
            currentCompletion.put(line.key(), line.complete());
            // A key not seen before defaults to its current state, so new lines never count as a
            // transition.
            boolean wasComplete = this.previousCompletion.getOrDefault(line.key(), line.complete());
            if (this.hasPreviousCompletion && !wasComplete && line.complete()) {
                Integer previousVisibleIndex = this.previousVisibleLineIndexes.get(line.key());
                if (previousVisibleIndex != null) {
                    spotlightSourceLine = previousVisibleIndex;
                } else {
                    spotlightSourceLine = Math.max(1, visibleLines.size() - 1);
                }
                spotlightCandidate = line;
                // Only the first transition per pass is taken. Lines after it are not put into
                // currentCompletion, so on the next pass they default to their state at that time.
                break;
            }
        }

        this.previousCompletion.clear();
        this.previousCompletion.putAll(currentCompletion);
        this.hasPreviousCompletion = true;
        if (spotlightCandidate != null) {
            this.spotlight = new Spotlight(spotlightCandidate.key(), spotlightCandidate.label(), spotlightCandidate.indent(), spotlightCandidate.checkbox(), spotlightSourceLine, System.currentTimeMillis());
            // A new spotlight replaces any running one and cancels the restore slide.
            this.rowRestoreStartedAt = 0L;
        }
    }

    private void rememberVisibleLines(List<ProgressLine> visibleLines) {
        this.previousVisibleLineIndexes.clear();
        for (int i = 0; i < visibleLines.size(); i++) {
            this.previousVisibleLineIndexes.put(visibleLines.get(i).key(), i);
        }
    }

    /**
     * Clears the spotlight 2200 ms after it started and starts the row restore at that moment.
     */
    private Spotlight activeSpotlight() {
        if (this.spotlight == null) {
            return null;
        }

        long now = System.currentTimeMillis();
        if (now - this.spotlight.startedAt() >= SPOTLIGHT_DURATION_MS) {
            this.spotlight = null;
            this.rowRestoreStartedAt = now;
            return null;
        }
        return this.spotlight;
    }

    private void renderSpotlight(GuiGraphicsExtractor drawContext, Font textRenderer, Spotlight spotlight, int x, int y, int width, int availableLines) {
        long age = System.currentTimeMillis() - spotlight.startedAt();
        float slide = easeOut(Math.min(1.0F, age / (float) SPOTLIGHT_SLIDE_MS));
        long fillAge = Math.max(0L, age - SPOTLIGHT_SLIDE_MS);
        float fill = easeOut(Math.min(1.0F, fillAge / (float) SPOTLIGHT_FILL_MS));
        // Alpha stays 1 until 1350 ms, then falls linearly: at 1775 ms it is 1 - 425/850 = 0.5.
        float alpha = age <= SPOTLIGHT_FADE_START_MS ? 1.0F : 1.0F - Math.min(1.0F, (age - SPOTLIGHT_FADE_START_MS) / (float) (SPOTLIGHT_DURATION_MS - SPOTLIGHT_FADE_START_MS));
        // The distance in rows is the old index, capped at the rows below the top slot and at
        // least 1. Example: index 3 with 4 lines available slides 3 rows, and at 175 ms slide is
        // easeOut(0.5) = 0.75, leaving a quarter of that distance.
        int slideDistance = TrackingHudBox.rowHeight() * Math.min(Math.max(1, availableLines - 1), Math.max(0, spotlight.sourceLineIndex()));
        int slideOffset = Math.round((1.0F - slide) * slideDistance);

        // Always drawn as complete, and checkbox lines also get the fill value.
        if (spotlight.checkbox()) {
            TrackingHudBox.renderProgressRow(drawContext, textRenderer, spotlight.label(), true, x, y + slideOffset, width, spotlight.indent(), alpha, fill);
        } else {
            TrackingHudBox.renderOptionRow(drawContext, textRenderer, spotlight.label(), true, x, y + slideOffset, width, spotlight.indent(), alpha);
        }
    }

    /**
     * Returns the y for the next row, as given by TrackingHudBox.
     */
    private static int renderLine(GuiGraphicsExtractor drawContext, Font textRenderer, ProgressLine line, int x, int y, int width) {
        if (line.checkbox()) {
            return TrackingHudBox.renderProgressRow(drawContext, textRenderer, line.label(), line.complete(), x, y, width, line.indent());
        }
        return TrackingHudBox.renderOptionRow(drawContext, textRenderer, line.label(), line.complete(), x, y, width, line.indent());
    }

    /**
     * Starts at one row height and eases to 0 over 300 ms, so rows that sat below the spotlight
     * move up into the freed slot. The timer clears itself when done.
     */
    private int rowRestoreOffset() {
        if (this.rowRestoreStartedAt == 0L) {
            return 0;
        }

        long age = System.currentTimeMillis() - this.rowRestoreStartedAt;
        if (age >= ROW_RESTORE_MS) {
            this.rowRestoreStartedAt = 0L;
            return 0;
        }

        float progress = easeOut(age / (float) ROW_RESTORE_MS);
        return Math.round((1.0F - progress) * TrackingHudBox.rowHeight());
    }

    /**
     * Quadratic ease-out on 0 to 1, for example 0.5 maps to 0.75.
     */
    private static float easeOut(float value) {
        return 1.0F - (1.0F - value) * (1.0F - value);
    }

    private record ProgressSnapshot(List<AdvancementProgressModule.Row> rows) {
        /**
         * Built anew on each call. Rows are sorted stably with incomplete ones first and ties kept
         * in original order. Each row is followed by its options, sorted the same way, at indent
         * 12. Keys use the original indexes, such as row:2 and row:2:option:0, so a line keeps its
         * key when sorting moves it.
         */
        private List<ProgressLine> lines() {
            List<ProgressLine> lines = new ArrayList<>();
            List<IndexedRow> sortedRows = new ArrayList<>();
            for (int i = 0; i < this.rows.size(); i++) {
                sortedRows.add(new IndexedRow(i, this.rows.get(i)));
            }
            sortedRows.sort(Comparator
                    .comparing((IndexedRow row) -> row.row().complete())
                    .thenComparingInt(IndexedRow::index));

            for (IndexedRow indexedRow : sortedRows) {
                AdvancementProgressModule.Row row = indexedRow.row();
                String rowKey = "row:" + indexedRow.index();
                lines.add(new ProgressLine(rowKey, row.label(), row.complete(), 0, true));

                List<IndexedRow> sortedOptions = new ArrayList<>();
                for (int i = 0; i < row.options().size(); i++) {
                    sortedOptions.add(new IndexedRow(i, row.options().get(i)));
                }
                sortedOptions.sort(Comparator
                        .comparing((IndexedRow option) -> option.row().complete())
                        .thenComparingInt(IndexedRow::index));

                for (IndexedRow option : sortedOptions) {
                    lines.add(new ProgressLine(rowKey + ":option:" + option.index(), option.row().label(), option.row().complete(), 12, false));
                }
            }
            return lines;
        }

        /**
         * The first lineBudget lines. A negative budget gives an empty list.
         */
        private List<ProgressLine> visibleLines(int lineBudget) {
            return lines().stream().limit(Math.max(0, lineBudget)).toList();
        }

        /**
         * Counts top-level rows only. Options do not add to the bar, whose total is rows().size().
         */
        private int completedCount() {
            int count = 0;
            for (AdvancementProgressModule.Row row : this.rows) {
                if (row.complete()) {
                    count++;
                }
            }
            return count;
        }

        private int visibleLineCount() {
            // One of MAX_LINES is left for the progress bar.
            return Math.min(TrackingHudBox.MAX_LINES - 1, lines().size());
        }
    }

    private record IndexedRow(int index, AdvancementProgressModule.Row row) {
    }

    /**
     * key is the identity used by the completion and index maps and by the spotlight.
     */
    private record ProgressLine(String key, String label, boolean complete, int indent, boolean checkbox) {
    }

    /**
     * Copies the line's fields so the spotlight can still be drawn after the line has moved or
     * left the visible list.
     */
    private record Spotlight(String key, String label, int indent, boolean checkbox, int sourceLineIndex, long startedAt) {
    }
}
