/*
 * Collects items, blocks, entity types, advancements and biomes as candidate entries from the
 * game's registries and the client connection, then filters and ranks them against a typed query.
 * A search first parses the query into free text plus "@" mod, "#" tag and "=" type filter sets,
 * then fills a list of MutableResult entries for the chosen category. scoreAndLimit then drops
 * entries that fail a filter or do not match the text, sorts the rest by score and trims to the
 * limit. Advancements are read from the JSON files bundled with the game, from a directory or a
 * jar, before any extra ones from the connection's advancement tree are added. Nothing is cached,
 * so every call rebuilds the whole candidate list.
 */
package lol.sven.svenswiki.wiki;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementNode;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class WikiSearchService {
    /**
     * Location of the bundled advancement JSON, relative to the classpath root or code source; it
     * is also the prefix removed from file paths when building advancement ids.
     */
    private static final String DEFAULT_ADVANCEMENT_PATH = "data/minecraft/advancement";
    private static final String JSON_SUFFIX = ".json";

    /**
     * Shorthand that searches only the item registry.
     */
    public static List<WikiSearchResult> search(String query, int limit) {
        return search(WikiCategory.ITEMS, query, limit);
    }

    /**
     * Under ALL, a block and its item are separate entries sharing one id such as minecraft:stone,
     * so both can appear in the output.
     */
    public static List<WikiSearchResult> search(WikiCategory category, String query, int limit) {
        SearchFilters filters = parseQuery(query);
        List<MutableResult> results = new ArrayList<>();

        switch (category) {
            case ALL -> {
                addItems(results);
                addBlocks(results);
                addEntities(results);
                addAdvancements(results);
                addBiomes(results);
            }
            case ITEMS -> addItems(results);
            case BLOCKS -> addBlocks(results);
            case ENTITIES -> addEntities(results);
            case ADVANCEMENTS -> addAdvancements(results);
            case BIOMES -> addBiomes(results);
            // Any category not listed here leaves the candidate list empty, so the search returns
            // an empty list.
            default -> {
            }
        }

        return scoreAndLimit(results, filters, limit);
    }

    /**
     * Builds a single item result directly, with no query parsing or scoring; null and air give
     * null.
     */
    public static WikiSearchResult resultForItem(Item item) {
        if (item == null || item == Items.AIR) {
            return null;
        }

        Identifier id = BuiltInRegistries.ITEM.getKey(item);
        return new WikiSearchResult(id, new ItemStack(item).getItemName().getString(), WikiCategory.ITEMS, null, item, null, null, null, null);
    }

    public static AdvancementHolder advancementById(Identifier id) {
        if (id == null) {
            return null;
        }

        // The full id string is used as the text query, so every advancement whose id or title
        // contains it survives scoring, and the exact id check then picks the right one. Each call
        // rebuilds every advancement, including reading the bundled files.
        return search(WikiCategory.ADVANCEMENTS, id.toString(), Integer.MAX_VALUE).stream()
                .filter(result -> result.advancement() != null && result.id().equals(id))
                .map(WikiSearchResult::advancement)
                .findFirst()
                .orElse(null);
    }

    private static void addBlocks(List<MutableResult> results) {
        for (Block block : BuiltInRegistries.BLOCK) {
            if (block == Blocks.AIR) {
                continue;
            }

            Identifier id = BuiltInRegistries.BLOCK.getKey(block);
            MutableResult result = new MutableResult(id, WikiCategory.BLOCKS);
            result.block = block;
            // For a block that has no item form this is expected to be air rather than null, so
            // block entries always carry an item; the "=item" filter relies on the block field to
            // tell them apart.
            result.item = block.asItem();
            // Title comes from the block's translation key resolved in the current language.
            result.title = Component.translatable(block.getDescriptionId()).getString();
            results.add(result);
        }
    }

    private static void addItems(List<MutableResult> results) {
        for (Item item : BuiltInRegistries.ITEM) {
            if (item == Items.AIR) {
                continue;
            }

            Identifier id = BuiltInRegistries.ITEM.getKey(item);
            MutableResult result = new MutableResult(id, WikiCategory.ITEMS);
            result.item = item;
            result.title = new ItemStack(item).getItemName().getString();
            results.add(result);
        }
    }

    private static void addEntities(List<MutableResult> results) {
        // No entry is skipped here, unlike air for blocks and items.
        for (EntityType<?> entityType : BuiltInRegistries.ENTITY_TYPE) {
            Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(entityType);
            MutableResult result = new MutableResult(id, WikiCategory.ENTITIES);
            result.entityType = entityType;
            result.title = entityType.getDescription().getString();
            results.add(result);
        }
    }

    private static void addAdvancements(List<MutableResult> results) {
        Minecraft minecraft = Minecraft.getInstance();
        Map<Identifier, AdvancementHolder> advancements = new LinkedHashMap<>();
        // The codec needs registry access to resolve references inside the JSON. Outside a world
        // only built-in registries are available, and files that then fail to parse are quietly
        // left out.
        RegistryAccess registryAccess = minecraft.getConnection() != null
                ? minecraft.getConnection().registryAccess()
                : RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);

        // Bundled advancements go in first, so the putIfAbsent below keeps the bundled version
        // when the connection sends the same id. Insertion order is kept: sorted bundled files
        // first, then the extra ones from the connection.
        addDefaultAdvancements(registryAccess, advancements);

        if (minecraft.getConnection() != null) {
            for (AdvancementNode node : minecraft.getConnection().getAdvancements().getTree().nodes()) {
                AdvancementHolder advancement = node.holder();
                advancements.putIfAbsent(advancement.id(), advancement);
            }
        }

        advancements.values().forEach(advancement -> addAdvancement(results, advancement));
    }

    /**
     * Any IO, URI or runtime failure stops loading silently, and whatever was already put in the
     * map stays there.
     */
    private static void addDefaultAdvancements(RegistryAccess registryAccess, Map<Identifier, AdvancementHolder> advancements) {
        try {
            ClassLoader classLoader = Advancement.class.getClassLoader();
            URL resource = classLoader != null
                    ? classLoader.getResource(DEFAULT_ADVANCEMENT_PATH)
                    : ClassLoader.getSystemResource(DEFAULT_ADVANCEMENT_PATH);
            // A false return, for a protocol other than file or jar or a jar URL with no entry
            // name, falls through to the code-source lookup.
            if (resource != null && loadDefaultAdvancementsFromResource(resource, registryAccess, advancements)) {
                return;
            }

            // Fall back to reading the game's own code source (directory or jar)
            URI codeSourceUri = Advancement.class.getProtectionDomain().getCodeSource().getLocation().toURI();
            // Path.of needs a file system provider for the URI's scheme; if there is none it
            // throws a runtime exception, which is caught below.
            Path codeSource = Path.of(codeSourceUri);

            if (Files.isDirectory(codeSource)) {
                loadDefaultAdvancementsFromPath(codeSource.resolve(DEFAULT_ADVANCEMENT_PATH), registryAccess, advancements);
                return;
            }

            // Opens the jar as a zip file system; the try-with-resources closes it once the files
            // are read.
            try (FileSystem fileSystem = FileSystems.newFileSystem(codeSource, (ClassLoader) null)) {
                loadDefaultAdvancementsFromPath(fileSystem.getPath(DEFAULT_ADVANCEMENT_PATH), registryAccess, advancements);
            }
        } catch (IOException | URISyntaxException | RuntimeException ignored) {
        }
    }

    private static boolean loadDefaultAdvancementsFromResource(URL resource, RegistryAccess registryAccess, Map<Identifier, AdvancementHolder> advancements) throws IOException, URISyntaxException {
        // A file URL means the advancement folder is a plain directory on disk.
        if ("file".equals(resource.getProtocol())) {
            loadDefaultAdvancementsFromPath(Path.of(resource.toURI()), registryAccess, advancements);
            return true;
        }

        if ("jar".equals(resource.getProtocol())) {
            JarURLConnection connection = (JarURLConnection) resource.openConnection();
            // Turning off caching gives this connection its own JarFile instead of the shared
            // cached one, so closing it below does not affect other users of the jar.
            connection.setUseCaches(false);
            // For example "data/minecraft/advancement"; it is null when the URL names the jar
            // itself rather than an entry inside it.
            String rootEntry = connection.getEntryName();
            if (rootEntry == null) {
                return false;
            }

            try (JarFile jarFile = connection.getJarFile()) {
                // Entries are sorted by name so insertion order is stable. Each file's errors are
                // caught on their own, so one bad file does not stop the rest.
                jarFile.stream()
                        .filter(entry -> isDefaultAdvancementEntry(rootEntry, entry))
                        .sorted(Comparator.comparing(ZipEntry::getName))
                        .forEach(entry -> {
                            Identifier id = defaultAdvancementId(rootEntry, entry);
                            try (Reader reader = new InputStreamReader(jarFile.getInputStream(entry), StandardCharsets.UTF_8)) {
                                parseDefaultAdvancement(id, reader, registryAccess, advancements);
                            } catch (IOException | RuntimeException ignored) {
                            }
                        });
            }

            // Returns true even if no entry parsed, so the code-source fallback is not tried.
            return true;
        }

        return false;
    }

    private static void loadDefaultAdvancementsFromPath(Path root, RegistryAccess registryAccess, Map<Identifier, AdvancementHolder> advancements) throws IOException {
        // A missing folder simply adds nothing.
        if (!Files.isDirectory(root)) {
            return;
        }

        try (Stream<Path> paths = Files.walk(root)) {
            // Sorting the paths keeps insertion order stable across runs.
            paths.filter(path -> Files.isRegularFile(path) && path.toString().endsWith(JSON_SUFFIX))
                    .sorted()
                    .forEach(path -> {
                        Identifier id = defaultAdvancementId(root, path);
                        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                            parseDefaultAdvancement(id, reader, registryAccess, advancements);
                        } catch (IOException | RuntimeException ignored) {
                        }
                    });
        }
    }

    private static boolean isDefaultAdvancementEntry(String rootEntry, JarEntry entry) {
        // The slash after the root stops a sibling folder whose name only starts with the root
        // name from matching.
        return !entry.isDirectory()
                && entry.getName().startsWith(rootEntry + "/")
                && entry.getName().endsWith(JSON_SUFFIX);
    }

    private static Identifier defaultAdvancementId(Path root, Path file) {
        // For example, the file story/mine_stone.json under the root gives
        // "story/mine_stone.json", then the id minecraft:story/mine_stone. Backslashes are
        // replaced so Windows separators give the same id. The namespace is always minecraft.
        String path = root.relativize(file).toString().replace('\\', '/');
        return Identifier.fromNamespaceAndPath("minecraft", path.substring(0, path.length() - JSON_SUFFIX.length()));
    }

    private static Identifier defaultAdvancementId(String rootEntry, JarEntry entry) {
        // The +1 skips the slash that isDefaultAdvancementEntry requires after the root.
        String path = entry.getName().substring(rootEntry.length() + 1);
        return Identifier.fromNamespaceAndPath("minecraft", path.substring(0, path.length() - JSON_SUFFIX.length()));
    }

    private static void parseDefaultAdvancement(Identifier id, Reader reader, RegistryAccess registryAccess, Map<Identifier, AdvancementHolder> advancements) {
        RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, registryAccess);
        // A codec error gives an empty result and the file is skipped. Malformed JSON throws, and
        // the callers catch and ignore that per file.
        Advancement.CODEC.parse(ops, JsonParser.parseReader(reader))
                .result()
                .ifPresent(advancement -> advancements.put(id, new AdvancementHolder(id, advancement)));
    }

    private static void addAdvancement(List<MutableResult> results, AdvancementHolder advancement) {
        // Advancements whose path starts with "recipes/" are never listed.
        if (isRecipeAdvancement(advancement.id())) {
            return;
        }

        Advancement value = advancement.value();
        MutableResult result = new MutableResult(advancement.id(), WikiCategory.ADVANCEMENTS);
        result.advancement = advancement;
        // Without display info the title is built from the id, so story/mine_stone becomes "Story
        // Mine Stone".
        result.title = value.display().map(display -> display.getTitle().getString()).orElseGet(() -> titleFromId(advancement.id()));
        // An empty icon stack becomes null, so later code only has to check for null.
        result.advancementIcon = value.display()
                .map(DisplayInfo::getIcon)
                .map(ItemStackTemplate::create)
                .filter(stack -> !stack.isEmpty())
                .orElse(null);
        results.add(result);
    }

    private static boolean isRecipeAdvancement(Identifier id) {
        return id.getPath().startsWith("recipes/");
    }

    private static void addBiomes(List<MutableResult> results) {
        Minecraft minecraft = Minecraft.getInstance();
        // Biomes come only from the connection's registries, so outside a world the biome category
        // is always empty.
        if (minecraft.getConnection() == null) {
            return;
        }

        minecraft.getConnection().registryAccess().lookup(Registries.BIOME).ifPresent(registry -> {
            registry.entrySet().forEach(entry -> {
                ResourceKey<Biome> key = entry.getKey();
                MutableResult result = new MutableResult(key.identifier(), WikiCategory.BIOMES);
                result.biome = entry.getValue();
                // The biome title is built from its id, not from a translation.
                result.title = titleFromId(key.identifier());
                results.add(result);
            });
        });
    }

    /**
     * Filters run before scoring, and a negative score means the text did not match. List.sort is
     * stable, so entries with equal scores keep collection order: items, blocks, entities,
     * advancements, then biomes.
     */
    private static List<WikiSearchResult> scoreAndLimit(List<MutableResult> results, SearchFilters filters, int limit) {
        List<ScoredResult> scored = new ArrayList<>();
        for (MutableResult raw : results) {
            if (!matchesFilters(raw, filters)) {
                continue;
            }

            // Entries without a title show and score against their id string instead.
            String title = raw.title != null ? raw.title : raw.id.toString();
            int score = score(filters.textQuery(), title, raw.id.toString());
            if (score < 0) {
                continue;
            }

            scored.add(new ScoredResult(score, new WikiSearchResult(raw.id, title, raw.category, raw.block, raw.item, raw.entityType, raw.advancement, raw.advancementIcon, raw.biome)));
        }

        scored.sort(Comparator.comparingInt(ScoredResult::score).reversed());

        List<WikiSearchResult> out = new ArrayList<>();
        // A zero or negative limit yields an empty list.
        for (int i = 0; i < Math.min(limit, scored.size()); i++) {
            out.add(scored.get(i).result());
        }

        return out;
    }

    private static boolean matchesFilters(MutableResult raw, SearchFilters filters) {
        // Mod filters are OR-ed and use substring matching on the namespace, so "@mine" matches
        // minecraft.
        if (!filters.modFilters().isEmpty()) {
            String namespace = normalize(raw.id.getNamespace());
            boolean modMatch = false;
            for (String filter : filters.modFilters()) {
                if (namespace.contains(filter)) {
                    modMatch = true;
                    break;

                }
            }
            if (!modMatch) {
                return false;
            }
        }

        // Tag filters are AND-ed: every one of them must match.
        if (!filters.tagFilters().isEmpty()) {
            for (String tagFilter : filters.tagFilters()) {
                if (!matchesTagFilter(raw, tagFilter)) {
                    return false;
                }
            }
        }

        // Type filters are OR-ed. An unrecognised word leaves typeMatch as it was, so a query with
        // only unknown types matches nothing.
        if (!filters.typeFilters().isEmpty()) {
            boolean typeMatch = false;
            for (String typeFilter : filters.typeFilters()) {
                typeMatch = switch (typeFilter) {
                    case "block", "blocks" -> raw.block != null;
                    // Block entries also carry an item, so "=item" keeps only entries with no
                    // block. Items from the item registry, including block items, still count.
                    case "item", "items" -> raw.item != null && raw.block == null;
                    case "entity", "entities", "mob", "mobs" -> raw.entityType != null;
                    case "advancement", "advancements" -> raw.category == WikiCategory.ADVANCEMENTS;
                    case "biome", "biomes" -> raw.biome != null;
                    default -> typeMatch;
                };

                if (typeMatch) {
                    break;
                }
            }

            return typeMatch;
        }

        return true;
    }

    /**
     * Advancement and biome entries set none of these three fields, so they never pass a tag
     * filter.
     */
    private static boolean matchesTagFilter(MutableResult raw, String tagFilter) {
        if (raw.block != null && blockHasTag(raw.block, tagFilter)) {
            return true;
        }
        if (raw.item != null && itemHasTag(raw.item, tagFilter)) {
            return true;
        }
        if (raw.entityType != null && entityHasTag(raw.entityType, tagFilter)) {
            return true;
        }

        return false;
    }

    private static boolean blockHasTag(Block block, String tagFilter) {
        // Tag ids are lowercased to match the already-normalized filter.
        return BuiltInRegistries.BLOCK.wrapAsHolder(block).tags()
                .map(TagKey::location)
                .map(Identifier::toString)
                .map(WikiSearchService::normalize)
                .anyMatch(tagId -> tagMatches(tagId, tagFilter));
    }

    private static boolean itemHasTag(Item item, String tagFilter) {
        return BuiltInRegistries.ITEM.wrapAsHolder(item).tags()
                .map(TagKey::location)
                .map(Identifier::toString)
                .map(WikiSearchService::normalize)
                .anyMatch(tagId -> tagMatches(tagId, tagFilter));
    }

    private static boolean entityHasTag(EntityType<?> entityType, String tagFilter) {
        return BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(entityType).tags()
                .map(TagKey::location)
                .map(Identifier::toString)
                .map(WikiSearchService::normalize)
                .anyMatch(tagId -> tagMatches(tagId, tagFilter));
    }

    /**
     * In effect this is substring matching on the full tag id. For the tag minecraft:logs, the
     * filter "logs" equals the path, and "log" or "minecraft:lo" are contained in the id.
     */
    private static boolean tagMatches(String fullTagId, String tagFilter) {
        if (fullTagId.equals(tagFilter)) {
            return true;
        }

        int colon = fullTagId.indexOf(':');
        String pathOnly = colon >= 0 ? fullTagId.substring(colon + 1) : fullTagId;
        return pathOnly.equals(tagFilter) || fullTagId.contains(tagFilter) || pathOnly.contains(tagFilter);
    }

    /**
     * The query arrives already normalized by parseQuery. A blank query gives every filtered entry
     * the score 1. Otherwise, for the query "stone" the id minecraft:stone does not start with it,
     * but the title "stone" equals it, giving 950; "cobble" against cobblestone gives 700 through
     * the title prefix.
     */
    private static int score(String query, String title, String id) {
        if (query.isBlank()) {
            return 1;
        }

        String normalizedTitle = normalize(title);
        String fullId = normalize(id);

        if (fullId.equals(query)) return 1000;
        if (normalizedTitle.equals(query)) return 950;
        if (fullId.startsWith(query)) return 800;
        if (normalizedTitle.startsWith(query)) return 700;
        if (fullId.contains(query)) return 500;
        if (normalizedTitle.contains(query)) return 400;

        return -1;
    }

    private static SearchFilters parseQuery(String rawQuery) {
        // The whole query is lowercased and trimmed once, so filter values compare against
        // normalized namespaces and tags.
        String normalized = normalize(rawQuery);
        Set<String> modFilters = new LinkedHashSet<>();
        Set<String> tagFilters = new LinkedHashSet<>();
        Set<String> typeFilters = new LinkedHashSet<>();
        List<String> textParts = new ArrayList<>();

        // An empty query splits into one empty token, which is skipped below.
        for (String token : normalized.split("\\s+")) {
            if (token.isBlank()) {
                continue;
            }

            // A lone "@", "#" or "=" has nothing after it and is treated as plain text.
            if (token.startsWith("@") && token.length() > 1) {
                modFilters.add(token.substring(1));
            } else if (token.startsWith("#") && token.length() > 1) {
                tagFilters.add(token.substring(1));
            } else if (token.startsWith("=") && token.length() > 1) {
                typeFilters.add(token.substring(1));
            } else {
                textParts.add(token);
            }
        }

        // Text tokens are rejoined with single spaces, so "diamond   sword" must appear as
        // "diamond sword" in a title or id.
        String textQuery = String.join(" ", textParts).trim();
        return new SearchFilters(textQuery, modFilters, tagFilters, typeFilters);
    }

    private static String normalize(String s) {
        // Locale.ROOT keeps case folding independent of the user's language settings.
        return s.toLowerCase(Locale.ROOT).trim();
    }

    private static String titleFromId(Identifier id) {
        // For example, "story/mine_stone" splits into story, mine and stone, giving "Story Mine
        // Stone".
        String[] parts = id.getPath().replace('_', ' ').split("[/ ]+");
        List<String> titled = new ArrayList<>();
        for (String part : parts) {
            if (!part.isBlank()) {
                titled.add(part.substring(0, 1).toUpperCase(Locale.ROOT) + part.substring(1));
            }
        }

        return String.join(" ", titled);
    }

    /**
     * Pairs a finished result with its score so the list can be sorted by score.
     */
    private record ScoredResult(int score, WikiSearchResult result) {
    }

    /**
     * Each add method fills only the fields that fit its kind and leaves the rest null;
     * matchesFilters uses those nulls to decide an entry's type.
     */
    private static class MutableResult {
        private final Identifier id;
        private final WikiCategory category;
        private String title;
        private Block block;
        private Item item;
        private EntityType<?> entityType;
        private AdvancementHolder advancement;
        private ItemStack advancementIcon;
        private Biome biome;

        private MutableResult(Identifier id, WikiCategory category) {
            this.id = id;
            this.category = category;
        }
    }

    /**
     * Sets remove repeated filters and keep them in the order typed.
     */
    private record SearchFilters(String textQuery, Set<String> modFilters, Set<String> tagFilters, Set<String> typeFilters) {
    }
}
