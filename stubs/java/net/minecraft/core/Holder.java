// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.core;

import java.util.stream.Stream;

import net.minecraft.tags.TagKey;

/**
 * A registry entry: its value and the tags it is in.
 */
public interface Holder<T> {
    T value();

    Stream<TagKey<T>> tags();

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    /**
     * A value with no registry behind it, so in no tags.
     */
    record Direct<T>(T value) implements Holder<T> {
        @Override
        public Stream<TagKey<T>> tags() {
            return Stream.empty();
        }
    }

    /**
     * An entry of a registry; its tags are the registry's.
     */
    final class Reference<T> implements Holder<T> {
        private final Registry<T> registry;
        private final T value;

        Reference(Registry<T> registry, T value) {
            this.registry = registry;
            this.value = value;
        }

        @Override
        public T value() {
            return value;
        }

        @Override
        public Stream<TagKey<T>> tags() {
            return registry.getTags(value);
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Reference<?> reference && reference.registry == registry && reference.value == value;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(value);
        }

        @Override
        public String toString() {
            return "Reference{" + registry.getKey(value) + "}";
        }
    }
}
