/*
 * Static layout and drawing helpers for HUD tracking panels, built on an 8 px padding and a 13 px
 * row pitch. A panel is drawn in order: box, then title, then progress bar, then rows. Each render
 * method takes the current y and returns the y where the next element should start, so callers
 * chain them. Row helpers fade every colour by an alpha factor and shorten labels with "..." to
 * fit the content width.
 */
package lol.sven.svenswiki.hud;

import java.util.List;

import lol.sven.svenswiki.gui.wiki.modules.ModuleCrafting;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public final class TrackingHudBox {
	/**
	 * Counts the progress-bar line as well as task rows; heightForLines clamps to this.
	 */
	public static final int MAX_LINES = 8;

	private static final int PADDING = 8;
	private static final int ROW_HEIGHT = 13;
	private static final int CHECK_SIZE = 8;
	private static final int BAR_HEIGHT = 7;
	private static final int BACKGROUND_COLOR = 0xAA111111;
	private static final int BORDER_LIGHT = 0xFF666666;
	private static final int BORDER_DARK = 0xFF111111;
	private static final int TEXT_COLOR = 0xFFFFFFFF;
	private static final int MUTED_TEXT_COLOR = 0xFFAAAAAA;
	private static final int BAR_TRACK = 0xFF242424;
	private static final int BAR_FILL = 0xFFBDBDBD;
	private static final int BOX_OUTER = 0xFFBDBDBD;
	private static final int BOX_INNER = 0xAA111111;
	private static final int BOX_FILL = 0xFFE0E0E0;

	private TrackingHudBox() {
	}

	public static int contentX(int x) {
		return x + PADDING;
	}

	public static int contentY(int y) {
		return y + PADDING;
	}

	public static int contentWidth(int width) {
		// Never below 1, so text splitting and truncation always get a positive width.
		return Math.max(1, width - PADDING * 2);
	}

	/**
	 * Mirrors the title allowance used by renderTitle. Example: with a font line height of 9 and 8
	 * lines, 8 + 9 + 6 + 104 + 8 = 135 px.
	 */
	public static int heightForLines(Font font, int lineCount) {
		int cappedLines = Math.min(MAX_LINES, Math.max(1, lineCount));
		return PADDING + font.lineHeight + 6 + cappedLines * ROW_HEIGHT + PADDING;
	}

	public static void renderBox(GuiGraphicsExtractor graphics, int x, int y, int width, int height) {
		ModuleCrafting.fill(graphics, x, y, x + width, y + height, BACKGROUND_COLOR);
		ModuleCrafting.outline(graphics, x, y, width, height, BORDER_DARK, BORDER_LIGHT);
	}

	public static int renderTitle(GuiGraphicsExtractor graphics, Font font, String title, int x, int y) {
		graphics.text(font, title, contentX(x), contentY(y), TEXT_COLOR, true);
		return contentY(y) + font.lineHeight + 6;
	}

	/**
	 * Returns how many wrapped lines were drawn, not a y position, and stops once lineBudget lines
	 * are used.
	 */
	public static int renderWrappedText(GuiGraphicsExtractor graphics, Font font, String text, int x, int y, int width, int lineBudget) {
		int drawY = y;
		List<FormattedCharSequence> lines = font.split(FormattedText.of(text), contentWidth(width));
		int rendered = 0;

		for (FormattedCharSequence line : lines) {
			if (rendered >= lineBudget)
				break;

			graphics.text(font, line, contentX(x), drawY + 2, TEXT_COLOR, false);
			drawY += ROW_HEIGHT;
			rendered++;
		}

		return rendered;
	}

	/**
	 * The bar shrinks to leave room for the "completed/total" label plus padding on the right.
	 */
	public static int renderProgressBar(GuiGraphicsExtractor graphics, Font font, int x, int y, int width, float displayedCompleted, int completed, int total) {
		String label = completed + "/" + total;
		int labelWidth = font.width(label);
		int innerWidth = Math.max(1, contentWidth(width) - labelWidth - PADDING);
		int barX = contentX(x);
		ModuleCrafting.fill(graphics, barX, y, barX + innerWidth, y + BAR_HEIGHT, BAR_TRACK);

		if (total > 0 && displayedCompleted > 0) {
			// The fill sits 1 px inside the track. Example: inner width 100 with 2.5 of 5
			// displayed gives round(98 * 0.5) = 49 px.
			int fillWidth = Math.round((innerWidth - 2) * Math.min(1.0F, displayedCompleted / (float) total));
			ModuleCrafting.fill(graphics, barX + 1, y + 1, barX + 1 + fillWidth, y + BAR_HEIGHT - 1, BAR_FILL);
		}

		graphics.text(font, label, barX + innerWidth + PADDING, y + (BAR_HEIGHT - font.lineHeight) / 2, TEXT_COLOR, false);
		// The 7 px bar plus 5 px spacing, so the next element starts 12 px below.
		return y + BAR_HEIGHT + 5;
	}

	public static int renderProgressRow(GuiGraphicsExtractor graphics, Font font, String label, boolean complete, int x, int y, int width, int indent) {
		// Static row: fully opaque, with the checkbox fully filled when complete and empty
		// otherwise.
		return renderProgressRow(graphics, font, label, complete, x, y, width, indent, 1.0F, complete ? 1.0F : 0.0F);
	}

	/**
	 * The checkbox is an 8 px square 2 px below the row top, with a 1 px inset inner square. Its
	 * fill square is inset 2 px and has side round(4 * fillProgress), so 0.5 gives a 2 px square.
	 */
	public static int renderProgressRow(GuiGraphicsExtractor graphics, Font font, String label, boolean complete, int x, int y, int width, int indent, float alpha, float fillProgress) {
		int textColor = withAlpha(complete ? TEXT_COLOR : MUTED_TEXT_COLOR, alpha);
		int boxOuter = withAlpha(BOX_OUTER, alpha);
		int boxInner = withAlpha(BOX_INNER, alpha);
		int boxFill = withAlpha(BOX_FILL, alpha);
		int rowX = contentX(x) + indent;
		int boxY = y + 2;
		ModuleCrafting.fill(graphics, rowX, boxY, rowX + CHECK_SIZE, boxY + CHECK_SIZE, boxOuter);
		ModuleCrafting.fill(graphics, rowX + 1, boxY + 1, rowX + CHECK_SIZE - 1, boxY + CHECK_SIZE - 1, boxInner);

		if (fillProgress > 0)
			ModuleCrafting.fill(graphics, rowX + 2, boxY + 2, rowX + 2 + Math.round((CHECK_SIZE - 4) * Math.min(1.0F, fillProgress)), boxY + 2 + Math.round((CHECK_SIZE - 4) * Math.min(1.0F, fillProgress)), boxFill);

		int labelX = rowX + CHECK_SIZE + 6;
		// The label may extend only to the right edge of the content area.
		int maxLabelWidth = Math.max(1, contentX(x) + contentWidth(width) - labelX);
		String shown = truncate(font, label, maxLabelWidth);
		graphics.text(font, shown, labelX, y + (ROW_HEIGHT - font.lineHeight) / 2, textColor, false);
		return y + ROW_HEIGHT;
	}

	/**
	 * Like a progress row but without a checkbox, so the label starts at the indent.
	 */
	public static int renderOptionRow(GuiGraphicsExtractor graphics, Font font, String label, boolean complete, int x, int y, int width, int indent) {
		return renderOptionRow(graphics, font, label, complete, x, y, width, indent, 1.0F);
	}

	public static int renderOptionRow(GuiGraphicsExtractor graphics, Font font, String label, boolean complete, int x, int y, int width, int indent, float alpha) {
		int labelX = contentX(x) + indent;
		int maxLabelWidth = Math.max(1, contentX(x) + contentWidth(width) - labelX);
		String shown = truncate(font, label, maxLabelWidth);
		graphics.text(font, shown, labelX, y + (ROW_HEIGHT - font.lineHeight) / 2, withAlpha(complete ? TEXT_COLOR : MUTED_TEXT_COLOR, alpha), false);
		return y + ROW_HEIGHT;
	}

	public static int rowHeight() {
		return ROW_HEIGHT;
	}

	/**
	 * Scales the colour's existing alpha rather than replacing it. Example: 0xAA (170) at 0.5
	 * becomes 85.
	 */
	public static int withAlpha(int color, float alpha) {
		int sourceAlpha = (color >>> 24) & 0xFF;
		int outAlpha = Math.max(0, Math.min(255, Math.round(sourceAlpha * alpha)));
		return (color & 0x00FFFFFF) | (outAlpha << 24);
	}

	/**
	 * Removes one trailing character at a time until text plus "..." fits, then trims whitespace.
	 * If nothing fits, the result is just "...".
	 */
	public static String truncate(Font font, String value, int maxWidth) {
		if (font.width(value) <= maxWidth)
			return value;

		String suffix = "...";
		int suffixWidth = font.width(suffix);
		String truncated = value;

		while (!truncated.isEmpty() && font.width(truncated) + suffixWidth > maxWidth)
			truncated = truncated.substring(0, truncated.length() - 1);

		return truncated.trim() + suffix;
	}
}
