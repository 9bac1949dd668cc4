// Stand-in for the game's class (see stubs/README in the root README): only what the mod calls.
package net.minecraft.advancements;

/**
 * An advancement's place in the tree.
 */
public record AdvancementNode(AdvancementHolder holder) {
}
