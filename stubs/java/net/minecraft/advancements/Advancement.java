// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;

public record Advancement(Optional<Identifier> parent, Optional<DisplayInfo> display, Map<String, Criterion> criteria, AdvancementRequirements requirements, boolean sendsTelemetryEvent) {
    /**
     * Reads an advancement's JSON (through RegistryOps over JsonOps): parent, display, criteria,
     * requirements (one group per criterion when absent) and sends_telemetry_event. Other keys
     * (rewards) are ignored. Bad JSON, such as an icon item the item registry lacks, gives an error.
     */
    public static final Codec<Advancement> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Advancement> parse(DynamicOps<T> ops, T input) {
            if (!(ops instanceof RegistryOps<T> registryOps)) {
                return DataResult.error(() -> "Advancements are read with registry ops");
            }
            Optional<Registry<Item>> items = registryOps.registryAccess().lookup(Registries.ITEM);
            if (items.isEmpty()) {
                return DataResult.error(() -> "No item registry");
            }
            try {
                return DataResult.success(read(ops.convertTo(JsonOps.INSTANCE, input), items.get()));
            } catch (RuntimeException e) {
                return DataResult.error(() -> String.valueOf(e.getMessage()));
            }
        }
    };

    private static Advancement read(JsonElement json, Registry<Item> items) {
        JsonObject object = object(json, "advancement");
        Optional<Identifier> parent = object.has("parent")
                ? Optional.of(Identifier.parse(string(object.get("parent"), "parent")))
                : Optional.empty();
        Optional<DisplayInfo> display = object.has("display")
                ? Optional.of(display(object(object.get("display"), "display"), items))
                : Optional.empty();

        Map<String, Criterion> criteria = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : object(object.get("criteria"), "criteria").entrySet()) {
            JsonObject criterion = object(entry.getValue(), "criterion " + entry.getKey());
            // This stub accepts any trigger id and keeps the conditions as raw JSON. The game
            // looks the trigger up and decodes the conditions with that trigger's codec, so a bad
            // trigger or condition fails there but passes here.
            Identifier trigger = Identifier.parse(string(criterion.get("trigger"), "trigger"));
            JsonObject conditions = criterion.has("conditions") ? object(criterion.get("conditions"), "conditions") : new JsonObject();
            criteria.put(entry.getKey(), new Criterion(trigger, conditions));
        }
        if (criteria.isEmpty()) {
            throw new IllegalArgumentException("Advancement criteria cannot be empty");
        }

        List<List<String>> groups = new ArrayList<>();
        if (object.has("requirements")) {
            for (JsonElement group : array(object.get("requirements"), "requirements")) {
                List<String> names = new ArrayList<>();
                for (JsonElement name : array(group, "requirement group")) {
                    names.add(string(name, "criterion name"));
                }
                groups.add(List.copyOf(names));
            }
        } else {
            criteria.keySet().forEach(name -> groups.add(List.of(name)));
        }
        Set<String> required = new LinkedHashSet<>();
        groups.forEach(required::addAll);
        for (String name : required) {
            if (!criteria.containsKey(name)) {
                throw new IllegalArgumentException("Requirements name unknown criterion " + name);
            }
        }
        for (String name : criteria.keySet()) {
            if (!required.contains(name)) {
                throw new IllegalArgumentException("Criterion " + name + " is in no requirement group");
            }
        }

        boolean telemetry = bool(object, "sends_telemetry_event", false);
        return new Advancement(parent, display, Collections.unmodifiableMap(criteria), new AdvancementRequirements(List.copyOf(groups)), telemetry);
    }

    /**
     * A background texture in the JSON is skipped here, while the game reads it into the display
     * info.
     */
    private static DisplayInfo display(JsonObject display, Registry<Item> items) {
        ItemStackTemplate icon = icon(object(display.get("icon"), "icon"), items);
        Component title = component(display.get("title"), "title");
        Component description = component(display.get("description"), "description");
        AdvancementType type = display.has("frame")
                ? enumValue(AdvancementType.values(), display.get("frame"), "frame")
                : AdvancementType.TASK;
        return new DisplayInfo(icon, title, description, type,
                bool(display, "show_toast", true), bool(display, "announce_to_chat", true), bool(display, "hidden", false));
    }

    /**
     * An item stack: {"id": item, "count": 1-99 (default 1), "components": {type: value}}; the
     * components are added to the item's own.
     */
    private static ItemStackTemplate icon(JsonObject icon, Registry<Item> registry) {
        Identifier id = Identifier.parse(string(icon.get("id"), "icon id"));
        Item item = registry.containsKey(id) ? registry.getValue(id) : null;
        if (item == null || item == Items.AIR) {
            throw new IllegalArgumentException("Unknown icon item " + id);
        }
        int count = icon.has("count") ? integer(icon.get("count"), "count", 1, 99) : 1;
        DataComponentMap components = item.components();
        if (icon.has("components")) {
            for (Map.Entry<String, JsonElement> entry : object(icon.get("components"), "components").entrySet()) {
                Identifier type = Identifier.parse(entry.getKey());
                JsonElement value = entry.getValue();
                if (type.equals(DataComponents.MAX_STACK_SIZE.id())) {
                    components = components.with(DataComponents.MAX_STACK_SIZE, integer(value, type.toString(), 1, 99));
                } else if (type.equals(DataComponents.MAX_DAMAGE.id())) {
                    components = components.with(DataComponents.MAX_DAMAGE, integer(value, type.toString(), 1, Integer.MAX_VALUE));
                } else if (type.equals(DataComponents.RARITY.id())) {
                    components = components.with(DataComponents.RARITY, enumValue(Rarity.values(), value, type.toString()));
                } else if (type.equals(DataComponents.ITEM_NAME.id())) {
                    components = components.with(DataComponents.ITEM_NAME, component(value, type.toString()));
                } else {
                    throw new IllegalArgumentException("Unknown component type " + type);
                }
            }
        }
        return new ItemStackTemplate(item, count, components);
    }

    /**
     * A text component: a plain string, {"text": ...} or {"translate": key}.
     */
    private static Component component(JsonElement json, String what) {
        // Unlike the game's text codec, the stub drops styles and siblings on an object and throws
        // on lists or other content kinds.
        if (json != null && json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
            return Component.literal(json.getAsString());
        }
        JsonObject object = object(json, what);
        if (object.has("translate")) {
            return Component.translatable(string(object.get("translate"), what + " translate"));
        }
        if (object.has("text")) {
            return Component.literal(string(object.get("text"), what + " text"));
        }
        throw new IllegalArgumentException("Not a text component: " + what);
    }

    private static JsonObject object(JsonElement json, String what) {
        if (json == null || !json.isJsonObject()) {
            throw new IllegalArgumentException((json == null ? "Missing " : "Expected an object for ") + what);
        }
        return json.getAsJsonObject();
    }

    private static Iterable<JsonElement> array(JsonElement json, String what) {
        if (json == null || !json.isJsonArray()) {
            throw new IllegalArgumentException((json == null ? "Missing " : "Expected a list for ") + what);
        }
        return json.getAsJsonArray();
    }

    private static String string(JsonElement json, String what) {
        if (json == null || !json.isJsonPrimitive() || !json.getAsJsonPrimitive().isString()) {
            throw new IllegalArgumentException((json == null ? "Missing " : "Expected a string for ") + what);
        }
        return json.getAsString();
    }

    private static int integer(JsonElement json, String what, int min, int max) {
        if (json == null || !json.isJsonPrimitive() || !json.getAsJsonPrimitive().isNumber()) {
            throw new IllegalArgumentException((json == null ? "Missing " : "Expected a number for ") + what);
        }
        double value = json.getAsDouble();
        if (value != Math.rint(value) || value < min || value > max) {
            throw new IllegalArgumentException(what + " must be a whole number in " + min + ".." + max);
        }
        return (int) value;
    }

    private static boolean bool(JsonObject object, String key, boolean fallback) {
        JsonElement json = object.get(key);
        if (json == null) {
            return fallback;
        }
        if (!(json instanceof JsonPrimitive primitive) || !primitive.isBoolean()) {
            throw new IllegalArgumentException("Expected true or false for " + key);
        }
        return primitive.getAsBoolean();
    }

    /**
     * The constant whose lower-case name is the string.
     */
    private static <E extends Enum<E>> E enumValue(E[] values, JsonElement json, String what) {
        String name = string(json, what);
        for (E value : values) {
            if (value.name().toLowerCase(Locale.ROOT).equals(name)) {
                return value;
            }
        }
        throw new IllegalArgumentException("Unknown " + what + " " + name);
    }
}
