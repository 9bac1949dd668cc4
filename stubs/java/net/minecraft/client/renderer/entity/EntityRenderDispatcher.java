// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

public class EntityRenderDispatcher {
    private final EntityRenderer<Entity, EntityRenderState> renderer = new EntityRenderer<>(EntityRenderState::new);

    /**
     * Every entity gets the same plain renderer.
     */
    public <T extends Entity> EntityRenderer<? super T, ?> getRenderer(T entity) {
        return renderer;
    }
}
