// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;

/**
 * The game's items (a block's item has the block's id) and their tags. Every item carries its max
 * stack size, item name and rarity; tools and armour also their max damage.
 */
public final class Items {
    public static final Item AIR = register("air", new Item());
    public static final Item STONE = block("stone");
    public static final Item COBBLESTONE = block("cobblestone");
    public static final Item STONE_BRICKS = block("stone_bricks");
    public static final Item OAK_LOG = block("oak_log");
    public static final Item OAK_PLANKS = block("oak_planks");
    public static final Item CRAFTING_TABLE = block("crafting_table");
    public static final Item FURNACE = block("furnace");
    public static final Item TORCH = block("torch");
    public static final Item STICK = item("stick", Rarity.COMMON);
    public static final Item COAL = item("coal", Rarity.COMMON);
    public static final Item CHARCOAL = item("charcoal", Rarity.COMMON);
    public static final Item RAW_IRON = item("raw_iron", Rarity.COMMON);
    public static final Item IRON_INGOT = item("iron_ingot", Rarity.COMMON);
    public static final Item DIAMOND = item("diamond", Rarity.COMMON);
    public static final Item NETHERITE_INGOT = item("netherite_ingot", Rarity.RARE);
    public static final Item IRON_PICKAXE = tool("iron_pickaxe", 250, Rarity.COMMON);
    public static final Item DIAMOND_PICKAXE = tool("diamond_pickaxe", 1561, Rarity.COMMON);
    public static final Item NETHERITE_PICKAXE = tool("netherite_pickaxe", 2031, Rarity.RARE);
    public static final Item IRON_HELMET = tool("iron_helmet", 165, Rarity.COMMON);
    public static final Item IRON_CHESTPLATE = tool("iron_chestplate", 240, Rarity.COMMON);
    public static final Item IRON_LEGGINGS = tool("iron_leggings", 225, Rarity.COMMON);
    public static final Item IRON_BOOTS = tool("iron_boots", 195, Rarity.COMMON);
    public static final Item NETHERITE_UPGRADE_SMITHING_TEMPLATE = item("netherite_upgrade_smithing_template", Rarity.UNCOMMON);
    public static final Item WILD_ARMOR_TRIM_SMITHING_TEMPLATE = item("wild_armor_trim_smithing_template", Rarity.UNCOMMON);

    static {
        // These tags hold only the items registered here, while the game's logs, planks and
        // pickaxes tags list every matching item.
        tag("logs", OAK_LOG);
        tag("logs_that_burn", OAK_LOG);
        tag("planks", OAK_PLANKS);
        tag("pickaxes", IRON_PICKAXE, DIAMOND_PICKAXE, NETHERITE_PICKAXE);
    }

    private Items() {
    }

    /**
     * Called by BuiltInRegistries to make sure the items are registered.
     */
    public static void bootstrap() {
    }

    private static Item block(String path) {
        return register(path, components("block", path, 64, Rarity.COMMON));
    }

    private static Item item(String path, Rarity rarity) {
        return register(path, components("item", path, 64, rarity));
    }

    private static Item tool(String path, int maxDamage, Rarity rarity) {
        // Tools and armour get only max damage and a stack size of one here, while the game also
        // gives them a damage of 0 and tool or equipment components.
        return register(path, components("item", path, 1, rarity).with(DataComponents.MAX_DAMAGE, maxDamage));
    }

    private static DataComponentMap components(String kind, String path, int maxStackSize, Rarity rarity) {
        return DataComponentMap.EMPTY
                .with(DataComponents.MAX_STACK_SIZE, maxStackSize)
                .with(DataComponents.ITEM_NAME, (Component) Component.translatable(kind + ".minecraft." + path))
                .with(DataComponents.RARITY, rarity);
    }

    private static Item register(String path, DataComponentMap components) {
        return register(path, new Item(components));
    }

    private static Item register(String path, Item item) {
        return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(path), item);
    }

    private static void tag(String path, Item... items) {
        BuiltInRegistries.ITEM.bindTag(TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace(path)), List.of(items));
    }
}
