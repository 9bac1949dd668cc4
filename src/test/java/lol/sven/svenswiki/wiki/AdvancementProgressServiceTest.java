/*
 * Checks how advancement tracking and cached advancement progress are kept per world or server,
 * how progress rows are built from an advancement's requirement groups, and how the progress
 * module splits its lines into columns. Every test shares the one Minecraft instance. The
 * before-each step leaves any world and points the game directory at a fresh temporary folder, so
 * the JSON files under config/svenswiki are absent unless a test writes them. The assertions show
 * the scope keys: server: plus the trimmed, lower-cased address, or singleplayer: plus the world
 * name as given.
 */
package lol.sven.svenswiki.wiki;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import lol.sven.svenswiki.gui.wiki.modules.AdvancementProgressModule;
import lol.sven.svenswiki.gui.wiki.modules.AdvancementProgressModule.Row;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementRequirements;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AdvancementProgressServiceTest {
    private final Minecraft mc = Minecraft.getInstance();
    @TempDir
    Path dir;

    @BeforeEach
    void gameDirectory() {
        // Leaving first stops a server or world joined in an earlier test from lending its scope
        // to this one.
        mc.leave();
        mc.gameDirectory = dir.toFile();
    }

    /** No mixins here: without a connection the mod reads its cache instead of the accessor. */
    private void dropConnection() throws ReflectiveOperationException {
        // The field is private, so it is cleared by reflection. Each test calls this right after
        // joining or entering, before asking for progress.
        Field connection = Minecraft.class.getDeclaredField("connection");
        connection.setAccessible(true);
        connection.set(mc, null);
    }

    private Path write(String name, String json) throws IOException {
        // Files go where the mod keeps its config. The parent folders are created because the
        // temporary directory starts empty.
        Path file = dir.resolve("config/svenswiki").resolve(name);
        Files.createDirectories(file.getParent());
        return Files.writeString(file, json);
    }

    @Test
    void trackerKeysScopesAndSavesNothingWithoutOne() throws IOException {
        // The same advancement is tracked once on a server and once in a world. The saved file
        // must then hold one key per scope.
        AdvancementHolder root = WikiSearchService.advancementById(Identifier.parse("minecraft:story/root"));
        mc.joinServer("  Play.Example.NET ");
        AdvancementTracker.track(root);
        mc.enterWorld("Tracked World");
        AdvancementTracker.track(root);
        mc.leave();
        // No world is joined at this point, so clear has no scope to act on and both saved scopes
        // stay in the file.
        AdvancementTracker.clear();
        JsonObject scopes = JsonParser.parseString(Files.readString(dir.resolve("config/svenswiki/tracked_advancements.json")))
                .getAsJsonObject().getAsJsonObject("scopes");
        assertEquals(Set.of("server:play.example.net", "singleplayer:Tracked World"), scopes.keySet());
        // A differently cased address with no padding maps to the same key, so the id tracked
        // earlier comes back.
        mc.joinServer("play.EXAMPLE.net");
        assertEquals(root.id(), AdvancementTracker.getTrackedId());

        // The file is cut off mid-object. The assertion below requires that clear leaves these
        // exact bytes alone instead of replacing them.
        Path file = write("tracked_advancements.json", "{\"scopes\": {\"server:play.example.net\": {");
        AdvancementTracker.clear();
        assertEquals("{\"scopes\": {\"server:play.example.net\": {", Files.readString(file));
    }

    @Test
    void progressCacheAnswersPerScopeWithoutConnection() throws Exception {
        AdvancementHolder armor = WikiSearchService.advancementById(Identifier.parse("minecraft:story/obtain_armor"));
        // Each scope maps advancement ids to lists of completed criterion names. The server entry
        // also holds a number.
        write("advancement_progress.json", "{\"scopes\":{"
                + "\"server:play.example.net\":{\"advancements\":{\"minecraft:story/obtain_armor\":[\"iron_boots\",7]}},"
                + "\"singleplayer:Cached World\":{\"advancements\":{\"minecraft:story/obtain_armor\":[\"iron_helmet\"]}}}}");
        mc.joinServer(" Play.Example.NET ");
        dropConnection();
        // Only iron_boots is expected back, so the numeric 7 in the list is not counted as a
        // criterion.
        assertEquals(Set.of("iron_boots"), AdvancementProgressService.completedCriteria(armor));
        mc.enterWorld("Cached World");
        dropConnection();
        assertEquals(Set.of("iron_helmet"), AdvancementProgressService.completedCriteria(armor));
        mc.leave();
        // After leaving there is no scope, so an empty set is expected even though the file has
        // entries for both scopes.
        assertEquals(Set.of(), AdvancementProgressService.completedCriteria(armor));
    }

    @Test
    void progressRowsGroupAndLabelCriteria() throws Exception {
        // The four groups cover one criterion, three names with a duplicate, an empty group, and a
        // name ending in a slash. Only two of the names are marked complete in the file below.
        AdvancementHolder holder = new AdvancementHolder(Identifier.parse("example:views"), new Advancement(Optional.empty(), Optional.empty(), Map.of(),
                new AdvancementRequirements(List.of(List.of("story/wild_trim_smithing_template"),
                        List.of("minecraft:iron_helmet", "a/iron_boots", "minecraft:iron_helmet"), List.of(), List.of("trailing/"))), false));
        write("advancement_progress.json", "{\"scopes\":{\"singleplayer:Views World\":{\"advancements\":"
                + "{\"example:views\":[\"story/wild_trim_smithing_template\",\"a/iron_boots\"]}}}}");
        mc.enterWorld("Views World");
        dropConnection();
        // A lone criterion gives one row. A group of several gives an Any of row whose children
        // drop the duplicate helmet, and it counts as done because one child is done. The empty
        // group gives a blank undone row, and trailing/ is only capitalised to Trailing/.
        assertEquals(List.of(new Row("Wild Armor Trim", true),
                        new Row("Any of", true, List.of(new Row("Iron Helmet", false), new Row("Iron Boots", true))),
                        new Row("", false),
                        new Row("Trailing/", false)),
                AdvancementProgressViews.createProgressRows(holder));
    }

    @Test
    void progressModuleSpreadsColumnsOnlyWhenWideEnough() {
        List<Row> rows = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            rows.add(new Row("criterion " + i, i % 2 == 0));
        }
        // The group adds four lines, its header and three children, to the twenty single rows,
        // giving the 24.
        rows.add(new Row("Any of", false, List.of(new Row("a", false), new Row("b", false), new Row("c", false))));
        AdvancementProgressModule module = new AdvancementProgressModule(rows);
        // 24 lines of 13 px under a 45 px head: one column at 160 px, two of 12 lines at 400 px.
        assertEquals(45 + 24 * 13, module.getHeight(mc.font, 160));
        assertEquals(45 + 12 * 13, module.getHeight(mc.font, 400));
        // Few lines stay in one column however wide the panel.
        assertEquals(45 + 5 * 13, new AdvancementProgressModule(rows.subList(0, 5)).getHeight(mc.font, 600));
    }
}
