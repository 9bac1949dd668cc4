/*
 * Draws an advancement checklist panel: a translated completed-of-total summary, a progress bar,
 * and rows with checkboxes, each row optionally followed by option lines. Every height query and
 * render recomputes the layout from the available width: panelWidth chooses the panel width,
 * planColumns splits the rows into columns, and getHeight and render both build on that same plan,
 * so the reserved height matches what is drawn. Only top-level rows count toward the total.
 */
package lol.sven.svenswiki.gui.wiki.modules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class AdvancementProgressModule implements DetailModule {
    private static final int MIN_PANEL_WIDTH = 160;
    private static final int MAX_SINGLE_COLUMN_WIDTH = 248;
    private static final int PADDING = 8;
    private static final int MIN_COLUMN_WIDTH = 116;
    private static final int COLUMN_GAP = 14;
    private static final int TARGET_COLUMN_ROWS = 12;
    private static final int ROW_HEIGHT = 13;
    private static final int CHILD_INDENT = 12;
    private static final int CHECK_SIZE = 8;
    private static final int BAR_HEIGHT = 7;
    private static final int PANEL_COLOR = 0xAA111111;
    private static final int BOX_OUTER = 0xFFBDBDBD;
    private static final int BOX_INNER = 0xAA111111;
    private static final int BOX_FILL = 0xFFE0E0E0;
    private static final int BAR_TRACK = 0xFF242424;
    private static final int BAR_FILL = 0xFFBDBDBD;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int MUTED_TEXT_COLOR = 0xFFAAAAAA;

    /**
     * Copied in the constructor with List.copyOf, so later changes to the caller's list cannot
     * alter the layout between a height query and a render.
     */
    private final List<Row> rows;

    public AdvancementProgressModule(List<Row> rows) {
        this.rows = List.copyOf(rows);
    }

    @Override
    public int getHeight() {
        // At width 160 the inner width of 144 fits one column, so panelWidth takes the compact
        // branch, which returns 248 for a null font without measuring any text; the result is 160.
        return getHeight(null, MIN_PANEL_WIDTH);
    }

    @Override
    public int getHeight(Font font, int availableWidth) {
        int rowsHeight = columnHeight(planColumns(panelWidth(font, availableWidth)));
        // 8 padding, 14 for the summary line, 7 for the bar and an 8 gap make 37, then the tallest
        // column and 8 more padding; render's listY must use the same offsets.
        return PADDING + 14 + BAR_HEIGHT + 8 + rowsHeight + PADDING;
    }

    @Override
    public void render(GuiGraphicsExtractor graphics, Font font, int x, int y, int mouseX, int mouseY) {
        render(graphics, font, x, y, MIN_PANEL_WIDTH, mouseX, mouseY);
    }

    @Override
    public void render(GuiGraphicsExtractor graphics, Font font, int x, int y, int availableWidth, int mouseX, int mouseY) {
        int panelWidth = panelWidth(font, availableWidth);
        List<List<Row>> columns = planColumns(panelWidth);
        int columnWidth = columnWidth(panelWidth, columns.size());
        int completed = completedCount();
        int height = getHeight(font, availableWidth);

        ModuleCrafting.fill(graphics, x, y, x + panelWidth, y + height, PANEL_COLOR);

        int contentX = x + PADDING;
        int contentY = y + PADDING;
        graphics.text(font, Component.translatable("svenswiki.detail.advancement_progress.summary", completed, rows.size()),
                contentX, contentY, TEXT_COLOR, true);
        renderProgressBar(graphics, contentX, contentY + 14, innerWidth(panelWidth), completed);

        int listY = contentY + 14 + BAR_HEIGHT + 8;
        for (int columnIndex = 0; columnIndex < columns.size(); columnIndex++) {
            int columnX = contentX + columnIndex * (columnWidth + COLUMN_GAP);
            int drawY = listY;
            for (Row row : columns.get(columnIndex)) {
                renderRow(graphics, font, row, columnX, drawY, columnWidth, false);
                drawY += rowHeight(row);
            }
        }
    }

    private void renderProgressBar(GuiGraphicsExtractor graphics, int x, int y, int width, int completed) {
        ModuleCrafting.fill(graphics, x, y, x + width, y + BAR_HEIGHT, BAR_TRACK);
        // With no rows only the empty track is drawn, which also avoids dividing by zero.
        if (rows.isEmpty()) return;

        // The fill sits inside a one-pixel inset: at width 144 with 3 of 4 rows complete it is
        // round(142 * 0.75) = 107 pixels.
        int fillWidth = Math.round((width - 2) * ((float) completed / rows.size()));
        if (fillWidth <= 0) return;

        ModuleCrafting.fill(graphics, x + 1, y + 1, x + 1 + fillWidth, y + BAR_HEIGHT - 1, BAR_FILL);
    }

    /**
     * render always passes child as false, and the flag only indents. A row with options draws its
     * own checkbox and label, then one text line per option, 13 pixels apart, which matches
     * rowHeight.
     */
    private static void renderRow(GuiGraphicsExtractor graphics, Font font, Row row, int x, int y, int width, boolean child) {
        int labelX = child ? x + CHILD_INDENT : x;

        if (row.hasOptions()) {
            renderCheckbox(graphics, labelX, y, row.complete());
            int groupLabelX = labelX + CHECK_SIZE + 6;
            String groupLabel = truncate(font, row.label(), width - (groupLabelX - x));
            // (13 - 9) / 2 puts the text 2 pixels below the row top; complete rows use the bright
            // color, the others the muted one.
            graphics.text(font, groupLabel, groupLabelX, y + (ROW_HEIGHT - 9) / 2, row.complete() ? TEXT_COLOR : MUTED_TEXT_COLOR, false);

            int childY = y + ROW_HEIGHT;
            for (Row option : row.options()) {
                renderOption(graphics, font, option, x, childY, width);
                childY += ROW_HEIGHT;
            }
            return;
        }

        renderCheckbox(graphics, labelX, y, row.complete());
        labelX += CHECK_SIZE + 6;
        int labelWidth = width - (labelX - x);
        String label = truncate(font, row.label(), labelWidth);
        graphics.text(font, label, labelX, y + (ROW_HEIGHT - 9) / 2, row.complete() ? TEXT_COLOR : MUTED_TEXT_COLOR, false);
    }

    /**
     * Options get no checkbox; their own complete flag picks the color, independent of the parent
     * row.
     */
    private static void renderOption(GuiGraphicsExtractor graphics, Font font, Row row, int x, int y, int width) {
        int labelX = x + CHILD_INDENT;
        int labelWidth = width - (labelX - x);
        String label = truncate(font, row.label(), labelWidth);
        graphics.text(font, label, labelX, y + (ROW_HEIGHT - 9) / 2, row.complete() ? TEXT_COLOR : MUTED_TEXT_COLOR, false);
    }

    private static void renderCheckbox(GuiGraphicsExtractor graphics, int x, int y, boolean complete) {
        // The 8-pixel box is drawn 2 pixels down: a light frame, a dark interior one pixel in and,
        // when complete, a light square two pixels in.
        int boxY = y + 2;
        ModuleCrafting.fill(graphics, x, boxY, x + CHECK_SIZE, boxY + CHECK_SIZE, BOX_OUTER);
        ModuleCrafting.fill(graphics, x + 1, boxY + 1, x + CHECK_SIZE - 1, boxY + CHECK_SIZE - 1, BOX_INNER);
        if (complete) {
            ModuleCrafting.fill(graphics, x + 2, boxY + 2, x + CHECK_SIZE - 2, boxY + CHECK_SIZE - 2, BOX_FILL);
        }
    }

    private static int rowHeight(Row row) {
        // One line plus one per option; options nested below that are neither counted nor drawn.
        return ROW_HEIGHT + row.options().size() * ROW_HEIGHT;
    }

    // Splits rows into as many columns as fit, balancing the number of lines per column.
    private List<List<Row>> planColumns(int panelWidth) {
        int totalUnits = 0;
        for (Row row : rows) {
            totalUnits += rowUnits(row);
        }

        // Adding one gap to the inner width allows for n columns needing only n - 1 gaps.
        int maxColumns = Math.max(1, (innerWidth(panelWidth) + COLUMN_GAP) / (MIN_COLUMN_WIDTH + COLUMN_GAP));
        // The line count divided by 12, rounded up and at least 1, so short lists stay in one
        // column even on wide panels.
        int wantedColumns = Math.max(1, (totalUnits + TARGET_COLUMN_ROWS - 1) / TARGET_COLUMN_ROWS);
        int columnCount = Math.min(maxColumns, wantedColumns);
        List<List<Row>> columns = new ArrayList<>();
        for (int i = 0; i < columnCount; i++) {
            columns.add(new ArrayList<>());
        }

        // Example: 20 lines at panel width 400 give an inner width of 384, (384 + 14) / 130 = 3
        // possible columns and 2 wanted, so 2 columns with a target of 10.
        int targetUnits = Math.max(1, (totalUnits + columnCount - 1) / columnCount);
        int columnIndex = 0;
        int columnUnits = 0;

        for (Row row : rows) {
            int rowUnits = rowUnits(row);
            // A row is never split; it starts a new column only when the current one is non-empty
            // and would pass the target, and the last column takes everything that remains.
            if (columnIndex < columnCount - 1 && columnUnits > 0 && columnUnits + rowUnits > targetUnits) {
                columnIndex++;
                columnUnits = 0;
            }

            columns.get(columnIndex).add(row);
            columnUnits += rowUnits;
        }

        return columns;
    }

    private static int columnHeight(List<List<Row>> columns) {
        int height = 0;
        for (List<Row> column : columns) {
            int columnHeight = 0;
            for (Row row : column) {
                columnHeight += rowHeight(row);
            }
            height = Math.max(height, columnHeight);
        }
        return height;
    }

    private static int columnWidth(int panelWidth, int columnCount) {
        // With a 400 panel and 2 columns this is (384 - 14) / 2 = 185.
        return Math.max(1, (innerWidth(panelWidth) - (columnCount - 1) * COLUMN_GAP) / columnCount);
    }

    private static int rowUnits(Row row) {
        return 1 + row.options().size();
    }

    /**
     * Full width is used only when it holds more than one column; otherwise the compact width,
     * clamped to 160 through 248, is used, but never wider than what is available.
     */
    private int panelWidth(Font font, int availableWidth) {
        int width = Math.max(1, availableWidth);
        if (planColumns(width).size() > 1) {
            return width;
        }

        return Math.min(width, compactPanelWidth(font));
    }

    private int compactPanelWidth(Font font) {
        if (font == null) return MAX_SINGLE_COLUMN_WIDTH;

        int contentWidth = font.width(Component.translatable(
                "svenswiki.detail.advancement_progress.summary",
                completedCount(),
                rows.size())
        ) + PADDING * 2;

        for (Row row : rows) {
            contentWidth = Math.max(contentWidth, rowWidth(font, row, false) + PADDING * 2);
        }

        return Math.max(MIN_PANEL_WIDTH, Math.min(MAX_SINGLE_COLUMN_WIDTH, contentWidth));
    }

    /**
     * Checkbox, 6-pixel gap and label, or for a row with options the widest of that and each
     * option measured with the indent.
     */
    private static int rowWidth(Font font, Row row, boolean child) {
        int indent = child ? CHILD_INDENT : 0;
        if (row.hasOptions()) {
            int width = indent + CHECK_SIZE + 6 + font.width(row.label());
            for (Row option : row.options()) {
                width = Math.max(width, rowWidth(font, option, true));
            }
            return width;
        }

        return indent + CHECK_SIZE + 6 + font.width(row.label());
    }

    private static int innerWidth(int panelWidth) {
        return Math.max(1, panelWidth - PADDING * 2);
    }

    /**
     * Drops characters from the end until the rest plus "..." fits, then trims and appends the
     * ellipsis; if "..." alone is too wide, the result is just "...", still too wide.
     */
    private static String truncate(Font font, String value, int maxWidth) {
        if (font.width(value) <= maxWidth) return value;

        String suffix = "...";
        int suffixWidth = font.width(suffix);
        String truncated = value;
        while (!truncated.isEmpty() && font.width(truncated) + suffixWidth > maxWidth) {
            truncated = truncated.substring(0, truncated.length() - 1);
        }
        return truncated.trim() + suffix;
    }

    private int completedCount() {
        int count = 0;
        for (Row row : rows) {
            if (row.complete()) count++;
        }
        return count;
    }

    public record Row(String label, boolean complete, List<Row> options) {
        public Row(String label, boolean complete) {
            this(label, complete, List.of());
        }

        public boolean hasOptions() {
            return !options.isEmpty();
        }
    }
}
