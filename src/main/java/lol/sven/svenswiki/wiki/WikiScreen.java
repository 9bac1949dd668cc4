/*
 * Runs a full-screen wiki browser in which a left sidebar (search bar, category selector, results
 * list) drives a detail panel on the right. Typing, picking a category or clicking a result only
 * updates fields on the screen: query, category, selected result, content and saved scroll. init
 * rebuilds every widget from those fields, so a rebuild after a sidebar toggle, a tracking change
 * or a selection change keeps the same view. Calls that may rebuild first save the results scroll
 * offset, which the next results refresh puts back. Closing shows the screen that was current when
 * this one opened.
 */
package lol.sven.svenswiki.wiki;

import java.util.List;

import lol.sven.svenswiki.gui.BackgroundPanel;
import lol.sven.svenswiki.gui.TransparentButton;
import lol.sven.svenswiki.gui.wiki.SearchBar;
import lol.sven.svenswiki.gui.wiki.SearchResultsList;
import lol.sven.svenswiki.gui.wiki.WikiCategorySelector;
import lol.sven.svenswiki.gui.wiki.WikiDetailContent;
import lol.sven.svenswiki.gui.wiki.WikiDetailPanel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class WikiScreen extends Screen {
	private final Screen parent;
	private SearchBar searchBar;
	private TransparentButton closeButton;
	private TransparentButton settingsButton;
	private TransparentButton trackAdvancementButton;
	private TransparentButton toggleSidebarButton;
	private WikiCategorySelector categorySelector;
	private WikiDetailPanel detailPanel;
	private SearchResultsList resultsList;

	private String searchQuery = "";
	private WikiCategory selectedCategory = WikiCategory.ITEMS;
	private WikiDetailContent selectedContent;
	private WikiSearchResult selectedResult;
	/**
	 * Scroll offset captured before a rebuild. The next updateSearchResults applies it once and
	 * then clears the flag below.
	 */
	private double savedResultsScrollOffset;
	private boolean restoreResultsScrollOffset;
	private boolean sidebarCollapsed;
	/**
	 * Set by the toggle button. From then on init keeps the user's collapsed state instead of
	 * recomputing it.
	 */
	private boolean sidebarManuallyToggled;
	private boolean hasSelectedResult;

	private static final int PADDING = 8;
	private static final int BUTTON_SIZE = 20;
	private static final int BUTTON_PADDING = 4;
	private static final int SEARCHBAR_HEIGHT = 20;
	private static final int SIDEBAR_WIDTH = 250;
	private static final int COLLAPSED_SIDEBAR_WIDTH = 20;

	public WikiScreen(Screen parent) {
		super(Component.translatable("svenswiki.title"));
		this.parent = parent;
		this.selectedContent = new WikiDetailContent();
		this.selectedContent.setTitle(Component.translatable("svenswiki.detail.nothing_selected.title").getString());
		this.selectedContent.setSubtitle(Component.translatable("svenswiki.detail.nothing_selected.subtitle").getString());
	}

	@Override
	protected void init() {
		super.init();

		// Works out how wide the detail panel would be with the sidebar open. For width 640: x is
		// 274 and width is 640-274-16-20=330, which is under 384 (60%), so the sidebar should
		// collapse. For width 1000 the panel is 690, not under 600, so it should not.
		int expandedDetailX = PADDING + SIDEBAR_WIDTH + 16;
		int expandedDetailW = this.width - expandedDetailX - PADDING * 2 - BUTTON_SIZE;
		boolean shouldCollapse = expandedDetailW < this.width * 0.6f;

		// Automatic collapse needs a chosen result, so before any selection the sidebar stays open
		// for searching even on narrow screens.
		if (!this.sidebarManuallyToggled) this.sidebarCollapsed = shouldCollapse && hasSelectedContent();

		int sidebarWidth = this.sidebarCollapsed ? COLLAPSED_SIDEBAR_WIDTH : SIDEBAR_WIDTH;

		this.addRenderableOnly(new BackgroundPanel(0, 0, this.width, this.height, 0x60000000));

		if (!this.sidebarCollapsed) {
			this.addRenderableOnly(new BackgroundPanel(PADDING, PADDING + BUTTON_SIZE + PADDING, sidebarWidth, this.height - PADDING * 3 - BUTTON_SIZE, 0x80000000, true));
		}

		this.closeButton = new TransparentButton(this.width - PADDING - BUTTON_SIZE, PADDING, BUTTON_SIZE, BUTTON_SIZE, Component.literal("x"), this::onClose);
		this.addRenderableWidget(this.closeButton);

		this.toggleSidebarButton = new TransparentButton(PADDING, PADDING, BUTTON_SIZE, BUTTON_SIZE, Component.literal(this.sidebarCollapsed ? ">" : "<"), () -> {
			this.sidebarCollapsed = !this.sidebarCollapsed;
			this.sidebarManuallyToggled = true;
			this.rebuildWidgets();
		});
		this.addRenderableWidget(this.toggleSidebarButton);

		// The detail panel starts 16 pixels past the sidebar: x is 36 when collapsed and 266 when
		// expanded.
		int detailX = sidebarWidth + 16;
		int detailY = PADDING;
		int detailW = this.width - detailX - PADDING * 2 - BUTTON_SIZE;
		int detailH = this.height - PADDING * 2;

		this.detailPanel = new WikiDetailPanel(detailX, detailY, detailW, detailH, this::openItemPage);
		this.addRenderableWidget(this.detailPanel);

		// The track button exists only while the selected result is an advancement. Otherwise the
		// field is nulled so mouseClicked skips it.
		if (this.selectedResult != null && this.selectedResult.advancement() != null) {
			int trackButtonWidth = 72;
			this.trackAdvancementButton = new TransparentButton(detailX + detailW - PADDING - trackButtonWidth, detailY + PADDING, trackButtonWidth, BUTTON_SIZE, this.trackButtonLabel(), this::toggleTrackedAdvancement);
			this.addRenderableWidget(this.trackAdvancementButton);
		} else {
			this.trackAdvancementButton = null;
		}

		if (!this.sidebarCollapsed) {
			this.searchBar = new SearchBar(PADDING + BUTTON_SIZE + BUTTON_PADDING, PADDING, SIDEBAR_WIDTH - BUTTON_SIZE - BUTTON_PADDING, SEARCHBAR_HEIGHT, query -> {
				this.searchQuery = query;
				this.resetSavedResultsScroll();
				this.updateSearchResults();
			});
			// Each rebuild creates a new bar, so the stored query is written back into it.
			this.searchBar.setSearchTextSilently(this.searchQuery);
			this.addRenderableWidget(this.searchBar);

			this.categorySelector = new WikiCategorySelector(PADDING * 2, PADDING * 3 + BUTTON_SIZE, SIDEBAR_WIDTH - PADDING * 3, this.selectedCategory, category -> {
                this.selectedCategory = category;
	            this.resetSavedResultsScroll();
                this.updateSearchResults();
            });

			int resultY = this.categorySelector.getLimitY() + PADDING;

			this.resultsList = new SearchResultsList(PADDING * 2, resultY, SIDEBAR_WIDTH - PADDING * 3, this.height - resultY - PADDING * 2, result -> {
				this.selectResult(result);
				// shouldCollapse was computed in this init. On a narrow screen, picking a result
				// collapses the sidebar and rebuilds to give the detail panel room.
				if (shouldCollapse) {
					this.sidebarCollapsed = true;
					this.rebuildWidgets();
				}
			});
			this.addRenderableWidget(this.resultsList);
			this.addRenderableWidget(this.categorySelector);
			// Fills the new list and applies any pending saved scroll offset.
			this.updateSearchResults();
		} else {
			this.searchBar = null;
			this.categorySelector = null;
			this.resultsList = null;
		}

		// The detail panel is recreated on every init, so the current content is handed to it
		// again.
		this.detailPanel.setContent(this.selectedContent);
	}

	private boolean hasSelectedContent() {
		return this.selectedContent != null && this.hasSelectedResult;
	}

	@Override
	public void rebuildWidgets() {
		// Drops the old widgets so that init, which adds everything, does not duplicate them.
		this.clearWidgets();
		this.init();
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		// The category selector and the track button get the click before the default dispatch,
		// and if either one handles it nothing else runs.
		if (this.categorySelector != null && this.categorySelector.mouseClicked(event, doubleClick)) return true;
		if (this.trackAdvancementButton != null && this.trackAdvancementButton.mouseClicked(event, doubleClick)) return true;

		boolean handled = super.mouseClicked(event, doubleClick);

		// After default handling, a click over the search bar forces focus onto it, and a click
		// anywhere else removes its focus.
		if (this.searchBar != null && this.searchBar.isMouseOver(event.x(), event.y())) {
            this.setFocused(this.searchBar);
            this.searchBar.setFocused(true);
			return true;
        } else if (this.searchBar != null) this.searchBar.setFocused(false);

		return handled;
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double xAmount, double yAmount) {
		if (this.categorySelector != null && this.categorySelector.mouseScrolled(mouseX, mouseY, xAmount, yAmount)) return true;
		return super.mouseScrolled(mouseX, mouseY, xAmount, yAmount);
	}

	@Override
	public void onClose() {
		Minecraft.getInstance().setScreenAndShow(this.parent);
	}

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    public static void open(Minecraft mc) {
        // Whatever screen is open now becomes the parent that onClose returns to.
        mc.setScreenAndShow(new WikiScreen(mc.gui.screen()));
    }

	private void updateSearchResults() {
		if (this.resultsList != null) {
			// Uses the largest int as the limit argument. The query and category come from the
			// fields kept across rebuilds.
			List<WikiSearchResult> results = WikiSearchService.search(this.selectedCategory, this.searchQuery, Integer.MAX_VALUE);
			this.resultsList.setResults(results);
			// A saved offset is restored only once, so later refreshes from typing or a category
			// change do not jump back to it.
			if (this.restoreResultsScrollOffset) {
				this.resultsList.setScrollOffset(this.savedResultsScrollOffset);
				this.restoreResultsScrollOffset = false;
			}
		}
	}

	private void openItemPage(ItemStack stack) {
		// Empty stacks are ignored. If an item has no wiki result, the current selection stays as
		// it is.
		if (stack.isEmpty()) return;

		WikiSearchResult result = WikiSearchService.resultForItem(stack.getItem());
		if (result != null) this.selectResult(result);
	}

	private void selectResult(WikiSearchResult result) {
		// Saves the scroll before any possible rebuild, so the list keeps its position.
		this.saveResultsScroll();
		boolean hadAdvancementSelection = this.selectedResult != null && this.selectedResult.advancement() != null;
		this.selectedResult = result;
		this.selectedContent = WikiDetailBuilder.fromResult(result);
		this.hasSelectedResult = true;
		this.detailPanel.setContent(this.selectedContent);
		boolean hasAdvancementSelection = this.selectedResult.advancement() != null;
		// A rebuild is only needed when the new selection and the old one differ in being an
		// advancement, because that decides whether the track button exists. Otherwise just the
		// button label is refreshed.
		if (hadAdvancementSelection != hasAdvancementSelection) this.rebuildWidgets();
		else if (this.trackAdvancementButton != null) this.trackAdvancementButton.setMessage(this.trackButtonLabel());
	}

	private Component trackButtonLabel() {
		return this.selectedResult != null && AdvancementTracker.isTracking(this.selectedResult.advancement()) ?
				Component.translatable("svenswiki.menu.untrack_advancement") :
				Component.translatable("svenswiki.menu.track_advancement");
	}

	private void toggleTrackedAdvancement() {
		if (this.selectedResult == null || this.selectedResult.advancement() == null) return;

		this.saveResultsScroll();
		// If the selected advancement is already tracked, this calls clear(); otherwise it tracks
		// this one. The rebuild then refreshes the button label.
		if (AdvancementTracker.isTracking(this.selectedResult.advancement())) AdvancementTracker.clear();
		else AdvancementTracker.track(this.selectedResult.advancement());
		this.rebuildWidgets();
	}

	private void saveResultsScroll() {
		if (this.resultsList != null) {
			this.savedResultsScrollOffset = this.resultsList.getTargetScrollOffset();
			this.restoreResultsScrollOffset = true;
		}
	}

	private void resetSavedResultsScroll() {
		// A new query or category sends the list back to the top and cancels any pending restore.
		this.savedResultsScrollOffset = 0;
		this.restoreResultsScrollOffset = false;
	}
}
