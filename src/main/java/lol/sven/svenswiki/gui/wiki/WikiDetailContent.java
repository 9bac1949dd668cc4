/*
 * A mutable model of a detail page: a title, a subtitle and an ordered list of sections, each
 * holding an ordered mix of Line, Heading and DetailModule entries. Every add-entry method appends
 * to the most recently added section. If there are no sections yet, they first create a plain
 * section titled with the translated info label, so entries are never dropped. Callers add a
 * section before its entries to control where those entries land. getSections and getEntries
 * return the live lists.
 */
package lol.sven.svenswiki.gui.wiki;

import java.util.ArrayList;
import java.util.List;

import lol.sven.svenswiki.gui.wiki.modules.DetailModule;
import lol.sven.svenswiki.gui.wiki.modules.RecipeModule;

import net.minecraft.network.chat.Component;

public class WikiDetailContent {
    private String title = "";
    private String subtitle = "";
    private final List<Section> sections = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<Section> getSections() {
        return sections;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void addSection(String title) {
        sections.add(new Section(title));
    }

    /**
     * The collapsed argument is the starting state; toggleCollapsed can change it later.
     */
    public void addCollapsibleSection(String title, boolean collapsed) {
        sections.add(new Section(title, true, collapsed));
    }

    public void addHeadingToLastSection(String title) {
        if (sections.isEmpty()) {
            sections.add(new Section(Component.translatable("svenswiki.detail.section.info").getString()));
        }
        sections.get(sections.size() - 1).entries.add(new Heading(title));
    }

    public void addLineToLastSection(String label, String value) {
        if (sections.isEmpty()) {
            sections.add(new Section(Component.translatable("svenswiki.detail.section.info").getString()));
        }
        sections.get(sections.size() - 1).entries.add(new Line(label, value));
    }

    /**
     * Stored the same way as any other detail module.
     */
    public void addRecipeModuleToLastSection(RecipeModule recipeModule) {
        addDetailModuleToLastSection(recipeModule);
    }

    public void addDetailModuleToLastSection(DetailModule detailModule) {
        if (sections.isEmpty()) {
            sections.add(new Section(Component.translatable("svenswiki.detail.section.info").getString()));
        }
        sections.get(sections.size() - 1).entries.add(detailModule);
    }

    public static class Section {
        private final String title;
        private final boolean collapsible;
        private boolean collapsed;
        /**
         * Entries are typed as Object, so readers tell Line, Heading and DetailModule entries
         * apart by their runtime type.
         */
        private final List<Object> entries = new ArrayList<>();

        public Section(String title) {
            this(title, false, false);
        }

        public Section(String title, boolean collapsible, boolean collapsed) {
            this.title = title;
            this.collapsible = collapsible;
            this.collapsed = collapsed;
        }

        public String getTitle() {
            return title;
        }

        public boolean isCollapsible() {
            return collapsible;
        }

        public boolean isCollapsed() {
            return collapsed;
        }

        /**
         * Does nothing for a non-collapsible section, so such a section can never end up
         * collapsed.
         */
        public void toggleCollapsed() {
            if (collapsible) {
                collapsed = !collapsed;
            }
        }

        /**
         * Returns only the Line entries, in order, skipping headings and modules, as a new
         * unmodifiable list.
         */
        public List<Line> getLines() {
            return entries.stream()
                .filter(Line.class::isInstance)
                .map(Line.class::cast)
                .toList();
        }

        /**
         * The live list, so changes made through it affect the section.
         */
        public List<Object> getEntries() {
            return entries;
        }

    }

    public record Line(String label, String value) {
    }

    public record Heading(String title) {
    }
}
