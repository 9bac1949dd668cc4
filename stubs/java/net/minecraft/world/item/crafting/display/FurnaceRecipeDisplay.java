// Stand-in for the game's class (see stubs/README in the root README): only what the mod calls.
package net.minecraft.world.item.crafting.display;

/**
 * Smelting, blasting, smoking and campfire cooking.
 */
public record FurnaceRecipeDisplay(SlotDisplay ingredient, SlotDisplay result) implements RecipeDisplay {
}
