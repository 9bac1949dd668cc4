/*
 * Exercises the task list kept per world or server. It covers the input rules for new tasks, how
 * tasks.json keeps other scopes and is left alone when malformed, and how far the task screen can
 * scroll. Before each test the game leaves any joined world and points the game directory at a
 * fresh temporary folder, so tasks from one test never reach the next.
 */
package lol.sven.svenswiki.wiki;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TaskTrackerTest {
    private final Minecraft mc = Minecraft.getInstance();
    @TempDir
    Path dir;

    @BeforeEach
    void gameDirectory() {
        mc.leave();
        mc.gameDirectory = dir.toFile();
    }

    @Test
    void refusesBlankTextAndBadIdsAndFloorsAmount() {
        mc.enterWorld("Task Rules");
        // Whitespace-only text adds no task, which is why the list below ends with a single entry.
        TaskTracker.addSelfDefinedTask("   ");
        // A malformed id, an id the item registry lacks and a blank id are all refused with false.
        assertFalse(TaskTracker.addItemCollectionTask("not an id!", 3));
        assertFalse(TaskTracker.addItemCollectionTask("minecraft:unobtainium", 3));
        assertFalse(TaskTracker.addItemCollectionTask(" ", 3));
        // The id is trimmed and lower-cased and gets the minecraft namespace. The negative amount
        // is raised to 1.
        assertTrue(TaskTracker.addItemCollectionTask(" DIAMOND ", -5));
        List<TaskTracker.Task> tasks = TaskTracker.tasks();
        assertEquals(1, tasks.size());
        assertEquals(Identifier.parse("minecraft:diamond"), tasks.get(0).itemId());
        assertEquals(1, tasks.get(0).amount());
    }

    @Test
    void fileKeepsOtherScopesAndIsNotWrittenOverWhenMalformed() throws IOException {
        Path file = dir.resolve("config/svenswiki/tasks.json");
        Files.createDirectories(file.getParent());
        // The seeded scope holds a valid self task and an item task whose id cannot be parsed. The
        // next assertion expects only the first to load.
        Files.writeString(file, "{\"scopes\":{\"server:other.example\":{\"tasks\":[{\"type\":\"self\",\"text\":\"kept\"},{\"type\":\"item\",\"item\":\"Bad Id\"}]}}}");
        mc.joinServer(" Other.EXAMPLE ");
        assertEquals(List.of("kept"), TaskTracker.tasks().stream().map(TaskTracker::label).toList());
        mc.enterWorld("Task File");
        // Adding in a new world must write a second scope next to the existing one, with the text
        // trimmed.
        TaskTracker.addSelfDefinedTask(" Build a house ");
        JsonObject scopes = scopes(file);
        assertEquals(Set.of("server:other.example", "singleplayer:Task File"), scopes.keySet());
        assertEquals("Build a house", scopes.getAsJsonObject("singleplayer:Task File").getAsJsonArray("tasks")
                .get(0).getAsJsonObject().get("text").getAsString());

        // The first 60 characters cut the JSON short, leaving a file that cannot be parsed.
        String truncated = Files.readString(file).substring(0, 60);
        Files.writeString(file, truncated);
        mc.enterWorld("Task Malformed");
        // A malformed file reads as no tasks. The new task below is neither listed nor saved, and
        // the file keeps its truncated text.
        assertEquals(List.of(), TaskTracker.tasks());
        TaskTracker.addSelfDefinedTask("fresh");
        assertEquals(List.of(), TaskTracker.tasks());
        assertEquals(truncated, Files.readString(file));
    }

    private static JsonObject scopes(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonObject("scopes");
    }

    @Test
    void taskScreenScrollIsClamped() {
        mc.enterWorld("Task Scroll");
        for (int i = 0; i < 10; i++) {
            TaskTracker.addSelfDefinedTask("task " + i);
        }
        TaskScreen screen = new TaskScreen(null);
        mc.setScreenAndShow(screen);
        // The list runs from y 116 to 344; ten 32 px rows need 314 px, so at most 86 px of scroll.
        screen.mouseScrolled(300, 300, 0, -100);
        // Rows start at y 124. At the full 86 px of scroll, task 9 lands at 124 + 9 × 32 − 86 =
        // 326.
        assertTrue(texts(screen).contains("text 76 326 task 9"));
        screen.mouseScrolled(300, 300, 0, 100);
        assertTrue(texts(screen).contains("text 76 124 task 0"));

        // Removing rows shrinks the range; the rebuild pulls the offset back in.
        screen.mouseScrolled(300, 300, 0, -100);
        // Five tasks remain. They fit inside the 228 px list, so the scroll range drops to zero
        // and task 5, now first, is drawn at y 124.
        TaskTracker.tasks().subList(0, 5).forEach(task -> TaskTracker.remove(task.id()));
        screen.resize(640, 360);
        assertTrue(texts(screen).contains("text 76 124 task 5"));
    }

    private static List<String> texts(TaskScreen screen) {
        // The recording surface returns each draw as a line of the form "text x y string". The
        // mouse at (−1, −1) keeps rows from showing a hover state.
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(640, 360);
        screen.render(graphics, -1, -1, 0);
        return graphics.lines();
    }
}
