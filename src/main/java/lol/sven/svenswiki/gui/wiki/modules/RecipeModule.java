package lol.sven.svenswiki.gui.wiki.modules;

/**
 * Marker for modules that render recipes.
 */
public interface RecipeModule extends DetailModule {
}
