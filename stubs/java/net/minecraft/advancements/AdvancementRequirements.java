// Stand-in for the game's class (see stubs/README in the root README): only what the mod calls.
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
