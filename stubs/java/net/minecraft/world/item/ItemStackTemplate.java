// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentMap;

/**
 * An immutable description of a stack (item, count, components) that makes fresh stacks.
 */
public record ItemStackTemplate(Item item, int count, DataComponentMap components) {
    public ItemStackTemplate(Item item, int count) {
        this(item, count, item.components());
    }

    public ItemStack create() {
        return new ItemStack(item, count, components);
    }
}
