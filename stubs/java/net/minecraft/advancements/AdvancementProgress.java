// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.advancements;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Per-criterion progress of one advancement.
 */
public class AdvancementProgress {
    private final Map<String, CriterionProgress> criteria = new LinkedHashMap<>();

    /**
     * Null for a criterion with no progress entry.
     */
    public CriterionProgress getCriterion(String name) {
        return criteria.get(name);
    }

    /**
     * Marks the criterion done; false if it already was.
     */
    public boolean grantProgress(String name) {
        CriterionProgress progress = criteria.computeIfAbsent(name, ignored -> new CriterionProgress());
        if (progress.isDone()) {
            return false;
        }
        progress.grant();
        return true;
    }
}
