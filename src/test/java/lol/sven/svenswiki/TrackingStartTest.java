/*
 * Runs the whole game through GameConsole scripts, then checks the printed frames and the JSON the
 * mod saved under config/svenswiki. The scripts click fixed screen coordinates, so moving a widget
 * or changing a label changes the expected lines. Some tests seed the JSON files before start
 * instead, to see what the HUD makes of saved state. Tracked advancements, advancement progress
 * and tasks are each stored under a scope key such as singleplayer:Test, so the "world" command
 * switches which state is in use.
 */
package lol.sven.svenswiki;

import static lol.sven.svenswiki.GameConsole.assertLines;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Advancement tracking and progress, the task list and the HUD, through the real start (jobs 9, 10, 13, 14 and 15
 * of JOBS.md). At 640x360 an advancement page's Track button is at 524..596 x 16..36; the task screen's text box is
 * at y 46..66 with "Add" at x 500..572, the item id box at 68..416 x 82..102 with its suggestions from y 104, the
 * amount box at 422..494, "Add Item" at 500..572, and the task rows from y 116, 32 px apart, with their buttons
 * Cross at x 392..444, HUD at 450..504 and Remove at 510..568.
 */
class TrackingStartTest {
    /** Pause menu, Open Wiki, category dropdown, Advancements, first row. */
    private static final String OPEN_ADVENTURING_TIME =
            "esc\nclick 250 315\nclick 100 50\nclick 100 130\nclick 100 90\n";

    @Test
    void trackedAdvancementIsSavedPerWorldAndComesBackWithIt(@TempDir Path dir) throws Exception {
        // Tracks in world Test, visits world Other, returns to Test, then reopens the page and
        // clicks the same button again to untrack.
        GameConsole game = GameConsole.run(dir, "world Test\n" + OPEN_ADVENTURING_TIME + """
                click 560 26
                frame
                world Other
                frame
                world Test
                frame
                """ + OPEN_ADVENTURING_TIME + """
                click 560 26
                frame
                """);
        // The label is centred on the button's middle, x 560. "Untrack" is 42 px wide and starts
        // at 539; "Track" in the last frame is 30 px wide and starts at 545.
        assertTrue(game.frame(0).contains("text 539 22 Untrack"), () -> String.join("\n", game.frame(0)));
        // World Other has nothing tracked, so the HUD draws nothing at all.
        assertEquals(List.of("frame 640x360 screen=none"), game.frame(1));
        // Back in Test, the saved advancement comes back as the HUD title at 16,16.
        assertEquals("text 16 16 Adventuring Time", game.frame(2).get(1));
        List<String> untracked = game.frame(3);
        assertTrue(untracked.contains("text 545 22 Track") && !untracked.contains("text 16 16 Adventuring Time"),
                () -> String.join("\n", untracked));
        // Untracking leaves the scope key with an empty object rather than removing it.
        assertEquals(JsonParser.parseString("{'scopes': {'singleplayer:Test': {}}}"),
                game.json("tracked_advancements.json"));
    }

    @Test
    void progressModuleReadsTheLiveProgressAndCachesIt(@TempDir Path dir) throws Exception {
        // One of the three biomes is granted before the page is opened, so the page must read the
        // live progress.
        GameConsole game = GameConsole.run(dir, """
                world Test
                grant minecraft:adventure/adventuring_time minecraft:desert
                """ + OPEN_ADVENTURING_TIME + "frame\n");
        // On the detail page the criteria stay in definition order. Only the HUD in the last test
        // reorders them.
        assertLines("""
                text 48 20 Adventuring Time
                text 48 33 minecraft:adventure/adventuring_time
                text 48 52 Goal
                text 56 67 Visit the plains, the desert and the snowy plains
                text 48 92 Progress
                text 56 115 1 of 3 done
                text 70 146 Plains
                text 70 159 Desert
                text 70 172 Snowy Plains
                text 48 206 + Raw Data
                """, game.page(0));
        // Only the granted criterion is cached, under the world's scope and the advancement id.
        assertEquals(JsonParser.parseString("""
                {'scopes': {'singleplayer:Test': {'advancements': {
                    'minecraft:adventure/adventuring_time': ['minecraft:desert']}}}}"""),
                game.json("advancement_progress.json"));
    }

    @Test
    void taskScreenAddsCrossesHidesAndRemovesTasksAndRefusesBadInput(@TempDir Path dir) throws Exception {
        // The script covers, in order: a blank title refused; a task added; an unknown item id
        // refused; "iron" typed to show suggestions; the first suggestion picked, the amount set
        // to 3 and the item task added; row 1 crossed and row 2's HUD toggled; row 1 removed;
        // finally text typed, scrolled and typed again, with row 1's HUD button clicked twice.
        GameConsole game = GameConsole.run(dir, """
                world Test
                esc
                click 330 315
                click 100 56
                type \s\s\s
                click 530 56
                click 100 56
                type Build a house
                click 530 56
                click 100 92
                type unknown_thing
                click 530 92
                click 100 92
                type iron
                frame
                click 100 110
                click 450 92
                key backspace
                type 3
                click 530 92
                frame
                click 410 125
                click 470 157
                frame
                click 530 125
                frame
                click 100 56
                type Half typed
                scroll 300 200 -1
                type !
                click 470 125
                click 470 125
                frame
                """);
        // Suggestions sit 18 px apart from y 109 and are the last six draws of the frame.
        List<String> typed = game.frame(0);
        assertLines("""
                text 72 109 Iron Ingot (minecraft:iron_ingot)
                text 72 127 Iron Pickaxe (minecraft:iron_pickaxe)
                text 72 145 Iron Helmet (minecraft:iron_helmet)
                text 72 163 Iron Chestplate (minecraft:iron_chestplate)
                text 72 181 Iron Leggings (minecraft:iron_leggings)
                text 72 199 Iron Boots (minecraft:iron_boots)
                """, typed.subList(typed.size() - 6, typed.size()));
        // Task rows are 32 px apart: text at 124 for the first and 156 for the second. The amount
        // shows as "have/needed", here 0/3.
        assertLines("""
                text 76 124 Build a house
                text 403 125 Cross
                text 459 125 HUD on
                text 521 125 Remove
                text 76 156 Iron Ingot 0/3
                text 403 157 Cross
                text 459 157 HUD on
                text 521 157 Remove
                """, rows(game.frame(1)));
        // Crossing row 1 relabels its button "Uncross", 6 px further left for the wider text. Row
        // 2's HUD click turns it off.
        assertLines("""
                text 76 124 Build a house
                text 397 125 Uncross
                text 459 125 HUD on
                text 521 125 Remove
                text 76 156 Iron Ingot 0/3
                text 403 157 Cross
                text 456 157 HUD off
                text 521 157 Remove
                """, rows(game.frame(2)));
        // After row 1 is removed, the item task moves up to y 124 with its state kept.
        assertLines("""
                text 76 124 Iron Ingot 0/3
                text 403 125 Cross
                text 456 125 HUD off
                text 521 125 Remove
                """, rows(game.frame(3)));
        // Scrolling and the row buttons keep what was typed, and scrolling keeps the focus too.
        assertEquals(rows(game.frame(3)), rows(game.frame(4)));
        // The text box's content starts at x 73, inside its left edge at 68.
        assertTrue(game.frame(4).contains("text 73 52 Half typed!"), () -> String.join("\n", game.frame(4)));
        JsonArray tasks = game.json("tasks.json").getAsJsonObject("scopes").getAsJsonObject("singleplayer:Test")
                .getAsJsonArray("tasks");
        assertEquals(1, tasks.size());
        JsonObject task = tasks.get(0).getAsJsonObject();
        // The id is generated, so it is dropped before comparing the rest.
        task.remove("id");
        // The refused inputs left no trace, and the double HUD click cancelled out back to off.
        assertEquals(JsonParser.parseString("""
                {'type': 'item', 'text': '', 'item': 'minecraft:iron_ingot', 'amount': 3,
                 'manualComplete': false, 'showOnHud': false}"""), task);
    }

    /** The task rows of a TaskScreen frame: everything drawn after the form's "Add Item" button. */
    private static List<String> rows(List<String> frame) {
        // The label at x 512 is "Add Item" centred on its 500..572 button. If the label is not
        // found, indexOf gives -1 and the whole frame is returned.
        return frame.subList(frame.indexOf("text 512 88 Add Item") + 1, frame.size());
    }

    @Test
    void tasksHudShowsProgressAndHudTasksCountingTheInventoryUnlessHidden(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("config/svenswiki"));
        // Eight tasks, one of them off the HUD: the HUD counts and lists the other seven, and only
        // "Build a house" starts done.
        Files.writeString(dir.resolve("config/svenswiki/tasks.json"), """
                {"scopes": {"singleplayer:Test": {"tasks": [
                  {"id": "a", "type": "self", "text": "Build a house", "manualComplete": true},
                  {"id": "b", "type": "item", "item": "minecraft:iron_ingot", "amount": 3},
                  {"id": "c", "type": "self", "text": "Not on the HUD", "showOnHud": false},
                  {"id": "d", "type": "self", "text": "T3"}, {"id": "e", "type": "self", "text": "T4"},
                  {"id": "f", "type": "self", "text": "T5"}, {"id": "g", "type": "self", "text": "T6"},
                  {"id": "h", "type": "self", "text": "T7"}]}}}""");
        // F1 hides the HUD, and the debug screen from F3 hides it as well; each is pressed again
        // to bring the HUD back.
        GameConsole game = GameConsole.run(dir, """
                world Test
                frame
                give minecraft:iron_ingot 2
                frame
                f1
                frame
                f1
                f3
                frame
                f3
                frame
                give minecraft:iron_ingot 1
                frame
                """);
        // The HUD rows are 13 px apart from y 45. The 1/7 counts done tasks over HUD tasks; the
        // hidden task is counted in neither.
        assertLines("""
                frame 640x360 screen=none
                text 16 16 Tasks
                text 230 30 1/7
                text 30 45 Build a house
                text 30 58 Iron Ingot 0/3
                text 30 71 T3
                text 30 84 T4
                text 30 97 T5
                text 30 110 T6
                text 30 123 T7
                """, game.frame(0));
        // Fourth line after the header: the item task now counts the two ingots in the inventory.
        assertEquals("text 30 58 Iron Ingot 2/3", game.frame(1).get(4));
        assertEquals(List.of("frame 640x360 screen=none"), game.frame(2));
        assertEquals(List.of("frame 640x360 screen=none"), game.frame(3));
        // With F1 and F3 both off again, the frame is exactly the one before either was pressed.
        assertEquals(game.frame(1), game.frame(4));
        // The completed task is spotlit in the first row; every other row still shows below it.
        List<String> spotlit = game.frame(5);
        // Receiving the third ingot completes the item task. "Build a house" moves from 45 down to
        // 58, one row, to make room for it.
        assertLines("""
                text 30 58 Build a house
                text 30 71 T3
                text 30 84 T4
                text 30 97 T5
                text 30 110 T6
                text 30 123 T7
                """, spotlit.subList(spotlit.size() - 6, spotlit.size()));
    }

    @Test
    void trackedAdvancementHudShowsProgressRowsOrItsWrappedDescription(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("config/svenswiki"));
        // Two scopes with different advancements, so switching world switches what the HUD tracks.
        Files.writeString(dir.resolve("config/svenswiki/tracked_advancements.json"), """
                {"scopes": {"singleplayer:Test": {"advancement": "minecraft:adventure/adventuring_time"},
                            "singleplayer:Other": {"advancement": "minecraft:story/root"}}}""");
        // The resize to 200 px wide comes after the world switch, so the wrapped description is
        // drawn in a narrow box.
        GameConsole game = GameConsole.run(dir, """
                world Test
                grant minecraft:adventure/adventuring_time minecraft:desert
                frame
                world Other
                size 200 360
                frame
                """);
        // Open rows first, then the done ones.
        assertLines("""
                frame 640x360 screen=none
                text 16 16 Adventuring Time
                text 230 30 1/3
                text 30 45 Plains
                text 30 58 Snowy Plains
                text 30 71 Desert
                """, game.frame(0));
        // The root has a single criterion, so its description shows, wrapped to the 184 px box's 168 px of text.
        assertLines("""
                frame 200x360 screen=none
                text 16 16 Minecraft
                text 16 33 The heart and story of the
                text 16 46 game
                """, game.frame(1));
    }
}
