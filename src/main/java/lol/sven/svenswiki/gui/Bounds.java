package lol.sven.svenswiki.gui;

/**
 * The rectangle a widget occupies: top-left corner plus width and height, in GUI-scaled pixels.
 */
public record Bounds(int x, int y, int width, int height) {
}
