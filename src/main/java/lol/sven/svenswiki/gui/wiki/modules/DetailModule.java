/*
 * Contract for a detail panel block: the fixed-height getHeight and render are required, while the
 * width-aware overloads fall back to them and getStackAt reports no item unless overridden.
 */
package lol.sven.svenswiki.gui.wiki.modules;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;

public interface DetailModule {
    int getHeight();

    default int getHeight(Font font, int availableWidth) {
        return getHeight();
    }

    void render(GuiGraphicsExtractor graphics, Font font, int x, int y, int mouseX, int mouseY);

    default void render(GuiGraphicsExtractor graphics, Font font, int x, int y, int availableWidth, int mouseX, int mouseY) {
        render(graphics, font, x, y, mouseX, mouseY);
    }

    default ItemStack getStackAt(int moduleX, int moduleY, int mouseX, int mouseY) {
        return ItemStack.EMPTY;
    }
}
