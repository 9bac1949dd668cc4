// Stand-in for the game's class (see stubs/README in the root README): only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * The game's items. TODO(data): the content set's items (and block items for its blocks).
 */
public final class Items {
    public static final Item AIR = register("air", new Item());

    private Items() {
    }

    /**
     * Called by BuiltInRegistries to make sure the items are registered.
     */
    public static void bootstrap() {
    }

    private static Item register(String path, Item item) {
        return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(path), item);
    }
}
