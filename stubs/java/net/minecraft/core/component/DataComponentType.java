// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.core.component;

import net.minecraft.resources.Identifier;

/**
 * The type of a data component; prints as its id.
 */
public final class DataComponentType<T> {
    private final Identifier id;

    public DataComponentType(Identifier id) {
        this.id = id;
    }

    public Identifier id() {
        return id;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
