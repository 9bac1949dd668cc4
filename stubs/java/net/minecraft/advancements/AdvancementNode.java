// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.advancements;

/**
 * An advancement's place in the tree.
 */
public record AdvancementNode(AdvancementHolder holder) {
}
