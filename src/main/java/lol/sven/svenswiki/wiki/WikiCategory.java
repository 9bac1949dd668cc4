/*
 * Defines the wiki's categories, each pairing a translation key for its display name with a
 * primary flag; only ALL is marked primary.
 */
package lol.sven.svenswiki.wiki;

public enum WikiCategory {
	ALL("svenswiki.category.all", true),
	ITEMS("svenswiki.category.items", false),
	BLOCKS("svenswiki.category.blocks", false),
	ENTITIES("svenswiki.category.entities", false),
	ADVANCEMENTS("svenswiki.category.advancements", false),
	BIOMES("svenswiki.category.biomes", false);

	private final String translationKey;
	private final boolean primary;

	WikiCategory(String translationKey, boolean primary) {
		this.translationKey = translationKey;
		this.primary = primary;
	}

	public String getTranslationKey() {
		return this.translationKey;
	}

	public boolean isPrimary() {
		return this.primary;
	}
}
