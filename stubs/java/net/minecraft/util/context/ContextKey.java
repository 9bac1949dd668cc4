// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.util.context;

import net.minecraft.resources.Identifier;

public record ContextKey<T>(Identifier name) {
}
