// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.client.renderer;

/**
 * How a draw is rendered; only named here.
 */
public record RenderPipeline(String name) {
}
