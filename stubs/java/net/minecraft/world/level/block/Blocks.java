// Stand-in for the game's class (see stubs/README in the root README): only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * The game's blocks. TODO(data): the content set's blocks.
 */
public final class Blocks {
    public static final Block AIR = register("air", new Block());

    private Blocks() {
    }

    /**
     * Called by BuiltInRegistries to make sure the blocks are registered.
     */
    public static void bootstrap() {
    }

    private static Block register(String path, Block block) {
        return BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace(path), block);
    }
}
