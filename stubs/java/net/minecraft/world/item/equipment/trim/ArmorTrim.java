// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.world.item.equipment.trim;

import net.minecraft.resources.Identifier;

/**
 * The trim a smithing trim recipe puts on armor.
 */
public record ArmorTrim(Identifier material, Identifier pattern) {
}
