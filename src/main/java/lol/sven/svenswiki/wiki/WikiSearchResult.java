/*
 * Holds one search hit: its id, display title, category and the optional game objects it stands
 * for. The helper methods report which visuals are present.
 */
package lol.sven.svenswiki.wiki;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;

import org.jspecify.annotations.Nullable;

public record WikiSearchResult(Identifier id, String title, WikiCategory category, @Nullable Block block, @Nullable Item item, @Nullable EntityType<?> entityType, @Nullable AdvancementHolder advancement, @Nullable ItemStack advancementIcon, @Nullable Biome biome) {
    public boolean hasBlock() {
        return this.block != null;
    }

	public boolean hasItem() {
		return this.item != null;
	}

	public boolean hasEntity() {
		return this.entityType != null;
	}

	public boolean hasAdvancementIcon() {
		// An empty icon stack counts as having no icon.
		return this.advancementIcon != null && !this.advancementIcon.isEmpty();
	}

	/**
	 * Counts only the block, item, entity type and non-empty advancement icon; the biome and
	 * advancement holder do not count. A result with both a block and an item gives 2, so this
	 * returns true.
	 */
	public boolean hasMultipleVisuals() {
		int count = 0;
		if (block != null) count++;
		if (item != null) count++;
		if (entityType != null) count++;
		if (hasAdvancementIcon()) count++;
		return count > 1;
	}
}
