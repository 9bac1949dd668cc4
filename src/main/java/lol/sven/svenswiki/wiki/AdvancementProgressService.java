/*
 * Reports which criteria of an advancement are done, preferring live client state and falling back
 * to a JSON cache on disk. Every live read is written back to the cache, so a later call without a
 * connection returns the last result seen. The cache is keyed by scope, which is a server address
 * or a singleplayer level name. It holds root.scopes.<scope>.advancements.<advancement id> as a
 * sorted array of criterion names. An unreadable file reads as empty, and write failures are
 * dropped silently.
 */
package lol.sven.svenswiki.wiki;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import lol.sven.svenswiki.mixin.ClientAdvancementsAccessor;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.CriterionProgress;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientAdvancements;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.resources.Identifier;

public final class AdvancementProgressService {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "advancement_progress.json";

    private AdvancementProgressService() {
    }

    /**
     * When connected, each call reads and rewrites the whole cache file. The result is an
     * immutable empty Set.of() whenever nothing is found.
     */
    public static Set<String> completedCriteria(AdvancementHolder holder) {
        Minecraft minecraft = Minecraft.getInstance();
        Set<String> liveCriteria = liveCompletedCriteria(minecraft, holder);
        // A connected client whose progress map lacks this advancement gets an empty set rather
        // than null. That set is still saved, replacing any cached list for this scope.
        if (liveCriteria != null) {
            saveCompletedCriteria(minecraft, holder.id(), liveCriteria);
            return liveCriteria;
        }
        return cachedCompletedCriteria(minecraft, holder.id());
    }

    private static Set<String> liveCompletedCriteria(Minecraft minecraft, AdvancementHolder holder) {
        // Without a connection, null tells the caller to use the cache instead.
        if (minecraft.getConnection() == null) {
            return null;
        }

        ClientAdvancements advancements = minecraft.getConnection().getAdvancements();
        Map<AdvancementHolder, AdvancementProgress> progress = ((ClientAdvancementsAccessor) advancements).svenswiki$getProgress();
        AdvancementProgress advancementProgress = null;
        // Entries are matched by id with a linear scan, and the first match wins.
        for (Map.Entry<AdvancementHolder, AdvancementProgress> entry : progress.entrySet()) {
            if (entry.getKey().id().equals(holder.id())) {
                advancementProgress = entry.getValue();
                break;
            }
        }

        if (advancementProgress == null) {
            return Set.of();
        }

        Set<String> completed = new LinkedHashSet<>();
        // Only criteria named in the holder's own definition are reported, in that map's key
        // order.
        for (String criterion : holder.value().criteria().keySet()) {
            CriterionProgress criterionProgress = advancementProgress.getCriterion(criterion);
            if (criterionProgress != null && criterionProgress.isDone()) {
                completed.add(criterion);
            }
        }
        return completed;
    }

    private static void saveCompletedCriteria(Minecraft minecraft, Identifier advancementId, Set<String> completedCriteria) {
        String scope = scopeKey(minecraft);
        // With no server and no integrated server, there is nowhere to file the entry, so nothing
        // is written.
        if (scope.isBlank()) {
            return;
        }

        Path path = progressPath(minecraft);
        // readRoot gives an empty object for a missing or unparseable file, so in that case the
        // file is rewritten holding only this one entry.
        JsonObject root = readRoot(path);
        JsonObject scopes = getOrCreateObject(root, "scopes");
        JsonObject scopeObject = getOrCreateObject(scopes, scope);
        JsonObject advancements = getOrCreateObject(scopeObject, "advancements");

        JsonArray criteria = new JsonArray();
        // Sorting keeps the file stable whatever the set order. For example, {"b", "a"} is written
        // as ["a", "b"].
        completedCriteria.stream().sorted().forEach(criteria::add);
        // add replaces any earlier array stored under the same id.
        advancements.add(advancementId.toString(), criteria);
        writeRoot(path, root);
    }

    private static Set<String> cachedCompletedCriteria(Minecraft minecraft, Identifier advancementId) {
        String scope = scopeKey(minecraft);
        if (scope.isBlank()) {
            return Set.of();
        }

        JsonObject root = readRoot(progressPath(minecraft));
        // object() returns null for a missing level and accepts a null parent, so this chain needs
        // no checks between steps.
        JsonObject scopes = object(root, "scopes");
        JsonObject scopeObject = object(scopes, scope);
        JsonObject advancements = object(scopeObject, "advancements");
        JsonElement element = advancements != null ? advancements.get(advancementId.toString()) : null;
        // A missing id or a non-array value both count as no completed criteria.
        if (!(element instanceof JsonArray criteria)) {
            return Set.of();
        }

        Set<String> completed = new LinkedHashSet<>();
        for (JsonElement criterion : criteria) {
            // Non-string array elements are skipped.
            if (criterion.isJsonPrimitive() && criterion.getAsJsonPrimitive().isString()) {
                completed.add(criterion.getAsString());
            }
        }
        return completed;
    }

    /**
     * A server address is trimmed and lowercased, so " MyServer " becomes "server:myserver".
     * Singleplayer uses the level name, so worlds with the same name share one entry.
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

    private static Path progressPath(Minecraft minecraft) {
        // The file lives at <game directory>/config/svenswiki/advancement_progress.json.
        return minecraft.gameDirectory.toPath().resolve("config").resolve("svenswiki").resolve(FILE_NAME);
    }

    /**
     * This never returns null. A missing, unreadable, malformed or non-object file all yield a
     * fresh empty object.
     */
    private static JsonObject readRoot(Path path) {
        if (!Files.isRegularFile(path)) {
            return new JsonObject();
        }
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            JsonElement element = JsonParser.parseReader(reader);
            return element instanceof JsonObject object ? object : new JsonObject();
        } catch (IOException | RuntimeException ignored) {
            return new JsonObject();
        }
    }

    /**
     * Parent directories are created first. The writer replaces the whole file, and any failure is
     * swallowed.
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
     * A non-object value already at the key is replaced by a new object. The parent must not be
     * null.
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
     * Returns null when the parent is null or when the key holds no JSON object.
     */
    private static JsonObject object(JsonObject parent, String key) {
        if (parent == null) {
            return null;
        }
        JsonElement element = parent.get(key);
        return element instanceof JsonObject object ? object : null;
    }
}
