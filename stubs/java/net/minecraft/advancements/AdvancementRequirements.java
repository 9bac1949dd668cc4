// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.advancements;

import java.util.List;

/**
 * Groups of criterion names: every group must have one done criterion.
 */
public record AdvancementRequirements(List<List<String>> requirements) {
    @Override
    public String toString() {
        return requirements.toString();
    }
}
