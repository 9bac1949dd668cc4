// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/**
 * The GUI font: 9 px high, 6 px a character.
 */
public class Font {
    private static final int CHAR_WIDTH = 6;

    public final int lineHeight = 9;

    public int width(String text) {
        return text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    /**
     * Lines no wider than maxWidth: wrapped at spaces, words too long for a line broken, explicit
     * line breaks kept. An empty text is one empty line.
     */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        int maxChars = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\r?\n", -1)) {
            wrapParagraph(paragraph, maxChars, lines);
        }
        return lines;
    }

    private static void wrapParagraph(String paragraph, int maxChars, List<FormattedCharSequence> lines) {
        StringBuilder line = new StringBuilder();
        int lineChars = 0;
        int linesBefore = lines.size();
        for (String word : paragraph.strip().split(" +")) {
            if (word.isEmpty()) {
                continue;
            }
            int wordChars = word.codePointCount(0, word.length());
            if (lineChars > 0 && lineChars + 1 + wordChars <= maxChars) {
                line.append(' ').append(word);
                lineChars += 1 + wordChars;
                continue;
            }
            if (lineChars > 0) {
                lines.add(FormattedCharSequence.forward(line.toString()));
                line.setLength(0);
                lineChars = 0;
            }
            // A word longer than a whole line is broken into line-sized pieces.
            while (wordChars > maxChars) {
                int cut = word.offsetByCodePoints(0, maxChars);
                lines.add(FormattedCharSequence.forward(word.substring(0, cut)));
                word = word.substring(cut);
                wordChars -= maxChars;
            }
            line.append(word);
            lineChars = wordChars;
        }
        if (lineChars > 0 || lines.size() == linesBefore) {
            lines.add(FormattedCharSequence.forward(line.toString()));
        }
    }
}
