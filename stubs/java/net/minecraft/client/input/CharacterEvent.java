// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.client.input;

/**
 * A typed character (code point) and the modifier bits.
 */
public record CharacterEvent(int codepoint, int modifiers) {
}
