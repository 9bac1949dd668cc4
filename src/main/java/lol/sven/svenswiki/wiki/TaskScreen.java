/*
 * A Minecraft client screen for viewing and editing the tasks held by TaskTracker. A form adds
 * either a free-text task or an item-collection task (item id plus amount), and a scrollable list
 * shows each task with buttons to toggle completion, toggle HUD display, or remove it. All layout
 * is computed in init(). Any change to the tasks or the scroll position calls rebuildWidgets,
 * which runs init() again and recreates every widget, so rebuildKeepingForm copies the typed text
 * and focus over to the new fields. An item-search dropdown under the item field suggests registry
 * items, gets clicks before other widgets, and fills the field when a suggestion is picked.
 */
package lol.sven.svenswiki.wiki;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lol.sven.svenswiki.gui.BackgroundPanel;
import lol.sven.svenswiki.gui.Bounds;
import lol.sven.svenswiki.gui.TransparentButton;
import lol.sven.svenswiki.gui.UIElement;
import lol.sven.svenswiki.gui.wiki.SearchBar;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.NonNull;

public class TaskScreen extends Screen {

    private static final int PADDING = 8;
    private static final int BUTTON_SIZE = 20;
    private static final int PANEL_WIDTH = 520;
    /**
     * Rows are placed on a 32-pixel stride (ROW_HEIGHT plus ROW_GAP), used both for positioning
     * rows and for maxScroll.
     */
    private static final int ROW_HEIGHT = 26;
    private static final int ROW_GAP = 6;
    private static final int SCROLL_STEP = 18;

    /**
     * Screen shown again by onClose; open() sets it to whatever screen was current.
     */
    private final Screen parent;
    private SearchBar taskTextBox;
    private SearchBar itemIdBox;
    private SearchBar amountBox;
    private ItemSearchDropdown itemSearchDropdown;
    /**
     * Pixels scrolled down the task list; it is a field so it survives rebuilds, and it is clamped
     * to 0..maxScroll both here in rebuildTaskRows and in mouseScrolled.
     */
    private double scrollOffset;

    public TaskScreen(Screen parent) {
        super(Component.translatable("svenswiki.tasks.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        super.init();

        // Full-window dimming backdrop, added first so it draws beneath everything else.
        this.addRenderableOnly(new BackgroundPanel(0, 0, width, height, 0x60000000));

        // Panel width is capped at 520 but shrinks to leave PADDING on each side; for example a
        // 400-pixel-wide window gives panelW 384 and panelX 8.
        int panelW = Math.min(PANEL_WIDTH, width - PADDING * 2);
        int panelX = (width - panelW) / 2;
        int panelY = PADDING;
        int panelH = height - PADDING * 2;

        this.addRenderableOnly(new BackgroundPanel(panelX, panelY, panelW, panelH,
                0x80000000, true));

        this.addRenderableWidget(new TransparentButton(panelX + panelW - PADDING - BUTTON_SIZE,
                panelY + PADDING, BUTTON_SIZE, BUTTON_SIZE, Component.literal("x"),
                this::onClose));
        this.addRenderableOnly(new Label(panelX + PADDING, panelY + PADDING,
                Component.translatable("svenswiki.tasks.title"), 0xFFFFFFFF, true));

        int formX = panelX + PADDING;
        // The form starts below the title row: with panelY 8 this is 8 + 16 + 22 = 46.
        int formY = panelY + PADDING * 2 + 22;
        int formW = panelW - PADDING * 2;
        this.addRenderableOnly(new Label(formX + 5, formY - 10,
                Component.translatable("svenswiki.tasks.self_hint"), 0xFFAAAAAA, false));
        // The text field leaves 78 pixels on the right: 72 for the add button plus a 6-pixel gap.
        taskTextBox = this.addRenderableWidget(new SearchBar(formX, formY, formW - 78,
                BUTTON_SIZE, value -> {}, Component.translatable("svenswiki.tasks.self_hint_bar")));
        this.addRenderableWidget(new TransparentButton(formX + formW - 72, formY, 72, BUTTON_SIZE,
                Component.translatable("svenswiki.tasks.add"), this::addSelfTask));

        int itemY = formY + BUTTON_SIZE + 16;
        this.addRenderableOnly(new Label(formX + 5, itemY - 10,
                Component.translatable("svenswiki.tasks.item_hint"), 0xFFAAAAAA, false));
        // The item field leaves 156 pixels for the 72-wide amount box at formW-150 and the 72-wide
        // add button at formW-72, each with a 6-pixel gap.
        itemIdBox = this.addRenderableWidget(new SearchBar(formX, itemY, formW - 156,
                BUTTON_SIZE, value -> {}));
        // Created here but added as a widget only at the end of init(), after the rows.
        itemSearchDropdown = new ItemSearchDropdown(formX, itemY + BUTTON_SIZE + 2,
                formW - 156, itemIdBox);
        amountBox = new SearchBar(formX + formW - 150, itemY,
                72, BUTTON_SIZE, value -> {});
        // The amount starts at 1, the same value addItemTask falls back to when the text does not
        // parse.
        amountBox.setSearchTextSilently("1");
        this.addRenderableWidget(amountBox);
        this.addRenderableWidget(new TransparentButton(formX + formW - 72, itemY, 72, BUTTON_SIZE,
                Component.translatable("svenswiki.tasks.add_item"), this::addItemTask));

        // With panelY 8 this gives itemY 82 and listY 116; mouseScrolled repeats the same sum, so
        // any spacing change here must be mirrored there.
        int listY = itemY + BUTTON_SIZE + 14;
        rebuildTaskRows(panelX, listY, panelW, panelY + panelH - PADDING);
        // Added last so the dropdown is drawn above the task rows.
        this.addRenderableWidget(itemSearchDropdown);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // The dropdown overlaps the task rows, so it is asked first; when it takes the click,
        // super is skipped and the button underneath does not also fire.
        if (itemSearchDropdown != null && itemSearchDropdown.mouseClicked(event, doubleClick)) {
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    private void rebuildTaskRows(int panelX, int listY, int panelW, int listBottom) {
        List<TaskTracker.Task> tasks = TaskTracker.tasks();
        int rowW = panelW - PADDING * 2;
        int visibleH = Math.max(0, listBottom - listY);
        int maxScroll = maxScroll(tasks.size(), visibleH);
        // Clamping is needed before use because removing a task or resizing the window can shrink
        // maxScroll below the stored offset.
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));
        int yOffset = (int) Math.round(scrollOffset);

        for (int i = 0; i < tasks.size(); i++) {
            TaskTracker.Task task = tasks.get(i);
            int y = listY + i * (ROW_HEIGHT + ROW_GAP) - yOffset;
            // Only rows lying wholly above or below the list area are skipped. For example, with
            // listY 116 and an offset of 40, row 1 sits at y=108, and since 108+26 >= 116 it is
            // still added.
            if (y + ROW_HEIGHT < listY || y > listBottom) {
                continue;
            }
            int x = panelX + PADDING;
            this.addRenderableOnly(new TaskRowBackground(x, y, rowW, ROW_HEIGHT, task));
            // The three buttons are right-aligned in the row: completion at rowW-180 (52 wide),
            // HUD at rowW-122 (54 wide), remove at rowW-62 (58 wide).
            this.addRenderableWidget(new TransparentButton(x + rowW - 180, y + 3, 52, BUTTON_SIZE,
                    completionLabel(task), () -> {
                // Each action changes TaskTracker and then rebuilds, so the button labels and the
                // set of rows reflect the change; the lambda acts on the task's id, not its list
                // index.
                TaskTracker.toggleManualComplete(task.id());
                rebuildKeepingForm();
            }));
            this.addRenderableWidget(new TransparentButton(x + rowW - 122, y + 3, 54, BUTTON_SIZE,
                    hudLabel(task), () -> {
                TaskTracker.toggleHud(task.id());
                rebuildKeepingForm();
            }));
            this.addRenderableWidget(new TransparentButton(x + rowW - 62, y + 3, 58, BUTTON_SIZE,
                    Component.translatable("svenswiki.tasks.remove"), () -> {
                TaskTracker.remove(task.id());
                rebuildKeepingForm();
            }));
        }
    }

    private Component completionLabel(TaskTracker.Task task) {
        // The label names the action the button will perform, so a task that is already complete
        // shows the uncross text.
        return Component.translatable(TaskTracker.isComplete(task) ? "svenswiki.tasks.uncross"
                : "svenswiki.tasks.cross");
    }

    private Component hudLabel(TaskTracker.Task task) {
        return Component.translatable(task.showOnHud() ? "svenswiki.tasks.hud_on"
                : "svenswiki.tasks.hud_off");
    }

    private void addSelfTask() {
        TaskTracker.addSelfDefinedTask(taskTextBox.getSearchText());
        // This calls rebuildWidgets directly rather than rebuildKeepingForm, so the form comes
        // back as init() builds it, with the amount box reset to 1.
        rebuildWidgets();
    }

    private void addItemTask() {
        int amount = 1;
        try {
            // Unparseable input keeps the default: "abc" gives 1, while " 12 " gives 12 after
            // trimming. Zero or negative numbers are passed through unchanged.
            amount = Integer.parseInt(amountBox.getSearchText().trim());
        } catch (NumberFormatException ignored) {
        }
        TaskTracker.addItemCollectionTask(itemIdBox.getSearchText(), amount);
        rebuildWidgets();
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double xAmount, double yAmount) {
        // Child widgets get the scroll first; only an unconsumed scroll moves the list.
        if (super.mouseScrolled(mouseX, mouseY, xAmount, yAmount)) {
            return true;
        }
        int panelY = PADDING;
        int panelH = height - PADDING * 2;
        // Same list top as computed in init().
        int listY = panelY + PADDING * 2 + 22 + BUTTON_SIZE + 16 + BUTTON_SIZE + 14;
        // For a window 300 pixels high: the panel bottom is 284, so 284 - 8 - 116 = 160 visible
        // pixels; with 10 tasks maxScroll is 314 - 160 = 154.
        int visibleH = Math.max(0, panelY + panelH - PADDING - listY);
        int maxScroll = maxScroll(TaskTracker.tasks().size(), visibleH);
        // Each notch moves 18 pixels, and a positive yAmount moves the offset toward 0. The event
        // is always reported as handled, even when the offset is already at a bound.
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - yAmount * SCROLL_STEP));
        rebuildKeepingForm();
        return true;
    }

    /**
     * Rebuilds the rows while keeping what was typed into the form and which field had focus.
     */
    private void rebuildKeepingForm() {
        // The old fields must be captured before rebuildWidgets, because init() assigns new
        // instances to them; both arrays must list the fields in the same order.
        SearchBar[] old = {taskTextBox, itemIdBox, amountBox};
        rebuildWidgets();
        SearchBar[] rebuilt = {taskTextBox, itemIdBox, amountBox};
        for (int i = 0; i < old.length; i++) {
            rebuilt[i].setSearchTextSilently(old[i].getSearchText());
            if (old[i].isFocused()) {
                // Focus is moved onto the new instance; otherwise scrolling while typing would
                // leave no field focused.
                setFocused(rebuilt[i]);
            }
        }
    }

    private int maxScroll(int taskCount, int visibleH) {
        // The trailing gap after the last row is excluded: 3 tasks give 3*32-6 = 90 pixels, and 0
        // tasks give -6, clamped to 0.
        int contentH = Math.max(0, taskCount * (ROW_HEIGHT + ROW_GAP) - ROW_GAP);
        return Math.max(0, contentH - visibleH);
    }

    @Override
    public void onClose() {
        // Shows the parent screen instead of leaving the player with no screen.
        Minecraft.getInstance().setScreenAndShow(parent);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running underneath in single-player.
        return false;
    }

    public static void open(Minecraft mc) {
        // The currently shown screen becomes the parent, so closing returns to it.
        mc.setScreenAndShow(new TaskScreen(mc.gui.screen()));
    }

    /**
     * A row panel that also draws the task's label, choosing white for complete tasks and grey
     * otherwise; the completion state is checked again on every render.
     */
    private static final class TaskRowBackground extends BackgroundPanel {

        private final TaskTracker.Task task;

        private TaskRowBackground(int x, int y, int width, int height, TaskTracker.Task task) {
            super(x, y, width, height, 0x70000000, true);
            this.task = task;
        }

        @Override
        public void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
                           float partialTick) {
            super.render(graphics, mouseX, mouseY, partialTick);
            int color = TaskTracker.isComplete(task) ? 0xFFFFFFFF : 0xFFAAAAAA;
            graphics.text(font, TaskTracker.label(task), getX() + 8, getY() + 8, color, false);
        }
    }

    /**
     * A text-only element whose input handlers all return false, so it never consumes events meant
     * for widgets beneath it.
     */
    private static final class Label extends UIElement
            implements Renderable {

        private final Bounds bounds;
        private final Component text;
        private final int color;
        private final boolean shadow;

        private Label(int x, int y, Component text, int color, boolean shadow) {
            // Only the position matters, because render draws from getX/getY, so the size is a
            // nominal 1x1.
            this.bounds = new Bounds(x, y, 1, 1);
            this.text = text;
            this.color = color;
            this.shadow = shadow;
        }

        @Override
        public @NonNull Bounds getBounds() {
            return bounds;
        }

        @Override
        public void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
                           float partialTick) {
            graphics.text(font, text, getX(), getY(), color, shadow);
        }

        @Override
        public boolean mouseScrolled(double mouseX, double mouseY, double xAmount, double yAmount) {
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

    /**
     * A suggestion list that recomputes its results from the input field on every render and every
     * click, holding no cached results between calls.
     */
    private static final class ItemSearchDropdown extends UIElement
            implements Renderable {

        private static final int ROW_HEIGHT = 18;
        private static final int MAX_RESULTS = 6;

        private final Bounds bounds;
        private final SearchBar input;

        private ItemSearchDropdown(int x, int y, int width, SearchBar input) {
            // The bounds always span MAX_RESULTS rows (108 pixels) whatever the current count, so
            // mouseClicked must reject indexes beyond the actual list.
            this.bounds = new Bounds(x, y, width, ROW_HEIGHT * MAX_RESULTS);
            this.input = input;
        }

        @Override
        public @NonNull Bounds getBounds() {
            return bounds;
        }

        @Override
        public void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
                           float partialTick) {
            List<ItemSuggestion> suggestions = suggestions();
            if (suggestions.isEmpty()) {
                return;
            }

            // The drawn height follows the actual count; for example 2 suggestions give a 36-pixel
            // box.
            int height = suggestions.size() * ROW_HEIGHT;
            drawRect(graphics, getX(), getY(), getLimitX(), getY() + height, 0xE0111111);
            drawBorder(graphics, getX(), getY(), getLimitX(), getY() + height, 0xFF666666);
            for (int i = 0; i < suggestions.size(); i++) {
                int y = getY() + i * ROW_HEIGHT;
                if (mouseX >= getX() && mouseX < getLimitX()
                        && mouseY >= y && mouseY < y + ROW_HEIGHT) {
                    drawRect(graphics, getX() + 1, y + 1, getLimitX() - 1, y + ROW_HEIGHT - 1,
                            0xFF1A1A1A);
                }
                ItemSuggestion suggestion = suggestions.get(i);
                String label = suggestion.name() + " (" + suggestion.id() + ")";
                // The text is cut to width-8 to match the 4-pixel inset on each side.
                graphics.text(font, truncateTextToFit(label, getWidth() - 8), getX() + 4,
                        y + 5, 0xFFFFFFFF, false);
            }
        }

        @Override
        public boolean mouseScrolled(double mouseX, double mouseY, double xAmount, double yAmount) {
            return false;
        }

        @Override
        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            List<ItemSuggestion> suggestions = suggestions();
            // An empty list (unfocused field or blank query) means nothing is shown, so the click
            // is passed on.
            if (suggestions.isEmpty() || !isMouseOver(event.x(), event.y())) {
                return false;
            }
            // The row is taken from the offset below the top; a click 40 pixels down gives index
            // 2.
            int index = (int) ((event.y() - getY()) / ROW_HEIGHT);
            if (index < 0 || index >= suggestions.size()) {
                return false;
            }
            // The field receives the full namespaced id. Unfocusing it then hides the dropdown,
            // because suggestions() returns nothing for an unfocused field.
            input.setSearchText(suggestions.get(index).id().toString());
            input.setFocused(false);
            playClickSound();
            return true;
        }

        @Override
        public boolean mouseReleased(MouseButtonEvent event) {
            return false;
        }

        @Override
        public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
            return false;
        }

        // Exact matches rank first, then prefix matches, then substring matches.
        private List<ItemSuggestion> suggestions() {
            if (!input.isFocused()) {
                return List.of();
            }

            String query = input.getSearchText().trim().toLowerCase(Locale.ROOT);
            if (query.isBlank()) {
                return List.of();
            }

            List<ItemSuggestion> exact = new ArrayList<>();
            List<ItemSuggestion> startsWith = new ArrayList<>();
            List<ItemSuggestion> contains = new ArrayList<>();

            // Each call scans every registered item except air, building its id, path and display
            // name.
            for (Item item : BuiltInRegistries.ITEM) {
                if (item == Items.AIR) {
                    continue;
                }
                Identifier id = BuiltInRegistries.ITEM.getKey(item);
                String idText = id.toString().toLowerCase(Locale.ROOT);
                String pathText = id.getPath().toLowerCase(Locale.ROOT);
                String name = item.getDefaultInstance().getHoverName().getString();
                String nameText = name.toLowerCase(Locale.ROOT);
                ItemSuggestion suggestion = new ItemSuggestion(id, name);

                // An exact match can be on the full id, the path alone, or the display name. For
                // example, "stone" matches minecraft:stone exactly, stone_bricks by prefix, and
                // cobblestone by substring.
                if (idText.equals(query) || pathText.equals(query) || nameText.equals(query)) {
                    exact.add(suggestion);
                } else if (idText.startsWith(query) || pathText.startsWith(query)
                        || nameText.startsWith(query)) {
                    startsWith.add(suggestion);
                } else if (idText.contains(query) || nameText.contains(query)) {
                    contains.add(suggestion);
                }
            }

            // Tiers are appended in order, so earlier tiers fill the six slots first.
            List<ItemSuggestion> results = new ArrayList<>(MAX_RESULTS);
            appendResults(results, exact);
            appendResults(results, startsWith);
            appendResults(results, contains);
            return results;
        }

        private static void appendResults(List<ItemSuggestion> results,
                                          List<ItemSuggestion> source) {
            for (ItemSuggestion suggestion : source) {
                // Once six results are collected, the rest of this tier is dropped, and later
                // tiers add nothing.
                if (results.size() >= MAX_RESULTS) {
                    return;
                }
                results.add(suggestion);
            }
        }

        /**
         * Pairs the registry id, which is written into the field on selection, with the display
         * name, which is shown only in the label.
         */
        private record ItemSuggestion(Identifier id, String name) {
        }
    }
}
