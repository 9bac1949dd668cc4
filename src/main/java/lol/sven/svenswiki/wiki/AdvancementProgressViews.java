/*
 * Turns an advancement's requirement groups into rows for the progress module, marking each row
 * done from the criteria that AdvancementProgressService reports. Each group becomes one row. A
 * group with several distinct criteria becomes an "any of" row with one child row per criterion.
 * Criterion ids are turned into readable title-case labels.
 */
package lol.sven.svenswiki.wiki;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import lol.sven.svenswiki.gui.wiki.modules.AdvancementProgressModule;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.network.chat.Component;

public final class AdvancementProgressViews {
    private AdvancementProgressViews() {
    }

    /**
     * An advancement with a single group and a single criterion returns false here.
     */
    public static boolean hasProgressIndicators(Advancement advancement) {
        return advancement.requirements().requirements().size() > 1
                || advancement.criteria().size() > 1;
    }

    public static AdvancementProgressModule createProgressModule(AdvancementHolder holder) {
        return new AdvancementProgressModule(createProgressRows(holder));
    }

    public static List<AdvancementProgressModule.Row> createProgressRows(AdvancementHolder holder) {
        // This goes through the service, so building rows while connected also rewrites the cache
        // file.
        Set<String> completedCriteria = AdvancementProgressService.completedCriteria(holder);
        return holder.value().requirements().requirements().stream()
                .map(group -> progressRow(group, completedCriteria))
                .toList();
    }

    private static AdvancementProgressModule.Row progressRow(List<String> requirementGroup, Set<String> completedCriteria) {
        // Duplicate names are dropped while the first-seen order is kept.
        Set<String> uniqueCriteria = new LinkedHashSet<>(requirementGroup);
        if (uniqueCriteria.isEmpty()) {
            // An empty group gives a blank, unfinished row.
            return new AdvancementProgressModule.Row("", false);
        }

        // A group counts as done when any one of its criteria is done.
        boolean complete = uniqueCriteria.stream().anyMatch(completedCriteria::contains);
        if (uniqueCriteria.size() > 1) {
            var options = uniqueCriteria.stream()
                    .map(criterion -> new AdvancementProgressModule.Row(
                            criterionLabel(criterion),
                            completedCriteria.contains(criterion)))
                    .toList();
            return new AdvancementProgressModule.Row(
                    Component.translatable("svenswiki.detail.advancement_progress.any_of").getString(),
                    complete,
                    options);
        }

        return new AdvancementProgressModule.Row(criterionLabel(uniqueCriteria.iterator().next()), complete);
    }

    /**
     * For example, "minecraft:adventure/kill_a_mob" becomes "Kill A Mob", and
     * "ward_trim_smithing_template" becomes "ward_trim", then "Ward Armor Trim".
     */
    private static String criterionLabel(String criterion) {
        String label = criterion;
        int colon = label.indexOf(':');
        // A colon or slash in the last position is left in place. For example, "abc:" stays
        // "abc:".
        if (colon >= 0 && colon < label.length() - 1) {
            label = label.substring(colon + 1);
        }

        int slash = label.lastIndexOf('/');
        if (slash >= 0 && slash < label.length() - 1) {
            label = label.substring(slash + 1);
        }

        label = label
                .replace("_smithing_template", "")
                .replace("_trim", " armor trim")
                .replace('_', ' ');

        // Input that is blank after trimming splits to a single empty part, which is skipped,
        // giving an empty label.
        String[] parts = label.trim().split("\\s+");
        List<String> titled = new ArrayList<>();
        for (String part : parts) {
            if (!part.isBlank()) {
                // Only the first letter of each word is raised, and the rest keeps its case.
                titled.add(part.substring(0, 1).toUpperCase(Locale.ROOT) + part.substring(1));
            }
        }
        return String.join(" ", titled);
    }
}
