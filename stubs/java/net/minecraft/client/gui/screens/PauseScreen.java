// Stand-in for the game's class (see stubs/README in the root README): only what the mod calls.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

/**
 * The Escape menu in a world. The mod's MixinSettingsScreen injects at HEAD of init.
 */
public class PauseScreen extends Screen {
    public PauseScreen() {
        super(Component.translatable("menu.game"));
    }

    @Override
    protected void init() {
        // TODO(gui): the pause screen's own widgets, if any.
    }
}
