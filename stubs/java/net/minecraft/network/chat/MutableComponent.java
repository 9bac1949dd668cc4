// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.network.chat;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Holds only a literal or a key with arguments, with no style and no appended components, unlike
 * the game's class, which carries both.
 */
public final class MutableComponent implements Component {
    private static final String LANG_FILE = "lang/en_us.json";
    private static final Pattern JAR_LANG_ENTRY = Pattern.compile("assets/([^/]+)/lang/en_us\\.json");
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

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
        String pattern = Language.ENTRIES.get(key);
        return pattern != null ? format(pattern) : key;
    }

    /**
     * Fills {@code %s} (next argument) and {@code %1$s} (that argument); {@code %%} is a percent
     * sign. A placeholder without an argument stays as written.
     */
    private String format(String pattern) {
        StringBuilder out = new StringBuilder();
        Matcher matcher = FORMAT.matcher(pattern);
        int next = 0;
        int last = 0;
        while (matcher.find()) {
            out.append(pattern, last, matcher.start());
            last = matcher.end();
            if (matcher.group(2).equals("%")) {
                out.append('%');
                continue;
            }
            int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
            if (index >= 0 && index < args.length) {
                Object arg = args[index];
                out.append(arg instanceof Component component ? component.getString() : String.valueOf(arg));
            } else {
                out.append(matcher.group());
            }
        }
        return out.append(pattern.substring(last)).toString();
    }

    @Override
    public String toString() {
        return literal != null ? "literal{" + literal + "}" : "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
    }

    /**
     * Every assets/NAMESPACE/lang/en_us.json on the class path, read once.
     */
    private static final class Language {
        /**
         * Read from the class path on first use and never reloaded. Only en_us files are read,
         * whatever language is selected, unlike the game, which loads the chosen language from
         * resource packs. A failure part way through keeps the entries read before it, and keys
         * not yet loaded show as themselves.
         */
        static final Map<String, String> ENTRIES = load();

        private static Map<String, String> load() {
            ClassLoader loader = MutableComponent.class.getClassLoader();
            Map<String, String> entries = new HashMap<>();
            try {
                for (String namespace : namespaces(loader)) {
                    for (URL url : Collections.list(loader.getResources("assets/" + namespace + "/" + LANG_FILE))) {
                        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                            for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                                if (entry.getValue().isJsonPrimitive()) {
                                    entries.put(entry.getKey(), entry.getValue().getAsString());
                                }
                            }
                        }
                    }
                }
            } catch (IOException | RuntimeException e) {
                // Keys then stand for themselves; the game goes on.
                System.err.println("Cannot read the lang files: " + e);
            }
            return Map.copyOf(entries);
        }

        /**
         * The namespaces under every assets/ folder (directory or jar) that have an English lang file.
         */
        private static TreeSet<String> namespaces(ClassLoader loader) throws IOException {
            TreeSet<String> namespaces = new TreeSet<>();
            for (URL url : Collections.list(loader.getResources("assets"))) {
                if (url.getProtocol().equals("file")) {
                    File[] dirs;
                    try {
                        dirs = new File(url.toURI()).listFiles(File::isDirectory);
                    } catch (URISyntaxException e) {
                        throw new IOException(e);
                    }
                    for (File dir : dirs != null ? dirs : new File[0]) {
                        if (new File(dir, LANG_FILE).isFile()) {
                            namespaces.add(dir.getName());
                        }
                    }
                } else if (url.getProtocol().equals("jar")) {
                    JarURLConnection connection = (JarURLConnection) url.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        for (JarEntry entry : Collections.list(jar.entries())) {
                            Matcher matcher = JAR_LANG_ENTRY.matcher(entry.getName());
                            if (matcher.matches()) {
                                namespaces.add(matcher.group(1));
                            }
                        }
                    }
                }
            }
            return namespaces;
        }
    }
}
