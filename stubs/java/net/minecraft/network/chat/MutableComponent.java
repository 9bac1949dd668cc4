// Stand-in for the game's class (see stubs/README in the root README): only what the mod calls.
package net.minecraft.network.chat;

import java.util.Arrays;

public final class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;

    private MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    static MutableComponent ofLiteral(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent ofTranslatable(String key, Object... args) {
        return new MutableComponent(null, key, args.clone());
    }

    @Override
    public String getString() {
        if (literal != null) {
            return literal;
        }
        // TODO(gui): resolve the key from every assets/*/lang/en_us.json on the class path and
        // fill %s / %1$s with the arguments (components by their string); fall back to the key.
        return key;
    }

    @Override
    public String toString() {
        return literal != null ? "literal{" + literal + "}" : "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
    }
}
