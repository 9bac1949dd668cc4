// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.network.chat;

/**
 * Text shown to the player: literal, or a translation key with arguments.
 */
public interface Component extends FormattedText {
    static MutableComponent literal(String text) {
        return MutableComponent.ofLiteral(text);
    }

    static MutableComponent translatable(String key, Object... args) {
        return MutableComponent.ofTranslatable(key, args);
    }
}
