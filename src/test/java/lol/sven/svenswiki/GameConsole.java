/*
 * Runs the game in a separate JVM with this test's classpath, the mod's mixin config and the given
 * game directory. A script file is fed to it on stdin, and every stdout line is collected. The
 * frame and page methods slice that transcript at "frame ..." headers and "end" markers. The json
 * method reads config files the run left in the directory. Tests then compare the printed draw
 * lines exactly, so any moved pixel or renamed label shows up as a changed line.
 */
package lol.sven.svenswiki;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the game the way it really starts (loader stand-in, the mod's mixins, a game directory), feeds it a console
 * script on stdin and keeps what it printed.
 */
record GameConsole(Path dir, List<String> lines) {

    static GameConsole run(Path dir, String script) throws IOException, InterruptedException {
        // Files instead of pipes for stdin, stdout and stderr, so the child never blocks on a full
        // pipe while the test sits in waitFor.
        Path in = Files.writeString(Files.createTempFile("console", ".in"), script);
        Path out = Files.createTempFile("console", ".out");
        Path err = Files.createTempFile("console", ".err");
        try {
            Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                    "-cp", System.getProperty("java.class.path"), "standin.loader.Launcher",
                    "--mixin", "svenswiki.mixins.json", "--gameDir", dir.toString())
                    .redirectInput(in.toFile()).redirectOutput(out.toFile()).redirectError(err.toFile()).start();
            // A run that hangs is killed after 60 s, and the test fails with whatever it had
            // printed so far.
            if (!process.waitFor(60, TimeUnit.SECONDS)) {
                process.destroyForcibly();
                fail("the game did not end within 60 s:\n" + Files.readString(out));
            }
            List<String> lines = Files.readAllLines(out);
            // A nonzero exit fails with stderr as the message. Even on exit 0, the first stdout
            // line starting "error:" fails the test with the full transcript.
            assertEquals(0, process.exitValue(), Files.readString(err));
            lines.stream().filter(line -> line.startsWith("error:")).findFirst()
                    .ifPresent(line -> fail(line + "\n" + String.join("\n", lines)));
            return new GameConsole(dir, lines);
        } finally {
            // Runs whether the test passed or failed. The lines are already in memory, so deleting
            // the files loses nothing.
            Files.delete(in);
            Files.delete(out);
            Files.delete(err);
        }
    }

    /**
     * The index-th printed frame (from 0): its header line, then its draws, without the closing "end".
     */
    List<String> frame(int index) {
        // Starts at -1 so the first header makes it 0. Index 2 therefore returns the third "frame
        // " block, header included.
        int seen = -1;
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).startsWith("frame ") && ++seen == index) {
                // The indexOf on the tail gives the distance to the next "end", so the slice stops
                // just before it.
                return lines.subList(i, i + lines.subList(i, lines.size()).indexOf("end"));
            }
        }
        // fail always throws; its generic return type only lets this line satisfy the List return.
        return fail("no frame " + index + " in:\n" + String.join("\n", lines));
    }

    /**
     * A WikiScreen frame's detail page: from the line after the sidebar button to the raw-data header.
     */
    List<String> page(int index) {
        List<String> frame = frame(index);
        // The sidebar button draws "<" when open and ">" when folded. Only one can appear, so max
        // picks it, and + 1 starts after it. With neither present, both are -1 and start becomes
        // 0, which the check below rejects.
        int start = Math.max(frame.indexOf("text 15 14 <"), frame.indexOf("text 15 14 >")) + 1;
        // The first line ending " Raw Data" is the collapsible header, whether it shows "+" or
        // "-". The slice keeps it as its last line.
        int end = frame.stream().filter(line -> line.endsWith(" Raw Data")).findFirst().map(frame::indexOf).orElse(-1);
        if (start == 0 || end < 0) {
            fail("no detail page in:\n" + String.join("\n", frame));
        }
        return frame.subList(start, end + 1);
    }

    static void assertLines(String expected, List<String> actual) {
        // strip drops the text block's trailing newline. Joining the actual lines with newlines
        // makes a failure show both sides line by line.
        assertEquals(expected.strip(), String.join("\n", actual));
    }

    JsonObject json(String file) throws IOException {
        // Read after the process has exited, so these are the files the game saved.
        return JsonParser.parseString(Files.readString(dir.resolve("config/svenswiki/" + file))).getAsJsonObject();
    }
}
