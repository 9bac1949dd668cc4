/*
 * Adds two side-by-side buttons near the bottom of the pause screen that open the wiki screen and
 * the task screen. The code is injected at the start of the pause screen's init and places the
 * buttons from the window's GUI-scaled size.
 */
package lol.sven.svenswiki.mixin;

import lol.sven.svenswiki.Constants;
import lol.sven.svenswiki.gui.TransparentButton;
import lol.sven.svenswiki.wiki.TaskScreen;
import lol.sven.svenswiki.wiki.WikiScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PauseScreen.class)
public abstract class MixinSettingsScreen extends Screen {

    /**
     * This constructor is needed only for the class to compile as a Screen subclass, which gives
     * the injected code access to addRenderableWidget.
     */
    protected MixinSettingsScreen(Component title) {
        super(title);
    }

    /**
     * At HEAD, these buttons are added before any widgets that PauseScreen's own init adds.
     */
    @Inject(at = @At("HEAD"), method = "init")
    private void init(CallbackInfo info) {
        int buttonWidth = 75;
        int buttonGap = 4;
        int totalWidth = buttonWidth * 2 + buttonGap;
        // This centres the 154-wide pair. For example, with a scaled width of 480, x = 240 - 77 =
        // 163, and the second button starts at 163 + 75 + 4 = 242.
        int x = Minecraft.getInstance().getWindow().getGuiScaledWidth() / 2 - totalWidth / 2;
        // The 20-tall buttons sit 50 scaled pixels above the bottom, leaving a 30-pixel margin
        // below them.
        int y = Minecraft.getInstance().getWindow().getGuiScaledHeight() - 50;

        // If the first button fails, the second is never added. Either failure is only logged, and
        // the pause screen still opens.
        try {
            this.addRenderableWidget(new TransparentButton(
                    x,
                    y,
                    buttonWidth,
                    20,
                    Component.translatable("svenswiki.menu.open"),
                    () -> WikiScreen.open(Minecraft.getInstance())
            ));

            this.addRenderableWidget(new TransparentButton(
                    x + buttonWidth + buttonGap,
                    y,
                    buttonWidth,
                    20,
                    Component.translatable("svenswiki.menu.open_tasks"),
                    () -> TaskScreen.open(Minecraft.getInstance())
            ));
        } catch (Exception e) {
            Constants.LOG.error("Failed to add Open Wiki button", e);
        }
    }
}
