// Stand-in for the game's class (see stubs/README in the root README): only what the mod calls.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.recipebook.RecipeCollection;

/**
 * The player's known recipes, grouped in collections.
 */
public class ClientRecipeBook {
    private final List<RecipeCollection> collections = new ArrayList<>();

    public ClientRecipeBook() {
        // TODO(data): every recipe of the content set, grouped in collections.
    }

    public List<RecipeCollection> getCollections() {
        return List.copyOf(collections);
    }
}
