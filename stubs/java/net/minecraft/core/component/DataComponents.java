// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.equipment.trim.ArmorTrim;

/**
 * The component types items carry.
 */
public final class DataComponents {
    /**
     * These types are built directly from their ids and sit in no registry, unlike the game, which
     * registers each component type.
     */
    public static final DataComponentType<Integer> MAX_STACK_SIZE = new DataComponentType<>(Identifier.withDefaultNamespace("max_stack_size"));
    public static final DataComponentType<Integer> MAX_DAMAGE = new DataComponentType<>(Identifier.withDefaultNamespace("max_damage"));
    public static final DataComponentType<Component> ITEM_NAME = new DataComponentType<>(Identifier.withDefaultNamespace("item_name"));
    public static final DataComponentType<Rarity> RARITY = new DataComponentType<>(Identifier.withDefaultNamespace("rarity"));
    public static final DataComponentType<ArmorTrim> TRIM = new DataComponentType<>(Identifier.withDefaultNamespace("trim"));

    private DataComponents() {
    }
}
