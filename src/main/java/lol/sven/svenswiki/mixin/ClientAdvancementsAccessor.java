/*
 * Exposes the client's private per-advancement progress map through a generated accessor, so code
 * can cast a ClientAdvancements instance to this interface and read it.
 */
package lol.sven.svenswiki.mixin;

import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.client.multiplayer.ClientAdvancements;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ClientAdvancements.class)
public interface ClientAdvancementsAccessor {
    @Accessor("progress")
    Map<AdvancementHolder, AdvancementProgress> svenswiki$getProgress();
}
