// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.util.context;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Values by key, handed to code that resolves things against a level.
 */
public final class ContextMap {
    private final Map<ContextKey<?>, Object> values;

    public ContextMap(Map<ContextKey<?>, ?> values) {
        this.values = new LinkedHashMap<>(values);
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<T> getOptional(ContextKey<T> key) {
        return Optional.ofNullable((T) values.get(key));
    }
}
