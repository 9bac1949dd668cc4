// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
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

    /**
     * Fills stacks of the same item and components up to their max stack size, then empty slots;
     * the stack keeps what did not fit. True when all of it went in.
     */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack held = items.get(i);
            if (!held.isEmpty() && held.is(stack.getItem()) && held.getComponents().equals(stack.getComponents())) {
                int moved = Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount());
                if (moved > 0) {
                    held.setCount(held.getCount() + moved);
                    stack.setCount(stack.getCount() - moved);
                }
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                ItemStack part = stack.copy();
                part.setCount(Math.min(stack.getCount(), stack.getMaxStackSize()));
                items.set(i, part);
                stack.setCount(stack.getCount() - part.getCount());
            }
        }
        return stack.isEmpty();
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
