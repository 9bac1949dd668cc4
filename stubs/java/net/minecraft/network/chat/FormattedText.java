// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.network.chat;

/**
 * Text that can be measured and wrapped.
 */
public interface FormattedText {
    String getString();

    static FormattedText of(String text) {
        return () -> text;
    }
}
