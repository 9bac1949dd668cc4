// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.util;

/**
 * One laid-out line of text, as the font's split returns it; the renderer reads it back as a string.
 */
public interface FormattedCharSequence {
    String getString();

    static FormattedCharSequence forward(String text) {
        return () -> text;
    }
}
