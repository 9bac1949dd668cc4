// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.client.input;

/**
 * A key press: the key code, its scancode and the modifier bits.
 */
public record KeyEvent(int key, int scancode, int modifiers) {
}
