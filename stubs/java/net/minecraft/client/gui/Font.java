// Stand-in for the game's class (see stubs/README in the root README): only what the mod calls.
package net.minecraft.client.gui;

import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/**
 * The GUI font: 9 px high, 6 px a character.
 */
public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.codePointCount(0, text.length()) * 6;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    /**
     * Lines no wider than maxWidth.
     */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        // TODO(gui): wrap at word boundaries (long words broken), keep explicit line breaks.
        return List.of(FormattedCharSequence.forward(text.getString()));
    }
}
