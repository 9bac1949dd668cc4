// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;

/**
 * A count of one item. Air or a count below one is empty.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    private final DataComponentMap components;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this(item, count, item != null ? item.components() : DataComponentMap.EMPTY);
    }

    public ItemStack(Item item, int count, DataComponentMap components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public DataComponentMap getComponents() {
        return isEmpty() ? DataComponentMap.EMPTY : components;
    }

    public int getMaxStackSize() {
        // Stacks without the component default to 64 here, where the game's ItemStack defaults to
        // 1.
        return getComponents().getOrDefault(DataComponents.MAX_STACK_SIZE, 64);
    }

    public boolean isDamageableItem() {
        return getComponents().has(DataComponents.MAX_DAMAGE);
    }

    /**
     * Enchantments never raise the rarity here, unlike the game.
     */
    public Rarity getRarity() {
        return getComponents().getOrDefault(DataComponents.RARITY, Rarity.COMMON);
    }

    /**
     * The item_name component, or the item's description id as a translation.
     */
    public Component getItemName() {
        Component name = getComponents().get(DataComponents.ITEM_NAME);
        return name != null ? name : Component.translatable(getItem().getDescriptionId());
    }

    /**
     * A custom_name component is ignored here, unlike the game, where it comes first.
     */
    public Component getHoverName() {
        return getItemName();
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count, components);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
