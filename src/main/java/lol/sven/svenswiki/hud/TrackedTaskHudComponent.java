/*
 * Builds the "Tasks" HUD panel from the tracker's tasks that are flagged to show on the HUD,
 * drawing a box, title, smoothed progress bar and up to seven checkbox rows through
 * TrackingHudBox. Each render compares every task's completion with the previous frame. When a
 * task turns complete, a spotlight copy of its row slides from the row it last occupied into the
 * top slot, fills its checkbox and fades out over 2200 ms, while its normal row is hidden. When
 * the spotlight expires, the remaining rows ease back up by one row over 300 ms.
 */
package lol.sven.svenswiki.hud;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lol.sven.svenswiki.wiki.TaskTracker;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public class TrackedTaskHudComponent implements HudComponent {
	private static final long SPOTLIGHT_DURATION_MS = 2200;
	private static final long SPOTLIGHT_SLIDE_MS = 350;
	private static final long SPOTLIGHT_FILL_MS = 500;
	private static final long SPOTLIGHT_FADE_START_MS = 1350;
	private static final long ROW_RESTORE_MS = 300;
	private static final float PROGRESS_ANIMATION_SPEED = 10.0F;

	/**
	 * Completion state of each task key as of the last render, used to detect an
	 * incomplete-to-complete transition.
	 */
	private final Map<String, Boolean> previousCompletion = new HashMap<>();
	/**
	 * Row index each task had in the previous frame's visible list, used as the spotlight's slide
	 * origin.
	 */
	private final Map<String, Integer> previousVisibleLineIndexes = new HashMap<>();
	/**
	 * False until the first render, so tasks already complete on first sight never trigger a
	 * spotlight.
	 */
	private boolean hasPreviousCompletion;
	private Spotlight spotlight;
	/**
	 * Zero means no restore animation is running.
	 */
	private long rowRestoreStartedAt;
	/**
	 * Negative and lastRenderAt of zero act as "not yet initialised" markers, so the first frame
	 * snaps straight to the real count.
	 */
	private float displayedCompleted = -1.0F;
	private long lastRenderAt;

	@Override
	public boolean isVisible(Minecraft minecraft) {
		return !visibleTasks().isEmpty();
	}

	@Override
	public int getHeight(Font font, int width) {
		// The extra line reserves space for the progress bar (12 px, less than one 13 px row), and
		// task rows are capped at seven, so at most eight lines total.
		return TrackingHudBox.heightForLines(font, 1 + Math.min(TrackingHudBox.MAX_LINES - 1, visibleTasks().size()));
	}

	@Override
	public void render(GuiGraphicsExtractor graphics, Minecraft minecraft, Font font, int x, int y, int width) {
		List<TaskLine> lines = visibleTasks();

		if (lines.isEmpty())
			return;

		int height = getHeight(font, width);
		TrackingHudBox.renderBox(graphics, x, y, width, height);
		int drawY = TrackingHudBox.renderTitle(graphics, font, "Tasks", x, y);
		int completedCount = completedCount(lines);
		updateDisplayedProgress(completedCount);
		drawY = TrackingHudBox.renderProgressBar(graphics, font, x, drawY, width, displayedCompleted, completedCount,
				lines.size());

		int remainingLines = TrackingHudBox.MAX_LINES - 1;
		List<TaskLine> visibleLines = lines.stream()
				.limit(remainingLines)
				.toList();

		// Must run before rememberVisibleLines, because it reads the indexes recorded in the
		// previous frame.
		detectOffscreenCompletions(lines, visibleLines);
		rememberVisibleLines(visibleLines);
		Spotlight activeSpotlight = activeSpotlight();
		int rowBaseY = drawY;
		// Clips the spotlight's slide and the restore offset so rows drawn below their final
		// position cannot spill outside the box.
		graphics.enableScissor(x, y, x + width, y + height);

		// The spotlight takes the top row slot, and the ordinary rows start one row lower with one
		// fewer row available.
		if (activeSpotlight != null && remainingLines > 0) {
			renderSpotlight(graphics, font, activeSpotlight, x, drawY, width, remainingLines);
			rowBaseY += TrackingHudBox.rowHeight();
			remainingLines--;
		} else {
			rowBaseY += rowRestoreOffset();
		}

		for (TaskLine line : visibleLines) {
			if (remainingLines <= 0)
				break;

			if (activeSpotlight != null && activeSpotlight.key().equals(line.key()))
				continue;

			rowBaseY = TrackingHudBox.renderProgressRow(graphics, font, line.label(), line.complete(), x, rowBaseY, width, 0);
			remainingLines--;
		}

		graphics.disableScissor();
	}

	private List<TaskLine> visibleTasks() {
		return TaskTracker.tasks().stream()
				.filter(TaskTracker.Task::showOnHud)
				.map(task -> new TaskLine(task.id(), TaskTracker.label(task), TaskTracker.isComplete(task)))
				.toList();
	}

	private static int completedCount(List<TaskLine> lines) {
		int count = 0;

		for (TaskLine line : lines) {
			if (line.complete())
				count++;
		}

		return count;
	}

	/**
	 * Exponential smoothing toward the real count. Example: with delta capped at 0.05 s, factor is
	 * 1 - e^-0.5 ≈ 0.393, so moving from 2 to 3 reaches about 2.39 after one frame, then snaps
	 * once within 0.01.
	 */
	private void updateDisplayedProgress(int completedCount) {
		long now = System.currentTimeMillis();

		if (displayedCompleted < 0.0F || lastRenderAt == 0L) {
			displayedCompleted = completedCount;
			lastRenderAt = now;
			return;
		}

		// Capping the step at 50 ms keeps a long pause between renders from jumping the bar in one
		// frame.
		float deltaSeconds = Math.min(0.05F, (now - lastRenderAt) / 1000.0F);
		lastRenderAt = now;
		float factor = 1.0F - (float) Math.exp(-PROGRESS_ANIMATION_SPEED * deltaSeconds);
		displayedCompleted += (completedCount - displayedCompleted) * factor;

		if (Math.abs(completedCount - displayedCompleted) < 0.01F)
			displayedCompleted = completedCount;
	}

	private void detectOffscreenCompletions(List<TaskLine> lines, List<TaskLine> visibleLines) {
		Map<String, Boolean> currentCompletion = new HashMap<>();
		TaskLine spotlightCandidate = null;
		int spotlightSourceLine = Math.max(1, visibleLines.size() - 1);

		for (TaskLine line : lines) {
			currentCompletion.put(line.key(), line.complete());
			// A task with no previous entry defaults to its current state, so newly appearing
			// tasks count as unchanged.
			boolean wasComplete = previousCompletion.getOrDefault(line.key(), line.complete());

			if (hasPreviousCompletion && !wasComplete && line.complete()) {
				Integer previousVisibleIndex = previousVisibleLineIndexes.get(line.key());
				// Without a remembered index the slide starts from the last visible row, at least
				// index 1.
				spotlightSourceLine = previousVisibleIndex != null ? previousVisibleIndex : Math.max(1, visibleLines.size() - 1);
				spotlightCandidate = line;
				// Only the first newly completed task in list order becomes the spotlight.
				break;
			}
		}

		previousCompletion.clear();
		previousCompletion.putAll(currentCompletion);
		hasPreviousCompletion = true;

		if (spotlightCandidate != null) {
			spotlight = new Spotlight(spotlightCandidate.key(), spotlightCandidate.label(), spotlightSourceLine, System.currentTimeMillis());
			// A new spotlight cancels any row-restore animation still running.
			rowRestoreStartedAt = 0L;
		}
	}

	private void rememberVisibleLines(List<TaskLine> visibleLines) {
		previousVisibleLineIndexes.clear();

		for (int i = 0; i < visibleLines.size(); i++)
			previousVisibleLineIndexes.put(visibleLines.get(i).key(), i);
	}

	private Spotlight activeSpotlight() {
		if (spotlight == null)
			return null;

		long now = System.currentTimeMillis();
		// Expiry happens here, during render, and starts the row-restore animation at the same
		// moment.
		if (now - spotlight.startedAt() >= SPOTLIGHT_DURATION_MS) {
			spotlight = null;
			rowRestoreStartedAt = now;
			return null;
		}

		return spotlight;
	}

	/**
	 * Phases by age: slide 0–350 ms, checkbox fill 350–850 ms, full opacity until 1350 ms, fade to
	 * zero by 2200 ms.
	 */
	private void renderSpotlight(GuiGraphicsExtractor graphics, Font font, Spotlight spotlight, int x, int y, int width, int availableLines) {
		long age = System.currentTimeMillis() - spotlight.startedAt();
		float slide = easeOut(Math.min(1.0F, age / (float) SPOTLIGHT_SLIDE_MS));
		long fillAge = Math.max(0, age - SPOTLIGHT_SLIDE_MS);
		float fill = easeOut(Math.min(1.0F, fillAge / (float) SPOTLIGHT_FILL_MS));
		float alpha = age <= SPOTLIGHT_FADE_START_MS ? 1.0F : 1.0F - Math.min(1.0F, (age - SPOTLIGHT_FADE_START_MS) / (float) (SPOTLIGHT_DURATION_MS - SPOTLIGHT_FADE_START_MS));
		// Example: source index 3 with 7 lines available gives 13 * min(6, 3) = 39 px. At 175 ms,
		// slide = easeOut(0.5) = 0.75, so the offset is round(0.25 * 39) = 10.
		int slideDistance = TrackingHudBox.rowHeight() * Math.min(Math.max(1, availableLines - 1), Math.max(0, spotlight.sourceLineIndex()));
		int slideOffset = Math.round((1.0F - slide) * slideDistance);

		TrackingHudBox.renderProgressRow(graphics, font, spotlight.label(), true, x, y + slideOffset, width, 0, alpha, fill);
	}

	/**
	 * Starts at one full row (13 px) and eases to 0. At 150 ms, progress = 0.75, giving round(0.25
	 * * 13) = 3 px.
	 */
	private int rowRestoreOffset() {
		if (rowRestoreStartedAt == 0L)
			return 0;

		long age = System.currentTimeMillis() - rowRestoreStartedAt;
		if (age >= ROW_RESTORE_MS) {
			rowRestoreStartedAt = 0L;
			return 0;
		}

		float progress = easeOut(age / (float) ROW_RESTORE_MS);
		return Math.round((1.0F - progress) * TrackingHudBox.rowHeight());
	}

	/**
	 * Quadratic ease-out: fast at first, slowing near 1. For example, 0.5 maps to 0.75.
	 */
	private static float easeOut(float value) {
		return 1.0F - (1.0F - value) * (1.0F - value);
	}

	/**
	 * The key is the task id, which is used for matching across frames.
	 */
	private record TaskLine(String key, String label, boolean complete) {
	}

	private record Spotlight(String key, String label, int sourceLineIndex, long startedAt) {
	}
}
