// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * The Escape menu in a world: its title and a "Back to Game" button. The mod's MixinSettingsScreen
 * injects at HEAD of init.
 */
public class PauseScreen extends Screen {
    private static final int BUTTON_WIDTH = 204;

    public PauseScreen() {
        super(Component.translatable("menu.game"));
    }

    @Override
    protected void init() {
        addRenderableWidget(new Button(width / 2 - BUTTON_WIDTH / 2, height / 4 + 8, BUTTON_WIDTH, 20,
                Component.translatable("menu.returnToGame"), this::onClose));
    }

    @Override
    public void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.text(Minecraft.getInstance().font, title, width / 2 - Minecraft.getInstance().font.width(title) / 2, 40, 0xFFFFFFFF, true);
        super.render(graphics, mouseX, mouseY, partialTick);
    }
}
