// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.client.multiplayer;

import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementNode;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.AdvancementTree;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;

/**
 * The advancements the server sent and the client's progress in them.
 */
public class ClientAdvancements {
    private final AdvancementTree tree = new AdvancementTree();
    // Read by the mod's accessor mixin; keep the name and type.
    private final Map<AdvancementHolder, AdvancementProgress> progress = new HashMap<>();

    /**
     * The server's advancements: every data/NAMESPACE/advancement/PATH.json on the class path (the
     * game's own under minecraft, a datapack's under its namespace), read against the connection's
     * registries. Files the codec rejects are left out, as the server does.
     */
    public ClientAdvancements(RegistryAccess registryAccess) {
        RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, registryAccess);
        try {
            for (URL url : Collections.list(ClientAdvancements.class.getClassLoader().getResources("data"))) {
                if (!"file".equals(url.getProtocol())) {
                    continue;
                }
                Path data = Path.of(url.toURI());
                List<Path> files;
                try (Stream<Path> paths = Files.walk(data)) {
                    files = paths.filter(path -> path.toString().endsWith(".json")).sorted().toList();
                }
                for (Path file : files) {
                    Path relative = data.relativize(file);
                    if (relative.getNameCount() < 3 || !relative.getName(1).toString().equals("advancement")) {
                        continue;
                    }
                    String path = relative.subpath(2, relative.getNameCount()).toString().replace('\\', '/');
                    Identifier id = Identifier.fromNamespaceAndPath(relative.getName(0).toString(), path.substring(0, path.length() - ".json".length()));
                    try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                        Advancement.CODEC.parse(ops, JsonParser.parseReader(reader)).result()
                                .ifPresent(advancement -> tree.add(new AdvancementHolder(id, advancement)));
                    } catch (JsonParseException malformed) {
                        // Skipped like a file the codec rejects.
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read the server's advancements", e);
        }
    }

    public AdvancementTree getTree() {
        return tree;
    }

    /**
     * What the server sends when a criterion is done: marks it in the progress map.
     */
    public void grant(Identifier advancementId, String criterion) {
        AdvancementNode node = tree.get(advancementId);
        if (node == null) {
            throw new IllegalArgumentException("Unknown advancement: " + advancementId);
        }
        AdvancementHolder holder = node.holder();
        if (!holder.value().criteria().containsKey(criterion)) {
            throw new IllegalArgumentException("Unknown criterion " + criterion + " of " + advancementId);
        }
        progress.computeIfAbsent(holder, ignored -> new AdvancementProgress()).grantProgress(criterion);
    }
}
