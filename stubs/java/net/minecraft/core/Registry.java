// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.core;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/**
 * Entries by id in registration order, plus tags. A registry with a default id answers that entry
 * for unknown ids (items and blocks answer air).
 */
public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Identifier defaultId;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, List<T>> tags = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this(key, null);
    }

    public Registry(ResourceKey<? extends Registry<T>> key, Identifier defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public <V extends T> V register(Identifier id, V value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate id " + id + " in registry " + key.identifier());
        }
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    /**
     * Null for a value that is not registered here.
     */
    public Identifier getKey(T value) {
        return byValue.get(value);
    }

    /**
     * The default entry (or null without one) for an unknown id.
     */
    public T getValue(Identifier id) {
        T value = id != null ? byId.get(id) : null;
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }

    public boolean containsKey(Identifier id) {
        return byId.containsKey(id);
    }

    public Holder<T> wrapAsHolder(T value) {
        return byValue.containsKey(value) ? new Holder.Reference<>(this, value) : Holder.direct(value);
    }

    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        Set<Map.Entry<ResourceKey<T>, T>> entries = new LinkedHashSet<>();
        for (Map.Entry<Identifier, T> entry : byId.entrySet()) {
            entries.add(new AbstractMap.SimpleImmutableEntry<>(ResourceKey.create(key, entry.getKey()), entry.getValue()));
        }
        return Collections.unmodifiableSet(entries);
    }

    /**
     * Adds values to a tag (creating it), keeping the order given.
     */
    public void bindTag(TagKey<T> tag, Collection<? extends T> values) {
        List<T> members = tags.computeIfAbsent(tag, ignored -> new ArrayList<>());
        for (T value : values) {
            if (!members.contains(value)) {
                members.add(value);
            }
        }
    }

    public List<T> getTagValues(TagKey<T> tag) {
        return Collections.unmodifiableList(tags.getOrDefault(tag, List.of()));
    }

    public Stream<TagKey<T>> getTags(T value) {
        return tags.entrySet().stream()
                .filter(entry -> entry.getValue().contains(value))
                .map(Map.Entry::getKey);
    }

    @Override
    public Iterator<T> iterator() {
        return Collections.unmodifiableCollection(byId.values()).iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.identifier() + "]";
    }
}
