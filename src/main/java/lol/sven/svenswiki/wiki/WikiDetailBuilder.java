/*
 * Turns one wiki search result into a WikiDetailContent page. Recipe sections for the result's
 * item are built first, from the client player's recipe book, together with an advancement goal
 * and optional progress section. A collapsible raw data section follows, and the block, item,
 * entity, advancement, biome and general helpers all write into it. Those helpers append through
 * the content's "last section" calls, so the order in which fromResult creates sections decides
 * where each heading lands. Recipe displays are resolved to item stacks, filtered to those
 * producing the target item, and deduplicated by string keys built from registry ids, counts and
 * components.
 */
package lol.sven.svenswiki.wiki;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import lol.sven.svenswiki.gui.wiki.WikiDetailContent;
import lol.sven.svenswiki.gui.wiki.modules.ModuleCrafting;
import lol.sven.svenswiki.gui.wiki.modules.ModuleFurnace;
import lol.sven.svenswiki.gui.wiki.modules.ModuleSmithing;
import lol.sven.svenswiki.gui.wiki.modules.ModuleStonecutter;
import lol.sven.svenswiki.gui.wiki.modules.RecipeModule;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.client.ClientRecipeBook;
import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.component.TypedDataComponent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.display.FurnaceRecipeDisplay;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.RecipeDisplayEntry;
import net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplayContext;
import net.minecraft.world.item.crafting.display.SmithingRecipeDisplay;
import net.minecraft.world.item.crafting.display.StonecutterRecipeDisplay;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;

/**
 * Stateless helper: every method is static and each call builds a fresh content object, so nothing
 * is shared between pages.
 */
public class WikiDetailBuilder {

    /**
     * Sections appear in this order: recipe sections, then goal/progress, then the raw data
     * section. Every helper after the raw data section is created only adds headings and lines to
     * that last section.
     */
    public static WikiDetailContent fromResult(WikiSearchResult result) {
        WikiDetailContent content = new WikiDetailContent();
        content.setTitle(result.title());
        content.setSubtitle(result.id().toString());

        // An item that is AIR gets no recipe lookup.
        if (result.item() != null && result.item() != Items.AIR) {
            addRecipeInfo(content, result.item());
        }

        if (result.advancement() != null) {
            result.advancement().value().display().ifPresent(display ->
                    addAdvancementGoalOrProgress(content, result.advancement(), display));
        }

        // This must come after the recipe and goal sections and before the info helpers, because
        // those helpers append to whichever section was added last.
        content.addCollapsibleSection(tr("svenswiki.detail.section.raw_data"), true);

        if (result.block() != null) {
            addBlockInfo(content, result.block());
        }

        // Item details are added only when hasBlock() is false. A result with a block therefore
        // shows the block heading but not a separate item heading.
        if (result.item() != null && !result.hasBlock()) {
            addItemInfo(content, result.item());
        }

        if (result.entityType() != null) {
            addEntityInfo(content, result.entityType());
        }

        if (result.advancement() != null) {
            addAdvancementInfo(content, result.advancement());
        }

        if (result.biome() != null) {
            addBiomeInfo(content, result.biome());
        }

        // General identifiers are added last, so they close the raw data section.
        addGeneralInfo(content, result);
        return content;
    }

    private static void addGeneralInfo(WikiDetailContent content, WikiSearchResult result) {
        content.addHeadingToLastSection(tr("svenswiki.detail.section.general"));
        content.addLineToLastSection(tr("svenswiki.detail.label.id"), result.id().toString());
        content.addLineToLastSection(tr("svenswiki.detail.label.namespace"), result.id().getNamespace());
        content.addLineToLastSection(tr("svenswiki.detail.label.path"), result.id().getPath());
        content.addLineToLastSection(tr("svenswiki.detail.label.category"), Component.translatable(result.category().getTranslationKey()).getString());
    }

    private static void addBlockInfo(WikiDetailContent content, Block block) {
        content.addHeadingToLastSection(tr("svenswiki.detail.section.block"));
        content.addLineToLastSection(tr("svenswiki.detail.label.registry_id"), BuiltInRegistries.BLOCK.getKey(block).toString());
        content.addLineToLastSection(tr("svenswiki.detail.label.translation_key"), block.getDescriptionId());
        content.addLineToLastSection(tr("svenswiki.detail.label.display_name"), block.getName().getString());
        // This is true whenever the block's item form is anything other than AIR.
        content.addLineToLastSection(tr("svenswiki.detail.label.has_item"), String.valueOf(block.asItem() != Items.AIR));
        content.addLineToLastSection(tr("svenswiki.detail.label.default_state"), block.defaultBlockState().toString());

        // Tag ids are sorted as full strings so the listing order does not depend on registry
        // iteration order. They are shown with a leading '#'. An empty list adds no heading.
        List<String> blockTags = BuiltInRegistries.BLOCK.wrapAsHolder(block).tags()
                .map(TagKey::location)
                .map(Identifier::toString)
                .sorted()
                .toList();

        if (!blockTags.isEmpty()) {
            content.addHeadingToLastSection(tr("svenswiki.detail.section.block_tags"));
            for (String tag : blockTags) {
                content.addLineToLastSection(null, "#" + tag);
            }
        }
    }

    private static void addItemInfo(WikiDetailContent content, Item item) {
        ItemStack stack = new ItemStack(item);

        content.addHeadingToLastSection(tr("svenswiki.detail.section.item"));
        content.addLineToLastSection(tr("svenswiki.detail.label.registry_id"), BuiltInRegistries.ITEM.getKey(item).toString());
        content.addLineToLastSection(tr("svenswiki.detail.label.translation_key"), item.getDescriptionId());
        content.addLineToLastSection(tr("svenswiki.detail.label.display_name"), stack.getItemName().getString());
        content.addLineToLastSection(tr("svenswiki.detail.label.max_stack_size"), String.valueOf(stack.getMaxStackSize()));
        content.addLineToLastSection(tr("svenswiki.detail.label.rarity"), String.valueOf(stack.getRarity()));
        content.addLineToLastSection(tr("svenswiki.detail.label.uses_durability"), String.valueOf(stack.isDamageableItem()));

        List<String> itemTags = BuiltInRegistries.ITEM.wrapAsHolder(item).tags()
                .map(TagKey::location)
                .map(Identifier::toString)
                .sorted()
                .toList();

        if (!itemTags.isEmpty()) {
            content.addHeadingToLastSection(tr("svenswiki.detail.section.item_tags"));
            for (String tag : itemTags) {
                content.addLineToLastSection(null, "#" + tag);
            }
        }

        // Components are copied into a list so they can be sorted by the type's string form, which
        // gives a stable order. Each value is printed through String.valueOf.
        List<TypedDataComponent<?>> components = new ArrayList<>();
        stack.getComponents().forEach(components::add);
        components.sort(Comparator.comparing(component -> component.type().toString()));

        if (!components.isEmpty()) {
            content.addHeadingToLastSection(tr("svenswiki.detail.section.item_components"));
            for (TypedDataComponent<?> component : components) {
                String typeName = component.type().toString();
                String value = String.valueOf(component.value());
                content.addLineToLastSection(typeName, value);
            }
        }
    }

    /**
     * Returns without adding anything when there is no level or player. The slot context needs a
     * level, and the recipe book belongs to the player, so only recipes known to the client's
     * recipe book are considered.
     */
    private static void addRecipeInfo(WikiDetailContent content, Item item) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || minecraft.player == null) {
            return;
        }

        ContextMap context = SlotDisplayContext.fromLevel(minecraft.level);
        ClientRecipeBook recipeBook = minecraft.player.getRecipeBook();
        // Entries found in several collections are merged by distinct() when they are equal. Each
        // entry is turned into an optional module, and only entries that produce the target item
        // survive the flatMap.
        List<RecipeModuleEntry> recipeModules = recipeBook.getCollections().stream()
                .flatMap(recipeCollection -> recipeCollection.getRecipes().stream())
                .distinct()
                .map(entry -> createRecipeModule(entry, item, context))
                .flatMap(Optional::stream)
                .toList();

        // No recipe sections are added when nothing produces the item.
        if (recipeModules.isEmpty()) {
            return;
        }

        // These four fixed calls set the section order: crafting, smelting, stonecutting, then
        // smithing, whatever order the recipe book lists entries in. The keys must match the
        // titleKey strings set in createRecipeModule.
        addRecipeSection(content, "svenswiki.detail.section.crafting", recipeModules);
        addRecipeSection(content, "svenswiki.detail.section.smelting", recipeModules);
        addRecipeSection(content, "svenswiki.detail.section.stonecutting", recipeModules);
        addRecipeSection(content, "svenswiki.detail.section.smithing", recipeModules);
    }

    private static void addRecipeSection(
            WikiDetailContent content,
            String titleKey,
            List<RecipeModuleEntry> recipeModules
    ) {
        // LinkedHashMap keeps first-seen order, and putIfAbsent keeps the first module for each
        // dedupe key. Crafting, stonecutting and smithing key on the recipe id. Furnace-type
        // displays key on ingredient options plus result, so two furnace-type recipes with
        // identical inputs and output collapse into one module even when their ids differ.
        Map<String, RecipeModule> modules = new LinkedHashMap<>();
        recipeModules.stream()
                .filter(entry -> entry.titleKey().equals(titleKey))
                .forEach(entry -> modules.putIfAbsent(entry.dedupeKey(), entry.module()));

        // A section title is added only when at least one module matches it.
        if (modules.isEmpty()) {
            return;
        }

        content.addSection(tr(titleKey));
        for (RecipeModule module : modules.values()) {
            content.addRecipeModuleToLastSection(module);
        }
    }

    private static Optional<RecipeModuleEntry> createRecipeModule(
            RecipeDisplayEntry entry,
            Item targetItem,
            ContextMap context
    ) {
        RecipeDisplay display = entry.display();
        // The result slot may resolve to several stacks. Only a stack of the target item counts,
        // so a recipe whose result options are [A, B] is shown on B's page with B as its result,
        // and it is skipped on every other item's page.
        ItemStack result = resultStackForTarget(display.result(), targetItem, context);

        if (result.isEmpty()) {
            return Optional.empty();
        }

        // Shaped and shapeless displays share one crafting module; the instance check inside the
        // builder tells them apart.
        if (display instanceof ShapedCraftingRecipeDisplay || display instanceof ShapelessCraftingRecipeDisplay) {
            return createCraftingModule(entry, display, result, context)
                    .map(module -> new RecipeModuleEntry("svenswiki.detail.section.crafting", entry.id().toString(), module));
        }

        if (display instanceof FurnaceRecipeDisplay furnaceDisplay) {
            // Furnace displays have a single ingredient slot. Its resolved options feed the
            // content-based dedupe key.
            ModuleCrafting.IngredientSlot ingredient = ingredientSlot(furnaceDisplay.ingredient(), context);
            return Optional.of(new RecipeModuleEntry(
                    "svenswiki.detail.section.smelting",
                    furnaceRecipeKey(ingredient, result),
                    new ModuleFurnace(ingredient, result)
            ));
        }

        if (display instanceof StonecutterRecipeDisplay stonecutterDisplay) {
            return Optional.of(new RecipeModuleEntry(
                    "svenswiki.detail.section.stonecutting",
                    entry.id().toString(),
                    new ModuleStonecutter(ingredientSlot(stonecutterDisplay.input(), context), result)
            ));
        }

        if (display instanceof SmithingRecipeDisplay smithingDisplay) {
            // Smithing results carrying a trim component are dropped, and no module is produced
            // for them.
            if (isDecorativeSmithingResult(result)) {
                return Optional.empty();
            }

            return Optional.of(new RecipeModuleEntry(
                    "svenswiki.detail.section.smithing",
                    entry.id().toString(),
                    new ModuleSmithing(
                            ingredientSlot(smithingDisplay.template(), context),
                            ingredientSlot(smithingDisplay.base(), context),
                            ingredientSlot(smithingDisplay.addition(), context),
                            result
                    )
            ));
        }

        // Any other display type yields no module, so it is silently left out of the page.
        return Optional.empty();
    }

    /**
     * Always returns a present Optional; the Optional wrapper only lets the caller chain map into
     * an entry.
     */
    private static Optional<ModuleCrafting> createCraftingModule(
            RecipeDisplayEntry entry,
            RecipeDisplay display,
            ItemStack result,
            ContextMap context
    ) {
        List<ModuleCrafting.IngredientSlot> ingredients = getCraftingGrid(display, context);
        boolean shapeless = display instanceof ShapelessCraftingRecipeDisplay;
        // The boolean passed to the module is true exactly when the display is shapeless.
        return Optional.of(new ModuleCrafting(entry.id().toString(), ingredients, result, shapeless));
    }

    private static List<ModuleCrafting.IngredientSlot> getCraftingGrid(
            RecipeDisplay display,
            ContextMap context
    ) {
        // The grid is always nine slots in row-major 3x3 order. It is pre-filled with EMPTY so
        // recipes smaller than 3x3 leave blank cells.
        List<ModuleCrafting.IngredientSlot> grid = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            grid.add(ModuleCrafting.IngredientSlot.EMPTY);
        }

        if (display instanceof ShapedCraftingRecipeDisplay shapedRecipe) {
            List<SlotDisplay> ingredients = shapedRecipe.ingredients();
            int width = shapedRecipe.width();
            int height = shapedRecipe.height();

            // Each source index is y*width+x and each target index is y*3+x. For example, a 2-wide
            // recipe maps its fourth entry (y=1, x=1, source 3) to grid slot 4, the center. Rows
            // or columns past three are ignored, and missing source entries stay EMPTY.
            for (int y = 0; y < height && y < 3; y++) {
                for (int x = 0; x < width && x < 3; x++) {
                    int sourceIndex = y * width + x;
                    if (sourceIndex < ingredients.size()) {
                        grid.set(y * 3 + x, ingredientSlot(ingredients.get(sourceIndex), context));
                    }
                }
            }
            return grid;
        }

        if (display instanceof ShapelessCraftingRecipeDisplay shapelessRecipe) {
            List<SlotDisplay> ingredients = shapelessRecipe.ingredients();
            // Shapeless ingredients fill the first slots in list order, and anything past the
            // ninth is dropped.
            for (int i = 0; i < ingredients.size() && i < 9; i++) {
                grid.set(i, ingredientSlot(ingredients.get(i), context));
            }
        }

        return grid;
    }

    private static ModuleCrafting.IngredientSlot ingredientSlot(SlotDisplay display, ContextMap context) {
        // Empty slot displays share the EMPTY constant. Any other slot gets its display's toString
        // as a label together with its resolved stack options.
        if (display instanceof SlotDisplay.Empty) {
            return ModuleCrafting.IngredientSlot.EMPTY;
        }

        return new ModuleCrafting.IngredientSlot(display.toString(), stackOptions(display, context));
    }

    private static ItemStack resultStackForTarget(SlotDisplay display, Item targetItem, ContextMap context) {
        // Picks the first option whose item is the target by identity. It falls back to
        // ItemStack.EMPTY, which the caller detects with isEmpty().
        return stackOptions(display, context).stream()
                .filter(stack -> stack.getItem() == targetItem)
                .findFirst()
                .orElse(ItemStack.EMPTY);
    }

    /**
     * Plain item and item-stack slots give exactly one stack each. Composites recurse over their
     * children and are deduplicated. Every other slot kind is resolved by the display itself
     * against the level context and then deduplicated, with empty stacks removed.
     */
    private static List<ItemStack> stackOptions(SlotDisplay display, ContextMap context) {
        if (display instanceof SlotDisplay.Empty) {
            return List.of();
        }
        if (display instanceof SlotDisplay.ItemSlotDisplay itemDisplay) {
            return List.of(new ItemStack(itemDisplay.item().value()));
        }
        if (display instanceof SlotDisplay.ItemStackSlotDisplay stackDisplay) {
            return List.of(stackDisplay.stack().create());
        }
        if (display instanceof SlotDisplay.Composite composite) {
            List<ItemStack> options = new ArrayList<>();
            for (SlotDisplay child : composite.contents()) {
                options.addAll(stackOptions(child, context));
            }
            return distinctNonEmptyStacks(options);
        }

        return distinctNonEmptyStacks(display.resolveForStacks(context));
    }

    /**
     * A result counts as decorative when its components contain a trim entry.
     */
    private static boolean isDecorativeSmithingResult(ItemStack result) {
        return result.getComponents().has(DataComponents.TRIM);
    }

    /**
     * The key has the form "furnace|[option keys]->result key". Because it uses only stack
     * contents, equivalent furnace-type recipes share one key.
     */
    private static String furnaceRecipeKey(ModuleCrafting.IngredientSlot ingredient, ItemStack result) {
        return "furnace|" + ingredientSlotKey(ingredient) + "->" + stackKey(result);
    }

    /**
     * Option keys are sorted before joining, so the same options in a different order give the
     * same key. List.toString formats them as "[a, b]".
     */
    private static String ingredientSlotKey(ModuleCrafting.IngredientSlot ingredient) {
        return ingredient.getOptions().stream()
                .map(WikiDetailBuilder::stackKey)
                .sorted()
                .toList()
                .toString();
    }


    /**
     * Two stacks share a key only when registry id, count and the printed component map all match.
     * Every empty stack maps to the single key "empty".
     */
    private static String stackKey(ItemStack stack) {
        if (stack.isEmpty()) {
            return "empty";
        }
        return BuiltInRegistries.ITEM.getKey(stack.getItem()) + "|" + stack.getCount() + "|" + stack.getComponents();
    }

    /**
     * Empty stacks are skipped, and the first stack seen for each key is kept in encounter order.
     * The result is an unmodifiable list, which is empty if every input stack was empty.
     */
    private static List<ItemStack> distinctNonEmptyStacks(List<ItemStack> stacks) {
        Map<String, ItemStack> distinct = new LinkedHashMap<>();
        for (ItemStack stack : stacks) {
            if (!stack.isEmpty()) {
                distinct.putIfAbsent(stackKey(stack), stack);
            }
        }
        return List.copyOf(distinct.values());
    }

    /**
     * titleKey selects which recipe section shows the module, and dedupeKey decides which modules
     * within that section collapse together.
     */
    private record RecipeModuleEntry(String titleKey, String dedupeKey, RecipeModule module) {
    }

    private static void addEntityInfo(WikiDetailContent content, EntityType<?> entityType) {
        content.addHeadingToLastSection(tr("svenswiki.detail.section.entity"));
        content.addLineToLastSection(tr("svenswiki.detail.label.registry_id"), BuiltInRegistries.ENTITY_TYPE.getKey(entityType).toString());
        content.addLineToLastSection(tr("svenswiki.detail.label.translation_key"), entityType.getDescriptionId());
        content.addLineToLastSection(tr("svenswiki.detail.label.display_name"), entityType.getDescription().getString());
        content.addLineToLastSection(tr("svenswiki.detail.label.width"), String.valueOf(entityType.getWidth()));
        content.addLineToLastSection(tr("svenswiki.detail.label.height"), String.valueOf(entityType.getHeight()));
        // The category is printed through String.valueOf, so it appears in its enum-constant form.
        content.addLineToLastSection(tr("svenswiki.detail.label.category"), String.valueOf(entityType.getCategory()));
        content.addLineToLastSection(tr("svenswiki.detail.label.summonable"), String.valueOf(entityType.canSummon()));
        content.addLineToLastSection(tr("svenswiki.detail.label.saveable"), String.valueOf(entityType.canSerialize()));
        content.addLineToLastSection(tr("svenswiki.detail.label.fire_immune"), String.valueOf(entityType.fireImmune()));

        // Entity type tags are sorted and printed with a leading '#', like block and item tags.
        // The heading is omitted when there are none.
        List<String> entityTags = BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(entityType).tags()
                .map(TagKey::location)
                .map(Identifier::toString)
                .sorted()
                .toList();

        if (!entityTags.isEmpty()) {
            content.addHeadingToLastSection(tr("svenswiki.detail.section.entity_tags"));
            for (String tag : entityTags) {
                content.addLineToLastSection(null, "#" + tag);
            }
        }
    }

    private static void addAdvancementInfo(WikiDetailContent content, AdvancementHolder holder) {
        Advancement advancement = holder.value();

        content.addHeadingToLastSection(tr("svenswiki.detail.section.advancement"));
        content.addLineToLastSection(tr("svenswiki.detail.label.registry_id"), holder.id().toString());
        // Shows the parent id when one exists, otherwise the translated "none" value.
        content.addLineToLastSection(
                tr("svenswiki.detail.label.parent"),
                advancement.parent().map(Object::toString).orElse(tr("svenswiki.detail.value.none"))
        );
        content.addLineToLastSection(tr("svenswiki.detail.label.sends_telemetry"), String.valueOf(advancement.sendsTelemetryEvent()));
        // Only the number of criteria is shown; the requirements line shows the requirement
        // structure through its toString.
        content.addLineToLastSection(tr("svenswiki.detail.label.criteria"), String.valueOf(advancement.criteria().size()));
        content.addLineToLastSection(tr("svenswiki.detail.label.requirements"), advancement.requirements().toString());

        // The display heading is added only for advancements that have display info.
        advancement.display().ifPresent(display -> addAdvancementDisplayInfo(content, display));
    }

    /**
     * Called from fromResult only when display info exists. Both paths add the goal section with
     * the description. The progress section and its module are added only when
     * AdvancementProgressViews reports progress indicators for the advancement.
     */
    private static void addAdvancementGoalOrProgress(
            WikiDetailContent content,
            AdvancementHolder holder,
            DisplayInfo display
    ) {
        Advancement advancement = holder.value();
        if (!AdvancementProgressViews.hasProgressIndicators(advancement)) {
            content.addSection(tr("svenswiki.detail.section.goal"));
            content.addLineToLastSection(null, display.getDescription().getString());
            return;
        }

        content.addSection(tr("svenswiki.detail.section.goal"));
        content.addLineToLastSection(null, display.getDescription().getString());
        content.addSection(tr("svenswiki.detail.section.progress"));
        content.addDetailModuleToLastSection(AdvancementProgressViews.createProgressModule(holder));
    }

    private static void addAdvancementDisplayInfo(WikiDetailContent content, DisplayInfo display) {
        content.addHeadingToLastSection(tr("svenswiki.detail.section.display"));
        content.addLineToLastSection(tr("svenswiki.detail.label.title"), display.getTitle().getString());
        content.addLineToLastSection(tr("svenswiki.detail.label.description"), display.getDescription().getString());
        content.addLineToLastSection(tr("svenswiki.detail.label.type"), display.getType().toString());
        content.addLineToLastSection(tr("svenswiki.detail.label.hidden"), String.valueOf(display.isHidden()));
        content.addLineToLastSection(tr("svenswiki.detail.label.toast"), String.valueOf(display.shouldShowToast()));
        content.addLineToLastSection(tr("svenswiki.detail.label.announce_chat"), String.valueOf(display.shouldAnnounceChat()));
    }

    private static void addBiomeInfo(WikiDetailContent content, Biome biome) {
        content.addHeadingToLastSection(tr("svenswiki.detail.section.biome"));
        content.addLineToLastSection(tr("svenswiki.detail.label.temperature"), String.valueOf(biome.getBaseTemperature()));
        content.addLineToLastSection(tr("svenswiki.detail.label.has_precipitation"), String.valueOf(biome.hasPrecipitation()));
        // Colors are formatted as at least six uppercase hex digits after '#'. For example,
        // 4159204 prints as "#3F76E4".
        content.addLineToLastSection(tr("svenswiki.detail.label.water_color"), String.format("#%06X", biome.getWaterColor()));
        content.addLineToLastSection(tr("svenswiki.detail.label.foliage_color"), String.format("#%06X", biome.getFoliageColor()));
        // Grass color is sampled at coordinates 0, 0, so a biome whose grass color varies with
        // position shows only that single value.
        content.addLineToLastSection(tr("svenswiki.detail.label.grass_color"), String.format("#%06X", biome.getGrassColor(0, 0)));
    }

    /**
     * Resolves a translation key to a plain string in the client's current language at build time.
     * The page therefore keeps that text even if the language changes later.
     */
    private static String tr(String key) {
        return Component.translatable(key).getString();
    }
}
