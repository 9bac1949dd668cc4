// Stand-in for the game's class (see stubs/README in the root README): only what the mod calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The player's 36 slots.
 */
public class Inventory {
    private final List<ItemStack> items = new ArrayList<>();

    public Inventory() {
        for (int i = 0; i < 36; i++) {
            items.add(ItemStack.EMPTY);
        }
    }

    public int getContainerSize() {
        return items.size();
    }

    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    /**
     * Puts the stack in the first empty slot; false when full. TODO(data): merge into existing
     * stacks and split counts above the max stack size.
     */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack);
                return true;
            }
        }
        return false;
    }

    /**
     * Empties every slot holding the item; returns how many items went.
     */
    public int removeAll(Item item) {
        int removed = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).is(item)) {
                removed += items.get(i).getCount();
                items.set(i, ItemStack.EMPTY);
            }
        }
        return removed;
    }
}
