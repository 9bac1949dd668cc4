/*
 * Remembers one tracked advancement per scope, which is a server address or a singleplayer level
 * name. The tracked advancement is held in static fields and persisted to
 * config/svenswiki/tracked_advancements.json. Getters load lazily: when the current scope differs
 * from the one last loaded, the stored id is read from disk and resolved through
 * WikiSearchService. track and clear update memory and write the file at once. An unreadable file
 * makes saving skip rather than overwrite other scopes.
 */
package lol.sven.svenswiki.wiki;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.resources.Identifier;

public final class AdvancementTracker {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "tracked_advancements.json";

    /**
     * This value is only valid while loadedScope matches the current scope key.
     */
    private static AdvancementHolder trackedAdvancement;
    private static String loadedScope = "";
    /**
     * While this flag is false, the first getter call always loads, even when the current scope is
     * the initial "".
     */
    private static boolean loadedForScope;

    private AdvancementTracker() {
    }

    /**
     * Returns null when nothing is stored for the scope. Otherwise it returns whatever
     * WikiSearchService.advancementById gave for the stored id.
     */
    public static AdvancementHolder getTrackedAdvancement() {
        ensureLoadedForCurrentScope();
        return trackedAdvancement;
    }

    public static boolean isTracking(AdvancementHolder holder) {
        AdvancementHolder current = getTrackedAdvancement();
        // Holders are compared by id, not by instance.
        return holder != null && current != null && current.id().equals(holder.id());
    }

    /**
     * Marking the scope as loaded stops the next getter from reloading and replacing this holder
     * with a lookup. Passing null behaves like clear().
     */
    public static void track(AdvancementHolder holder) {
        String scope = scopeKey(Minecraft.getInstance());
        loadedScope = scope;
        loadedForScope = true;
        trackedAdvancement = holder;
        // With a blank scope nothing is saved, but the in-memory value stays until the scope
        // changes.
        saveTrackedId(scope, holder != null ? holder.id() : null);
    }

    public static void clear() {
        String scope = scopeKey(Minecraft.getInstance());
        loadedScope = scope;
        loadedForScope = true;
        trackedAdvancement = null;
        saveTrackedId(scope, null);
    }

    public static Identifier getTrackedId() {
        AdvancementHolder current = getTrackedAdvancement();
        return current != null ? current.id() : null;
    }

    private static void ensureLoadedForCurrentScope() {
        Minecraft minecraft = Minecraft.getInstance();
        String scope = scopeKey(minecraft);
        if (loadedForScope && loadedScope.equals(scope)) {
            return;
        }

        loadedScope = scope;
        loadedForScope = true;
        // This is reset before loading, so a scope with nothing saved does not inherit the
        // previous scope's advancement.
        trackedAdvancement = null;
        Identifier id = loadTrackedId(minecraft, scope);
        if (id != null) {
            trackedAdvancement = WikiSearchService.advancementById(id);
        }
    }

    private static Identifier loadTrackedId(Minecraft minecraft, String scope) {
        if (scope.isBlank()) {
            return null;
        }

        JsonObject root = readRoot(trackerPath(minecraft));
        JsonObject scopes = object(root, "scopes");
        JsonObject scopeObject = object(scopes, scope);
        JsonElement id = scopeObject != null ? scopeObject.get("advancement") : null;
        // A missing value or a non-string value means nothing is tracked.
        if (id == null || !id.isJsonPrimitive() || !id.getAsJsonPrimitive().isString()) {
            return null;
        }

        try {
            // A string that does not parse as an identifier is treated as untracked.
            return Identifier.parse(id.getAsString());
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    private static void saveTrackedId(String scope, Identifier advancementId) {
        if (scope.isBlank()) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        Path path = trackerPath(minecraft);
        JsonObject root = readRoot(path);
        // A file that cannot be read is not written over, so other scopes' entries survive.
        if (root == null) {
            return;
        }
        JsonObject scopes = getOrCreateObject(root, "scopes");
        JsonObject scopeObject = getOrCreateObject(scopes, scope);
        // Clearing removes only the key and leaves an empty scope object in the file.
        if (advancementId == null) {
            scopeObject.remove("advancement");
        } else {
            scopeObject.addProperty("advancement", advancementId.toString());
        }
        writeRoot(path, root);
    }

    /**
     * This uses the same key format as AdvancementProgressService, so both files group entries
     * identically.
     */
    private static String scopeKey(Minecraft minecraft) {
        ServerData server = minecraft.getCurrentServer();
        if (server != null && server.ip != null && !server.ip.isBlank()) {
            return "server:" + server.ip.trim().toLowerCase();
        }
        if (minecraft.getSingleplayerServer() != null) {
            return "singleplayer:" + minecraft.getSingleplayerServer().getWorldData().getLevelName();
        }
        return "";
    }

    private static Path trackerPath(Minecraft minecraft) {
        return minecraft.gameDirectory.toPath().resolve("config").resolve("svenswiki").resolve(FILE_NAME);
    }

    /**
     * Returns null only when reading or parsing fails. A missing file or a non-object root gives
     * an empty object, which a later save then writes over the file.
     */
    private static JsonObject readRoot(Path path) {
        if (!Files.isRegularFile(path)) {
            return new JsonObject();
        }
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            JsonElement element = JsonParser.parseReader(reader);
            return element instanceof JsonObject object ? object : new JsonObject();
        } catch (IOException | RuntimeException ignored) {
            return null;
        }
    }

    /**
     * Parent directories are created first, and any write failure is swallowed.
     */
    private static void writeRoot(Path path, JsonObject root) {
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(root, writer);
            }
        } catch (IOException | RuntimeException ignored) {
        }
    }

    /**
     * A non-object value at the key is replaced. Callers pass only non-null parents here.
     */
    private static JsonObject getOrCreateObject(JsonObject parent, String key) {
        JsonObject child = object(parent, key);
        if (child == null) {
            child = new JsonObject();
            parent.add(key, child);
        }
        return child;
    }

    /**
     * Returns null for a null parent or when the key holds no JSON object.
     */
    private static JsonObject object(JsonObject parent, String key) {
        if (parent == null) {
            return null;
        }
        JsonElement element = parent.get(key);
        return element instanceof JsonObject object ? object : null;
    }
}
