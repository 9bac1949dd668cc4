/*
 * Opens a WikiScreen with no world and drives its category dropdown through mouse events. It then
 * reads the labels at x 23 after the dropdown's smooth scroll has settled, and checks that a pick
 * reruns the search.
 */
package lol.sven.svenswiki.gui.wiki;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import lol.sven.svenswiki.wiki.WikiScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;

import org.junit.jupiter.api.Test;

class WikiCategorySelectorTest {
    private static List<String> frame(WikiScreen screen) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(640, 360);
        screen.render(graphics, -1, -1, 0);
        return graphics.lines();
    }

    /** Renders frames 50 ms apart until the smooth scroll has reached its target. */
    private static List<String> settledLabels(WikiScreen screen) throws InterruptedException {
        for (int i = 0; i < 13; i++) {
            Thread.sleep(50);
            frame(screen);
        }
        // x 23 holds only the selector's label and the dropdown's options.
        return frame(screen).stream().filter(l -> l.startsWith("text 23 ")).toList();
    }

    @Test
    void dropdownScrollsOneOptionPerNotchAndPickReSearches() throws InterruptedException {
        Minecraft mc = Minecraft.getInstance();
        mc.leave();
        WikiScreen screen = new WikiScreen(null);
        mc.setScreenAndShow(screen);
        // Selector button at y 44..66 (label at 51), dropdown 69..149: four 20 px options shown.
        screen.mouseClicked(new MouseButtonEvent(100, 50, 0), false);
        // The first line is the button's label; the options follow 20 px apart from y 75.
        assertEquals(List.of("text 23 51 Items", "text 23 75 Items", "text 23 95 Blocks", "text 23 115 Entities", "text 23 135 Advancements"),
                settledLabels(screen));

        List<String> scrolled = List.of("text 23 51 Items", "text 23 75 Blocks", "text 23 95 Entities", "text 23 115 Advancements", "text 23 135 Biomes");
        // Five options with four shown leave room for a scroll of just one option. The quarter
        // notch back does not undo it.
        screen.mouseScrolled(100, 100, 0, 1);
        screen.mouseScrolled(100, 100, 0, -0.25);
        assertEquals(scrolled, settledLabels(screen));
        // A further -3 leaves the list exactly where it was.
        screen.mouseScrolled(100, 100, 0, -3);
        assertEquals(scrolled, settledLabels(screen));

        // 43 px into the dropdown plus the 20 px offset is option 3.
        screen.mouseClicked(new MouseButtonEvent(100, 112, 0), false);
        List<String> picked = frame(screen);
        assertTrue(picked.contains("text 23 51 Advancements"), picked::toString);
        // The pick reran the search, so the first result row is now the first advancement.
        assertTrue(picked.contains("text 44 80 Adventuring Time"), picked::toString);
    }
}
