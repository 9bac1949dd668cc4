// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.world.item.crafting.display;

/**
 * The number a recipe display is known by on the client.
 */
public record RecipeDisplayId(int index) {
}
