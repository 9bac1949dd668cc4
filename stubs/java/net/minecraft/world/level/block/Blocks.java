// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;

/**
 * The game's blocks and their tags.
 */
public final class Blocks {
    public static final Block AIR = register("air");
    public static final Block STONE = register("stone");
    public static final Block COBBLESTONE = register("cobblestone");
    public static final Block STONE_BRICKS = register("stone_bricks");
    public static final Block OAK_LOG = register("oak_log");
    public static final Block OAK_PLANKS = register("oak_planks");
    public static final Block CRAFTING_TABLE = register("crafting_table");
    public static final Block FURNACE = register("furnace");
    public static final Block TORCH = register("torch");

    static {
        tag("logs", OAK_LOG);
        tag("logs_that_burn", OAK_LOG);
        tag("planks", OAK_PLANKS);
        // These tags hold only the blocks registered here, while the game's mineable tags list
        // many more blocks.
        tag("mineable/axe", OAK_LOG, OAK_PLANKS, CRAFTING_TABLE);
        tag("mineable/pickaxe", STONE, COBBLESTONE, STONE_BRICKS, FURNACE);
    }

    private Blocks() {
    }

    /**
     * Called by BuiltInRegistries to make sure the blocks are registered.
     */
    public static void bootstrap() {
    }

    private static Block register(String path) {
        return BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace(path), new Block());
    }

    private static void tag(String path, Block... blocks) {
        BuiltInRegistries.BLOCK.bindTag(TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(path)), List.of(blocks));
    }
}
