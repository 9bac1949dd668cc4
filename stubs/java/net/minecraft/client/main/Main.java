// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The game's entry point: the console in place of the window. One command a line from standard
 * input, echoed as {@code > command}; blank and {@code #} lines are skipped; end of input or
 * {@code quit} ends the game.
 */
public class Main {
    private static final int KEY_ESCAPE = 256;
    private static final long FRAME_MILLIS = 16;
    private static final Map<String, Integer> KEYS = Map.of(
            "escape", KEY_ESCAPE,
            "enter", 257,
            "tab", 258,
            "backspace", 259,
            "delete", 261,
            "right", 262,
            "left", 263);

    private final Minecraft minecraft;
    private final PrintStream out;
    private double mouseX;
    private double mouseY;

    private Main(Minecraft minecraft, PrintStream out) {
        this.minecraft = minecraft;
        this.out = out;
    }

    public static void main(String[] args) throws IOException {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        System.setOut(out);
        Minecraft minecraft = Minecraft.getInstance();
        // Only --gameDir is read here and any other argument is ignored, whereas the game's own
        // Main parses its full set of launch options (such as --username and --version) and opens
        // a window from them.
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--gameDir") && i + 1 < args.length) {
                minecraft.gameDirectory = new File(args[++i]);
            }
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        new Main(minecraft, out).run(in);
        out.flush();
    }

    private void run(BufferedReader in) throws IOException {
        String line;
        while ((line = in.readLine()) != null) {
            if (line.isBlank() || line.stripLeading().startsWith("#")) {
                continue;
            }
            out.println("> " + line);
            try {
                if (!execute(line.stripLeading())) {
                    return;
                }
            } catch (CommandException e) {
                out.println("error: " + e.getMessage());
            } catch (RuntimeException e) {
                out.println("error: " + (e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName()));
                // Not the console's own refusal: the trace goes to standard error for whoever debugs.
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs one command; false ends the game.
     */
    private boolean execute(String line) {
        String[] words = line.strip().split("\\s+");
        String command = words[0];
        switch (command) {
            case "size" -> {
                expect(words, 3, "size W H");
                int width = positiveInt(words[1]);
                int height = positiveInt(words[2]);
                minecraft.getWindow().setGuiScaledSize(width, height);
                Screen screen = minecraft.gui.screen();
                if (screen != null) {
                    screen.resize(width, height);
                }
            }
            case "world" -> minecraft.enterWorld(rest(line, "world NAME"));
            case "server" -> minecraft.joinServer(rest(line, "server ADDRESS"));
            case "leave" -> minecraft.leave();
            case "give" -> {
                if (words.length != 2 && words.length != 3) {
                    throw new CommandException("usage: give ITEM [COUNT]");
                }
                Item item = item(words[1]);
                int count = words.length == 3 ? positiveInt(words[2]) : 1;
                if (!player().getInventory().add(new ItemStack(item, count))) {
                    throw new CommandException("inventory full");
                }
            }
            case "clear" -> {
                expect(words, 2, "clear ITEM");
                player().getInventory().removeAll(item(words[1]));
            }
            case "grant" -> {
                expect(words, 3, "grant ADVANCEMENT CRITERION");
                if (minecraft.getConnection() == null) {
                    throw new CommandException("not in a world");
                }
                try {
                    minecraft.getConnection().getAdvancements().grant(id(words[1]), words[2]);
                } catch (IllegalArgumentException e) {
                    throw new CommandException(e.getMessage());
                }
            }
            case "esc" -> {
                expect(words, 1, "esc");
                escape();
            }
            case "click" -> {
                expect(words, 3, "click X Y");
                Screen screen = screen();
                moveMouse(words[1], words[2]);
                MouseButtonEvent event = new MouseButtonEvent(mouseX, mouseY, 0);
                screen.mouseClicked(event, false);
                release(event);
            }
            case "drag" -> {
                expect(words, 5, "drag X1 Y1 X2 Y2");
                Screen screen = screen();
                double toX = number(words[3]);
                double toY = number(words[4]);
                moveMouse(words[1], words[2]);
                double fromX = mouseX;
                double fromY = mouseY;
                screen.mouseClicked(new MouseButtonEvent(fromX, fromY, 0), false);
                mouseX = toX;
                mouseY = toY;
                MouseButtonEvent end = new MouseButtonEvent(toX, toY, 0);
                if (minecraft.gui.screen() == screen) {
                    screen.mouseDragged(end, toX - fromX, toY - fromY);
                }
                release(end);
            }
            case "scroll" -> {
                expect(words, 4, "scroll X Y AMOUNT");
                Screen screen = screen();
                double amount = number(words[3]);
                moveMouse(words[1], words[2]);
                screen.mouseScrolled(mouseX, mouseY, 0, amount);
            }
            case "mouse" -> {
                expect(words, 3, "mouse X Y");
                moveMouse(words[1], words[2]);
            }
            case "type" -> {
                if (!line.startsWith("type ") || line.length() == "type ".length()) {
                    throw new CommandException("usage: type TEXT");
                }
                String text = line.substring("type ".length());
                screen();
                text.codePoints().forEach(codepoint -> {
                    // Each character goes to the screen shown at that moment.
                    Screen screen = minecraft.gui.screen();
                    if (screen != null) {
                        screen.charTyped(new CharacterEvent(codepoint, 0));
                    }
                });
            }
            case "key" -> {
                expect(words, 2, "key NAME");
                Integer key = KEYS.get(words[1]);
                if (key == null) {
                    throw new CommandException("unknown key: " + words[1] + " (backspace, delete, enter, tab, left, right or escape)");
                }
                if (key == KEY_ESCAPE) {
                    escape();
                } else {
                    // Keys built here always have scancode 0 and no modifier bits, whereas the
                    // game's key events carry the scancode and modifiers that GLFW reports for the
                    // real key press.
                    screen().keyPressed(new KeyEvent(key, 0, 0));
                }
            }
            case "f1" -> minecraft.gui.hud.setHidden(!minecraft.gui.hud.isHidden());
            case "f3" -> minecraft.getDebugOverlay().toggleOverlay();
            case "wait" -> {
                expect(words, 2, "wait MS");
                waitFor(wholeNumber(words[1], 0));
            }
            case "frame" -> {
                expect(words, 1, "frame");
                frame();
            }
            case "quit" -> {
                return false;
            }
            default -> throw new CommandException("unknown command: " + command);
        }
        return true;
    }

    /**
     * Escape: with a screen open it goes to the screen; in a world with none it opens the pause
     * menu; on the title screen it does nothing.
     */
    private void escape() {
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            screen.keyPressed(new KeyEvent(KEY_ESCAPE, 0, 0));
        } else if (minecraft.level != null) {
            minecraft.setScreenAndShow(new PauseScreen());
        }
    }

    /**
     * Time passes as in the game: it keeps drawing frames (about 60 a second, not printed), so
     * animations and cycling slots move on.
     */
    private void waitFor(long millis) {
        long end = System.nanoTime() + millis * 1_000_000L;
        long left;
        while ((left = end - System.nanoTime()) > 0) {
            try {
                Thread.sleep(Math.min(FRAME_MILLIS, (left + 999_999L) / 1_000_000L));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            draw();
        }
    }

    /**
     * One frame, printed: its size and screen, the draws, then end.
     */
    private void frame() {
        GuiGraphicsExtractor graphics = draw();
        Screen screen = minecraft.gui.screen();
        out.println("frame " + minecraft.getWindow().getGuiScaledWidth() + "x" + minecraft.getWindow().getGuiScaledHeight()
                + " screen=" + (screen != null ? screen.getClass().getSimpleName() : "none"));
        graphics.lines().forEach(out::println);
        out.println("end");
    }

    /**
     * Draws one frame: the in-game HUD while in a world, then the open screen at the mouse position.
     */
    private GuiGraphicsExtractor draw() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
        if (minecraft.level != null) {
            minecraft.gui.extractRenderState(graphics);
        }
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            // The partial tick is fixed at 1.0 here, whereas the game passes the fraction of the
            // current tick that has elapsed, so anything that interpolates between ticks always
            // draws at its end-of-tick position.
            screen.render(graphics, (int) Math.floor(mouseX), (int) Math.floor(mouseY), 1.0F);
        }
        return graphics;
    }

    /**
     * The press may have closed the screen or opened another: the release goes to the one now shown.
     */
    private void release(MouseButtonEvent event) {
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            screen.mouseReleased(event);
        }
    }

    private Screen screen() {
        Screen screen = minecraft.gui.screen();
        if (screen == null) {
            throw new CommandException("no screen open");
        }
        return screen;
    }

    private LocalPlayer player() {
        if (minecraft.player == null) {
            throw new CommandException("not in a world");
        }
        return minecraft.player;
    }

    private Item item(String text) {
        Identifier id = id(text);
        if (!BuiltInRegistries.ITEM.containsKey(id) || BuiltInRegistries.ITEM.getValue(id) == Items.AIR) {
            throw new CommandException("unknown item: " + id);
        }
        return BuiltInRegistries.ITEM.getValue(id);
    }

    private static Identifier id(String text) {
        try {
            return Identifier.parse(text);
        } catch (IllegalArgumentException e) {
            throw new CommandException(e.getMessage());
        }
    }

    private void moveMouse(String x, String y) {
        double newX = number(x);
        mouseY = number(y);
        mouseX = newX;
    }

    private static String rest(String line, String usage) {
        int space = line.indexOf(' ');
        String rest = space < 0 ? "" : line.substring(space + 1).strip();
        if (rest.isEmpty()) {
            throw new CommandException("usage: " + usage);
        }
        return rest;
    }

    private static void expect(String[] words, int count, String usage) {
        if (words.length != count) {
            throw new CommandException("usage: " + usage);
        }
    }

    private static double number(String text) {
        try {
            double value = Double.parseDouble(text);
            if (!Double.isFinite(value)) {
                throw new NumberFormatException();
            }
            return value;
        } catch (NumberFormatException e) {
            throw new CommandException("not a number: " + text);
        }
    }

    private static int positiveInt(String text) {
        return wholeNumber(text, 1);
    }

    private static int wholeNumber(String text, int min) {
        try {
            int value = Integer.parseInt(text);
            if (value >= min) {
                return value;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new CommandException("not a whole number of at least " + min + ": " + text);
    }

    /**
     * A command the console refuses; only its message is shown.
     */
    private static final class CommandException extends RuntimeException {
        CommandException(String message) {
            super(message);
        }
    }
}
