// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.core.component;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Components by type, in insertion order.
 */
public final class DataComponentMap implements Iterable<TypedDataComponent<?>> {
    public static final DataComponentMap EMPTY = new DataComponentMap(Map.of());

    private final Map<DataComponentType<?>, Object> components;

    /**
     * Built straight from a map here, while in the game DataComponentMap is an interface whose
     * maps come from a builder.
     */
    public DataComponentMap(Map<DataComponentType<?>, ?> components) {
        this.components = new LinkedHashMap<>(components);
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    /**
     * A copy with the component set (replacing one of the same type).
     */
    public <T> DataComponentMap with(DataComponentType<T> type, T value) {
        Map<DataComponentType<?>, Object> copy = new LinkedHashMap<>(components);
        copy.put(type, value);
        return new DataComponentMap(copy);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Iterator<TypedDataComponent<?>> iterator() {
        List<TypedDataComponent<?>> typed = new ArrayList<>();
        for (Map.Entry<DataComponentType<?>, Object> entry : components.entrySet()) {
            typed.add(new TypedDataComponent(entry.getKey(), entry.getValue()));
        }
        return typed.iterator();
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof DataComponentMap map && components.equals(map.components);
    }

    @Override
    public int hashCode() {
        return components.hashCode();
    }

    @Override
    public String toString() {
        List<String> parts = new ArrayList<>();
        for (TypedDataComponent<?> component : this) {
            parts.add(component.toString());
        }
        return "{" + String.join(", ", parts) + "}";
    }
}
