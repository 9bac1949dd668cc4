// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.advancements;

import com.google.gson.JsonObject;

import net.minecraft.resources.Identifier;

/**
 * One criterion of an advancement: its trigger and that trigger's conditions.
 */
public record Criterion(Identifier trigger, JsonObject conditions) {
}
