// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.world.item.crafting.display;

/**
 * How a recipe is shown: its kind (the implementing record) and slots.
 */
public interface RecipeDisplay {
    SlotDisplay result();
}
