// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * The registries built into the game (no biomes: those come only with a connection).
 */
public final class BuiltInRegistries {
    public static final Registry<Registry<?>> REGISTRY = new Registry<>(Registries.ROOT);
    public static final Registry<Block> BLOCK = internal(new Registry<>(Registries.BLOCK, Identifier.withDefaultNamespace("air")));
    public static final Registry<Item> ITEM = internal(new Registry<>(Registries.ITEM, Identifier.withDefaultNamespace("air")));
    public static final Registry<EntityType<?>> ENTITY_TYPE = internal(new Registry<>(Registries.ENTITY_TYPE));

    static {
        // Fills the registries; a no-op when one of these classes is what started this one.
        Blocks.bootstrap();
        Items.bootstrap();
        EntityType.bootstrap();
    }

    private BuiltInRegistries() {
    }

    private static <T> Registry<T> internal(Registry<T> registry) {
        return REGISTRY.register(registry.key().identifier(), registry);
    }
}
