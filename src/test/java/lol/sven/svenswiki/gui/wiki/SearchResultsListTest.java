/*
 * Checks the clamping of smooth scrolling in the search results list and the detail panel. Each
 * widget is rendered off-screen into a 640x360 GuiGraphicsExtractor, and only its text draws are
 * kept.
 */
package lol.sven.svenswiki.gui.wiki;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import lol.sven.svenswiki.wiki.WikiCategory;
import lol.sven.svenswiki.wiki.WikiSearchService;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.input.MouseButtonEvent;

import org.junit.jupiter.api.Test;

class SearchResultsListTest {
    private static List<String> texts(Renderable widget) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(640, 360);
        // Mouse at -1,-1 so that no row is hovered.
        widget.render(graphics, -1, -1, 0);
        return graphics.lines().stream().filter(l -> l.startsWith("text ")).toList();
    }

    @Test
    void wheelAndScrollbarDragAreClampedAndRowsClipped() {
        Minecraft.getInstance().leave();
        SearchResultsList list = new SearchResultsList(0, 0, 400, 100, result -> {});
        // 24 items, 42 px apart: 1000 px of rows in a 100 px view, so at most 900 px of scroll.
        list.setResults(WikiSearchService.search(WikiCategory.ITEMS, "", Integer.MAX_VALUE));
        // A wheel far past either end is clamped, so the target lands exactly on 900 or 0.
        list.mouseScrolled(50, 50, 0, -100);
        assertEquals(900, list.getTargetScrollOffset());
        list.mouseScrolled(50, 50, 0, 100);
        assertEquals(0, list.getTargetScrollOffset());
        // x 450 is outside the 400 px wide list, so the wheel is not taken.
        assertFalse(list.mouseScrolled(450, 50, 0, -1));

        // The 20 px thumb travels 80 px; grabbed at 5 and dropped at 45 it is half way: offset 450.
        list.mouseClicked(new MouseButtonEvent(396, 5, 0), false);
        list.mouseDragged(new MouseButtonEvent(396, 45, 0), 0, 40);
        // Charcoal (row 10, y -30) and Diamond (row 13, y 96) are drawn but clipped away.
        assertEquals(List.of("text 28 18 Raw Iron", "text 28 29 minecraft:raw_iron", "text 28 60 Iron Ingot", "text 28 71 minecraft:iron_ingot"),
                texts(list));
        // Dragging far below the track clamps at 900, which shows the last row's title at y 72.
        list.mouseDragged(new MouseButtonEvent(396, 900, 0), 0, 855);
        assertEquals("text 28 72 Wild Armor Trim Smithing Template", texts(list).get(3));
        // Dragging far above clamps back to 0, where Stone's title is at y 6.
        list.mouseDragged(new MouseButtonEvent(396, -900, 0), 0, -1800);
        assertEquals("text 28 6 Stone", texts(list).get(0));
    }

    @Test
    void detailPanelWheelIsClamped() throws InterruptedException {
        WikiDetailContent content = new WikiDetailContent();
        content.setTitle("T");
        content.addSection("S");
        for (int i = 0; i < 20; i++) {
            content.addLineToLastSection(null, "line " + i);
        }
        // 324 px of content in a 100 px panel: at most 224 px of scroll.
        WikiDetailPanel panel = new WikiDetailPanel(0, 0, 300, 100, stack -> {});
        panel.setContent(content);
        panel.mouseScrolled(10, 10, 0, -100);
        // The huge scroll stops at the 224 px limit, so one notch back starts from there and the
        // last line is still drawn at y 81.
        panel.mouseScrolled(10, 10, 0, 1);
        List<String> bottom = settledTexts(panel);
        assertEquals("text 20 81 line 19", bottom.get(bottom.size() - 1));
        panel.mouseScrolled(10, 10, 0, 100);
        panel.mouseScrolled(10, 10, 0, -1);
        assertEquals("text 12 7 S", settledTexts(panel).get(0));
    }

    /**
     * The panel moves toward its scroll target over frames, so fifteen frames 50 ms apart let it
     * settle before the draws are read.
     */
    private static List<String> settledTexts(WikiDetailPanel panel) throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(50);
            texts(panel);
        }
        return texts(panel);
    }
}
