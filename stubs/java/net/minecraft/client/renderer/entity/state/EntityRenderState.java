// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.EntityType;

/**
 * What a renderer took from an entity to draw it.
 */
public class EntityRenderState {
    public EntityType<?> entityType;
}
