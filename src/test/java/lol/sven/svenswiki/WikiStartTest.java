/*
 * Drives the pause menu and the wiki screen through GameConsole scripts and compares the draws
 * exactly. Clicks are fixed coordinates, and some tests resize the window first, so the sidebar
 * stays open and long lists fit. The page helper cuts out the detail panel, which starts at x 278
 * when the sidebar is open and at x 48 when it is folded.
 */
package lol.sven.svenswiki;

import static lol.sven.svenswiki.GameConsole.assertLines;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The pause-menu buttons and the wiki browser, through the real start (jobs 1, 5, 6, 7, 8 and 11 of JOBS.md). At
 * 640x360 the pause menu's "Open Wiki" is at 243..318 x 310..330 and "Tasks" at 322..397; in the wiki the sidebar
 * button is at 8..28 x 8..28, the search bar at y 8..28, the category button at y 40..62, the first result row at
 * y 72..112 and the close button at 612..632 x 8..28.
 */
class WikiStartTest {
    /**
     * World Test, pause menu, then "Open Wiki".
     */
    private static final String OPEN_WIKI = "world Test\nesc\nclick 250 315\n";

    @Test
    void pauseMenuButtonsOpenTheirScreensAndCloseBackToIt(@TempDir Path dir) throws Exception {
        // Opens the wiki, closes it with its close button, opens Tasks, escapes back to the pause
        // menu and resizes.
        GameConsole game = GameConsole.run(dir, """
                world Test
                esc
                frame
                click 250 315
                frame
                click 622 18
                click 330 315
                frame
                esc
                size 800 600
                frame
                """);
        // The mod's pair shares the pause menu's row of buttons 50 px above the bottom edge. "Open
        // Wiki" is 75 px wide, so its label starts at 253.
        assertLines("""
                frame 640x360 screen=PauseScreen
                text 293 40 Game Menu
                text 253 316 Open Wiki
                text 344 316 Tasks
                text 284 104 Back to Game
                """, game.frame(0));
        assertEquals("frame 640x360 screen=WikiScreen", game.frame(1).get(0));
        assertEquals("frame 640x360 screen=TaskScreen", game.frame(2).get(0));
        // Back on the pause menu; a resize re-runs its init, which places the pair again (once).
        assertLines("""
                frame 800x600 screen=PauseScreen
                text 373 40 Game Menu
                text 333 556 Open Wiki
                text 424 556 Tasks
                text 364 164 Back to Game
                """, game.frame(3));
    }

    @Test
    void detailPageShowsTitleAndIdWithRawDataCollapsedUntilClicked(@TempDir Path dir) throws Exception {
        // At 1000x700 the sidebar stays open after the pick. The click at 280,141 hits the "+ Raw
        // Data" header drawn at y 140.
        GameConsole game = GameConsole.run(dir, OPEN_WIKI + """
                size 1000 700
                click 100 90
                frame
                click 280 141
                frame
                """);
        List<String> collapsed = game.page(0);
        assertEquals(List.of("text 278 20 Stone", "text 278 33 minecraft:stone", "text 278 140 + Raw Data"),
                List.of(collapsed.get(0), collapsed.get(1), collapsed.get(collapsed.size() - 1)));
        // Collapsed: the sidebar's search bar is drawn next, nothing of the section.
        List<String> frame = game.frame(0);
        assertEquals("text 37 14 Search...", frame.get(frame.indexOf("text 278 140 + Raw Data") + 1));
        List<String> expanded = game.frame(1);
        // Expanded, the header turns to "-", and sub-headings sit 4 px in at 282.
        int header = expanded.indexOf("text 278 140 - Raw Data");
        assertLines("""
                text 278 140 - Raw Data
                text 282 155 Item
                text 278 169 Registry ID
                text 286 179 minecraft:stone
                """, expanded.subList(header, header + 4));
        // Each field is a label at 278 with its value 8 px further in and 10 px lower. The pairs
        // are 23 px apart.
        int general = expanded.indexOf("text 282 390 General");
        assertLines("""
                text 282 390 General
                text 278 404 ID
                text 286 414 minecraft:stone
                text 278 427 Namespace
                text 286 437 minecraft
                text 278 450 Path
                text 286 460 stone
                text 278 473 Category
                text 286 483 Items
                """, expanded.subList(general, general + 9));
    }

    @Test
    void itemPagesInAWorldShowEachKindOfRecipeModule(@TempDir Path dir) throws Exception {
        // At 1000x1100 no pick collapses the sidebar and every item row shows, 42 px apart.
        GameConsole game = GameConsole.run(dir, OPEN_WIKI + """
                size 1000 1100
                # Iron Pickaxe, Iron Ingot, Stone Bricks, Netherite Pickaxe, Iron Chestplate
                click 100 720
                frame
                click 100 594
                frame
                click 100 174
                frame
                click 100 804
                frame
                click 100 888
                frame
                """);
        // The crafting grid's slots are 18 px apart, from 287,76. The pickaxe shape fills the top
        // row and the centre column; the arrow and the result line up with the middle row.
        assertLines("""
                text 278 20 Iron Pickaxe
                text 278 33 minecraft:iron_pickaxe
                text 278 52 Crafting
                item 287 76 minecraft:iron_ingot 1
                item 305 76 minecraft:iron_ingot 1
                item 323 76 minecraft:iron_ingot 1
                item 305 94 minecraft:stick 1
                item 305 112 minecraft:stick 1
                blit 352 97 svenswiki:textures/gui/crafting_arrow.png
                item 393 94 minecraft:iron_pickaxe 1
                text 278 152 + Raw Data
                """, game.page(0));
        // Smelting and blasting raw iron give one furnace module.
        assertLines("""
                text 278 20 Iron Ingot
                text 278 33 minecraft:iron_ingot
                text 278 52 Smelting
                item 287 76 minecraft:raw_iron 1
                blit 288 97 minecraft:textures/gui/sprites/container/furnace/lit_progress.png
                blit 320 89 svenswiki:textures/gui/crafting_arrow.png
                item 361 86 minecraft:iron_ingot 1
                text 278 140 + Raw Data
                """, game.page(1));
        // One-input recipes draw input, arrow and output in one row at y 80.
        assertLines("""
                text 278 20 Stone Bricks
                text 278 33 minecraft:stone_bricks
                text 278 52 Stonecutting
                item 287 80 minecraft:stone 1
                blit 320 83 svenswiki:textures/gui/crafting_arrow.png
                item 361 80 minecraft:stone_bricks 1
                text 278 124 + Raw Data
                """, game.page(2));
        // Smithing's three inputs are 20 px apart, followed by the arrow and the result.
        assertLines("""
                text 278 20 Netherite Pickaxe
                text 278 33 minecraft:netherite_pickaxe
                text 278 52 Smithing
                item 287 80 minecraft:netherite_upgrade_smithing_template 1
                item 307 80 minecraft:diamond_pickaxe 1
                item 327 80 minecraft:netherite_ingot 1
                blit 356 83 svenswiki:textures/gui/crafting_arrow.png
                item 399 80 minecraft:netherite_pickaxe 1
                text 278 124 + Raw Data
                """, game.page(3));
        // The only recipe giving an iron chestplate is the armour trim, which is left out.
        assertLines("""
                text 278 20 Iron Chestplate
                text 278 33 minecraft:iron_chestplate
                text 278 52 + Raw Data
                """, game.page(4));
    }

    @Test
    void clickingAnItemSlotOfARecipeOpensThatItemsPage(@TempDir Path dir) throws Exception {
        // After the pick at 640 wide the sidebar folds: the page starts at x 48, the grid's first slot at 57,76.
        GameConsole game = GameConsole.run(dir, OPEN_WIKI + """
                click 100 18
                type iron_pickaxe
                click 100 90
                frame
                click 60 80
                frame
                click 60 80
                frame
                """);
        // Each click on the first slot follows the recipe back one step: the pickaxe's grid holds
        // an iron ingot, and the ingot's furnace input is raw iron.
        assertEquals("text 48 20 Iron Pickaxe", game.page(0).get(0));
        assertEquals(List.of("text 48 20 Iron Ingot", "text 48 33 minecraft:iron_ingot", "text 48 52 Smelting"),
                game.page(1).subList(0, 3));
        // Raw iron has no recipe module, so its page goes straight from the id to the Raw Data
        // header.
        assertEquals(List.of("text 48 20 Raw Iron", "text 48 33 minecraft:raw_iron", "text 48 52 + Raw Data"),
                game.page(2));
    }

    @Test
    void sidebarFoldsAfterAPickOnANarrowScreenAndKeepsItsStateAcrossResizes(@TempDir Path dir) throws Exception {
        // Folds with a pick, opens with the sidebar button and then resizes, then folds again and
        // resizes back. Neither resize may change the state last chosen.
        GameConsole game = GameConsole.run(dir, OPEN_WIKI + """
                click 100 90
                frame
                click 18 18
                size 640 400
                frame
                click 18 18
                size 640 360
                frame
                """);
        // Folded: the button shows ">", the page starts at 48, and the sidebar's search bar is not
        // drawn.
        List<String> folded = game.frame(0);
        assertEquals(List.of("text 15 14 >", "text 48 20 Stone"), folded.subList(2, 4));
        assertFalse(folded.contains("text 37 14 Search..."));
        List<String> opened = game.frame(1);
        assertEquals(List.of("text 15 14 <", "text 278 20 Stone"), opened.subList(2, 4));
        // Open again, the sidebar's list is back, and its first row is still the selected Stone.
        assertEquals("text 44 80 Stone", opened.get(opened.indexOf("text 37 14 Search...") + 2));
        assertEquals(List.of("text 15 14 >", "text 48 20 Stone"), game.frame(2).subList(2, 4));
    }

    @Test
    void advancementsCategoryListsTheGamesAdvancementsWithoutRecipeUnlocksPlusTheServers(@TempDir Path dir)
            throws Exception {
        // Joins a server instead of a world. The height of 600 lets every advancement row show.
        // The clicks at 50 and 130 open the category dropdown and pick Advancements.
        GameConsole game = GameConsole.run(dir, """
                server play.example.org
                esc
                click 250 315
                size 640 600
                click 100 50
                click 100 130
                frame
                """);
        // Keeps only the titles: a row's second line is its id and contains ":". The substring
        // skips "text 44 " and the y, so "text 44 80 Adventuring Time" gives "Adventuring Time".
        List<String> titles = game.frame(0).stream()
                .filter(line -> line.startsWith("text 44 ") && !line.contains(":"))
                .map(line -> line.substring(line.indexOf(' ', 8) + 1))
                .toList();
        // The game's advancements come first and the server's one, "Welcome", comes last. Recipe
        // unlocks are filtered out.
        assertEquals(List.of("Adventuring Time", "Adventure Kill Zombie", "Stone Age", "Suit Up", "Minecraft",
                "Acquire Hardware", "Welcome"), titles);
        // The category button's label is drawn second to last, after all the result rows.
        assertEquals("text 23 51 Advancements", game.frame(0).get(game.frame(0).size() - 2));
    }
}
