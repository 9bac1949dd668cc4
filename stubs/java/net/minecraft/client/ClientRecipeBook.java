// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.display.FurnaceRecipeDisplay;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.RecipeDisplayEntry;
import net.minecraft.world.item.crafting.display.RecipeDisplayId;
import net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.item.crafting.display.SmithingRecipeDisplay;
import net.minecraft.world.item.crafting.display.StonecutterRecipeDisplay;

/**
 * The player's known recipes, grouped in collections by recipe book tab. The server sends every
 * recipe of the game when a world or server is entered.
 */
public class ClientRecipeBook {
    private final List<RecipeCollection> collections = new ArrayList<>();
    private final Map<String, List<RecipeDisplayEntry>> byTab = new LinkedHashMap<>();

    /**
     * The stub fills a fixed sample of recipes here; the game's client recipe book starts empty
     * and gets its recipes from the server's packets.
     */
    public ClientRecipeBook() {
        SlotDisplay planks = tag("planks");
        SlotDisplay stick = item(Items.STICK);
        SlotDisplay none = SlotDisplay.Empty.INSTANCE;
        add("crafting", new ShapedCraftingRecipeDisplay(2, 2, List.of(planks, planks, planks, planks), item(Items.CRAFTING_TABLE)));
        add("crafting", new ShapedCraftingRecipeDisplay(1, 2, List.of(planks, planks), stack(Items.STICK, 4)));
        add("crafting", pickaxe(Items.IRON_INGOT, Items.IRON_PICKAXE, stick, none));
        add("crafting", pickaxe(Items.DIAMOND, Items.DIAMOND_PICKAXE, stick, none));
        add("crafting", new ShapelessCraftingRecipeDisplay(List.of(tag("logs")), stack(Items.OAK_PLANKS, 4)));
        SlotDisplay coal = new SlotDisplay.Composite(List.of(item(Items.COAL), item(Items.CHARCOAL)));
        add("crafting", new ShapelessCraftingRecipeDisplay(List.of(coal, stick), stack(Items.TORCH, 4)));
        add("furnace", new FurnaceRecipeDisplay(item(Items.RAW_IRON), item(Items.IRON_INGOT)));
        add("furnace", new FurnaceRecipeDisplay(item(Items.COBBLESTONE), item(Items.STONE)));
        add("furnace", new FurnaceRecipeDisplay(tag("logs_that_burn"), item(Items.CHARCOAL)));
        add("blast_furnace", new FurnaceRecipeDisplay(item(Items.RAW_IRON), item(Items.IRON_INGOT)));
        add("stonecutter", new StonecutterRecipeDisplay(item(Items.STONE), item(Items.STONE_BRICKS)));
        add("smithing", new SmithingRecipeDisplay(item(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE), item(Items.DIAMOND_PICKAXE),
                item(Items.NETHERITE_INGOT), item(Items.NETHERITE_PICKAXE)));
        SlotDisplay chestplate = item(Items.IRON_CHESTPLATE);
        SlotDisplay diamond = item(Items.DIAMOND);
        add("smithing", new SmithingRecipeDisplay(item(Items.WILD_ARMOR_TRIM_SMITHING_TEMPLATE), chestplate, diamond,
                new SlotDisplay.SmithingTrimSlotDisplay(chestplate, diamond, Identifier.withDefaultNamespace("wild"))));
        // One collection per tab here; the game splits each category into collections by recipe
        // group, so like recipes share a collection.
        byTab.values().forEach(recipes -> collections.add(new RecipeCollection(recipes)));
    }

    public List<RecipeCollection> getCollections() {
        return List.copyOf(collections);
    }

    /**
     * Numbers the recipe as the client does, in the order received.
     */
    private void add(String tab, RecipeDisplay display) {
        int index = byTab.values().stream().mapToInt(List::size).sum();
        byTab.computeIfAbsent(tab, ignored -> new ArrayList<>()).add(new RecipeDisplayEntry(new RecipeDisplayId(index), display));
    }

    private static RecipeDisplay pickaxe(Item material, Item result, SlotDisplay stick, SlotDisplay none) {
        SlotDisplay head = item(material);
        return new ShapedCraftingRecipeDisplay(3, 3, List.of(head, head, head, none, stick, none, none, stick, none), item(result));
    }

    private static SlotDisplay item(Item item) {
        return new SlotDisplay.ItemSlotDisplay(BuiltInRegistries.ITEM.wrapAsHolder(item));
    }

    private static SlotDisplay stack(Item item, int count) {
        return new SlotDisplay.ItemStackSlotDisplay(new ItemStackTemplate(item, count));
    }

    private static SlotDisplay tag(String path) {
        return new SlotDisplay.TagSlotDisplay(TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace(path)));
    }
}
