// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.world.item.crafting.display;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.equipment.trim.ArmorTrim;

/**
 * What a recipe slot shows: nothing, one item, one stack, a tag's items, several of these, or a
 * trimmed armour piece.
 */
public interface SlotDisplay {
    List<ItemStack> resolveForStacks(ContextMap context);

    record Empty() implements SlotDisplay {
        public static final Empty INSTANCE = new Empty();

        @Override
        public List<ItemStack> resolveForStacks(ContextMap context) {
            return List.of();
        }
    }

    record ItemSlotDisplay(Holder<Item> item) implements SlotDisplay {
        @Override
        public List<ItemStack> resolveForStacks(ContextMap context) {
            return List.of(new ItemStack(item.value()));
        }
    }

    record ItemStackSlotDisplay(ItemStackTemplate stack) implements SlotDisplay {
        @Override
        public List<ItemStack> resolveForStacks(ContextMap context) {
            return List.of(stack.create());
        }
    }

    /**
     * The tag's items in the registries of the context's level (nothing without a level).
     */
    record TagSlotDisplay(TagKey<Item> tag) implements SlotDisplay {
        @Override
        public List<ItemStack> resolveForStacks(ContextMap context) {
            List<ItemStack> stacks = new ArrayList<>();
            context.getOptional(SlotDisplayContext.LEVEL)
                    .flatMap(level -> level.registryAccess().lookup(Registries.ITEM))
                    .ifPresent(items -> items.getTagValues(tag).forEach(item -> stacks.add(new ItemStack(item))));
            return stacks;
        }
    }

    record Composite(List<SlotDisplay> contents) implements SlotDisplay {
        @Override
        public List<ItemStack> resolveForStacks(ContextMap context) {
            List<ItemStack> stacks = new ArrayList<>();
            for (SlotDisplay display : contents) {
                stacks.addAll(display.resolveForStacks(context));
            }
            return stacks;
        }
    }

    /**
     * A smithing trim's result: each base stack with the trim of each material and the pattern.
     */
    record SmithingTrimSlotDisplay(SlotDisplay base, SlotDisplay material, Identifier pattern) implements SlotDisplay {
        @Override
        public List<ItemStack> resolveForStacks(ContextMap context) {
            List<ItemStack> stacks = new ArrayList<>();
            for (ItemStack baseStack : base.resolveForStacks(context)) {
                for (ItemStack materialStack : material.resolveForStacks(context)) {
                    ArmorTrim trim = new ArmorTrim(BuiltInRegistries.ITEM.getKey(materialStack.getItem()), pattern);
                    stacks.add(new ItemStack(baseStack.getItem(), baseStack.getCount(), baseStack.getComponents().with(DataComponents.TRIM, trim)));
                }
            }
            return stacks;
        }
    }
}
