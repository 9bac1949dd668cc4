/*
 * Checks the detail pages built for items: how crafting recipes fill the 3×3 grid, and which
 * furnace and smithing recipes become sections. section() builds the page for an item's search
 * result and returns the entries of the first section with the given title, or an empty list when
 * no section has that title. grid() reduces a crafting module to the items each of its slots can
 * hold.
 */
package lol.sven.svenswiki.wiki;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.IntStream;

import lol.sven.svenswiki.gui.wiki.WikiDetailContent;
import lol.sven.svenswiki.gui.wiki.modules.ModuleCrafting;
import lol.sven.svenswiki.gui.wiki.modules.ModuleFurnace;
import lol.sven.svenswiki.gui.wiki.modules.ModuleSmithing;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WikiDetailBuilderTest {
    @BeforeEach
    void world() {
        // Item pages only: none of them reads advancement progress while connected.
        Minecraft.getInstance().enterWorld("Recipe World");
    }

    private static List<Object> section(Item item, String title) {
        WikiDetailContent page = WikiDetailBuilder.fromResult(WikiSearchService.resultForItem(item));
        return page.getSections().stream().filter(s -> s.getTitle().equals(title)).findFirst()
                .map(WikiDetailContent.Section::getEntries).orElse(List.of());
    }

    private static List<List<Item>> grid(ModuleCrafting module) {
        // Each slot becomes the list of items its options hold. An unused slot gives an empty
        // list, which the tests below use to find which slots are filled.
        return module.getIngredients().stream().map(slot -> slot.getOptions().stream().map(ItemStack::getItem).toList()).toList();
    }

    @Test
    void craftingGridPlacesShapedByRowAndShapelessInOrder() {
        ModuleCrafting table = (ModuleCrafting) section(Items.CRAFTING_TABLE, "Crafting").get(0);
        List<List<Item>> tableGrid = grid(table);
        // The 2x2 recipe's cells land in slots 0, 1, 3 and 4 of the 3x3 grid; its tag slot resolves.
        assertEquals(List.of(0, 1, 3, 4), IntStream.range(0, 9).filter(i -> !tableGrid.get(i).isEmpty()).boxed().toList());
        assertEquals(List.of(Items.OAK_PLANKS), tableGrid.get(4));

        ModuleCrafting torch = (ModuleCrafting) section(Items.TORCH, "Crafting").get(0);
        assertTrue(torch.isShapeless());
        // Shapeless ingredients fill the slots in order. The first slot offers either coal or
        // charcoal, and the slot after the stick stays empty.
        assertEquals(List.of(List.of(Items.COAL, Items.CHARCOAL), List.of(Items.STICK), List.of()), grid(torch).subList(0, 3));
        assertEquals(4, torch.getResult().getCount());
    }

    @Test
    void furnaceRecipesDedupeAndTrimResultsAreLeftOut() {
        // Smelting and blasting raw iron into an ingot show as one module.
        List<Object> smelting = section(Items.IRON_INGOT, "Smelting");
        // The same input and output from two furnace kinds must collapse into a single module.
        assertEquals(1, smelting.size());
        assertInstanceOf(ModuleFurnace.class, smelting.get(0));
        // The chestplate's only recipe is a trim: no smithing section; an upgrade is kept.
        assertEquals(List.of(), section(Items.IRON_CHESTPLATE, "Smithing"));
        List<Object> smithing = section(Items.NETHERITE_PICKAXE, "Smithing");
        assertEquals(1, smithing.size());
        assertInstanceOf(ModuleSmithing.class, smithing.get(0));
    }
}
