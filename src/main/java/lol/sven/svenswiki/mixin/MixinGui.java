/*
 * Injects at the tail of the vanilla GUI's extractRenderState, so HudRenderer draws the mod's HUD
 * after everything the GUI drew that frame.
 */
package lol.sven.svenswiki.mixin;

import lol.sven.svenswiki.hud.HudRenderer;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Gui.class)
public abstract class MixinGui {
    @Inject(at = @At("TAIL"), method = "extractRenderState")
    private void render(GuiGraphicsExtractor graphics, CallbackInfo info) {
        HudRenderer.render(graphics);
    }
}
