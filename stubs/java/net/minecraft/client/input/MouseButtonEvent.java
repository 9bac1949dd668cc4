// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.client.input;

/**
 * A mouse press or release at x,y (GUI-scaled); button 0 is the left one.
 */
public record MouseButtonEvent(double x, double y, int button) {
}
