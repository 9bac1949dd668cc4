/*
 * Covers search ranking, the query filters (@namespace, #tag and =type), the biome category and
 * the search bar in the wiki screen. Before each test the game leaves any world or server, so
 * biomes start out unavailable. ids() runs a search with no limit and keeps only the path of each
 * result's id.
 */
package lol.sven.svenswiki.wiki;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.MouseButtonEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WikiSearchServiceTest {
    private final Minecraft mc = Minecraft.getInstance();

    @BeforeEach
    void leave() {
        mc.leave();
    }

    private static List<String> ids(WikiCategory category, String query) {
        return WikiSearchService.search(category, query, Integer.MAX_VALUE).stream().map(r -> r.id().getPath()).toList();
    }

    @Test
    void searchBarListsScoredResultsAndNothingForNoMatch() {
        WikiScreen screen = new WikiScreen(null);
        mc.setScreenAndShow(screen);
        // The click at (40, 18) is expected to focus the search field, so the typed characters go
        // into the query.
        screen.mouseClicked(new MouseButtonEvent(40, 18, 0), false);
        "stone".chars().forEach(c -> screen.charTyped(new CharacterEvent(c, 0)));
        // Title exact (Stone) > title prefix (Stone Bricks) > id contains (Cobblestone), though the
        // registry lists cobblestone before stone bricks.
        assertEquals(List.of("Stone", "Stone Bricks", "Cobblestone"), rowTitles(screen));
        // Typing x makes the query stonex, which matches nothing, so the list must empty.
        screen.charTyped(new CharacterEvent('x', 0));
        assertEquals(List.of(), rowTitles(screen));
    }

    private static List<String> rowTitles(WikiScreen screen) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(640, 360);
        screen.render(graphics, -1, -1, 0);
        // Only text drawn at x 44 without a colon counts as a result title. For example, the split
        // turns "text 44 <y> Stone" into four parts, the fourth being Stone.
        return graphics.lines().stream().filter(l -> l.startsWith("text 44 ") && !l.contains(":"))
                .map(l -> l.split(" ", 4)[3]).toList();
    }

    @Test
    void biomesOnlyWhileConnected() {
        mc.joinServer("biomes.example");
        // While connected, the biomes come back in this order for an empty query.
        assertEquals(List.of("plains", "desert", "snowy_plains"), ids(WikiCategory.BIOMES, ""));
        assertEquals("Snowy Plains", WikiSearchService.search(WikiCategory.BIOMES, "snowy", 5).get(0).title());
        mc.leave();
        // Once disconnected, the same query lists no biomes.
        assertEquals(List.of(), ids(WikiCategory.BIOMES, ""));
    }

    @Test
    void scoringAndFilters() {
        // Id exact > id prefix; a title-only substring still matches (normalised query).
        assertEquals(List.of("stone", "stone_bricks"), ids(WikiCategory.ITEMS, "minecraft:stone"));
        // Padding and case are dropped from the query before matching.
        assertEquals(List.of("wild_armor_trim_smithing_template"), ids(WikiCategory.ITEMS, "  Armor TRIM "));
        // @mod is a substring of the namespace.
        assertEquals(List.of("blaze", "pig", "player", "zombie"), ids(WikiCategory.ENTITIES, "@mine"));
        assertEquals(List.of(), ids(WikiCategory.ENTITIES, "@forge"));
        // #tag: full id or path, exact or substring; several tags must all match.
        assertEquals(List.of("oak_log", "oak_planks", "crafting_table"), ids(WikiCategory.BLOCKS, "#minecraft:mineable/axe"));
        // #axe is a substring rather than the full tag id, so it matches more blocks than the full
        // id above does.
        assertEquals(List.of("stone", "cobblestone", "stone_bricks", "oak_log", "oak_planks", "crafting_table", "furnace"),
                ids(WikiCategory.BLOCKS, "#axe"));
        assertEquals(List.of("oak_log"), ids(WikiCategory.ITEMS, "#that_burn"));
        // Each tag in a query must match, and no entry carries both tags, so the result is empty.
        assertEquals(List.of(), ids(WikiCategory.ALL, "#logs #planks"));
        assertEquals(List.of("zombie"), ids(WikiCategory.ENTITIES, "#undead"));
        // =type: =item drops the block entries, unknown types keep nothing, types are OR'd.
        assertEquals(2, ids(WikiCategory.ALL, "oak_log").size());
        List<WikiSearchResult> items = WikiSearchService.search(WikiCategory.ALL, "=item oak_log", 10);
        assertEquals(List.of(WikiCategory.ITEMS), items.stream().map(WikiSearchResult::category).toList());
        assertEquals(List.of(), ids(WikiCategory.ALL, "=nonsense"));
        // An unknown type alone keeps nothing, but joined with =mob the types are OR'd and the
        // entities come back.
        assertEquals(List.of("blaze", "pig", "player", "zombie"), ids(WikiCategory.ALL, "=nonsense =mob"));
    }
}
