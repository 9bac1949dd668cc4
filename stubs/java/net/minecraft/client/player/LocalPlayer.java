// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.client.player;

import net.minecraft.client.ClientRecipeBook;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Inventory;

/**
 * The client's own player.
 */
public class LocalPlayer {
    private final ClientLevel level;
    private final Inventory inventory = new Inventory();
    private final ClientRecipeBook recipeBook;

    public LocalPlayer(ClientLevel level, ClientRecipeBook recipeBook) {
        this.level = level;
        this.recipeBook = recipeBook;
    }

    public ClientLevel level() {
        return level;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ClientRecipeBook getRecipeBook() {
        return recipeBook;
    }
}
