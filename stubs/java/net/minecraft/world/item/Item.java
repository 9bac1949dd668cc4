// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * An item kind; its stacks start from its default components.
 */
public class Item {
    private final DataComponentMap components;

    public Item() {
        this(DataComponentMap.EMPTY);
    }

    public Item(DataComponentMap components) {
        this.components = components;
    }

    public DataComponentMap components() {
        return components;
    }

    /**
     * "item.ns.path", or "block.ns.path" for the item of a block with the same id.
     */
    public String getDescriptionId() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        if (id == null) {
            return "item.unregistered";
        }
        String kind = BuiltInRegistries.BLOCK.containsKey(id) ? "block" : "item";
        return kind + "." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    @Override
    public String toString() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return id != null ? id.toString() : super.toString();
    }
}
