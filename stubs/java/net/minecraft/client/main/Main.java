// Stand-in for the game's class (see stubs/README in the root README): only what the mod calls.
package net.minecraft.client.main;

/**
 * The game's entry point: the console in place of the window.
 */
public class Main {
    public static void main(String[] args) {
        // TODO(gui): parse --gameDir DIR into Minecraft.gameDirectory, then run the console
        // commands from standard input (see HOST.md).
    }
}
