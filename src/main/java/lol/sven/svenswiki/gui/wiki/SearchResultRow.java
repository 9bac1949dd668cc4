/*
 * Draws one clickable row for a wiki search result: an icon on the left, then the title with the
 * id in grey below it, each cut to fit the remaining width. The icon is chosen in a fixed order.
 * An advancement icon comes first. If there is both an item and an entity, the two alternate every
 * second; otherwise whichever one exists is shown, with a lettered category badge as the last
 * fallback. Entity previews build one entity from the client level, keep it across frames, and
 * give it a negative id derived from the result id. A click inside the row focuses it, plays the
 * click sound and runs the optional callback.
 */
package lol.sven.svenswiki.gui.wiki;

import lol.sven.svenswiki.gui.Bounds;
import lol.sven.svenswiki.gui.UIElement;
import lol.sven.svenswiki.wiki.WikiSearchResult;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.jspecify.annotations.NonNull;

/**
 * A single row in the search results list.
 * Displays an icon (advancement icon, item, entity preview, or a category badge as fallback), title, and id.
 * Clicking calls the provided onPress callback.
 */
public class SearchResultRow extends UIElement {
    private final Bounds bounds;
    private final Runnable onPress;
    private final WikiSearchResult result;
    /**
     * Reused across frames and recreated only when the result's entity type differs from the
     * cached one.
     */
    private Entity cachedEntity;
    private enum RowType { ITEM, ENTITY }

    private static final int BACKGROUND_COLOR = 0x80000000;
    private static final int BACKGROUND_HOVERED = 0xFF1A1A1A;
    private static final int BORDER_COLOR = 0xFF666666;
    private static final int TITLE_COLOR = 0xFFFFFFFF;
    private static final int ID_COLOR = 0xFFAAAAAA;

    private static final int PADDING = 6;
    private static final int ICON_SIZE = 16;
    private static final int ICON_TEXT_GAP = 6;
    private static final int ICON_BG = 0xFF2B2B2B;
    private static final int ICON_BORDER = 0xFF666666;

    /**
     * Keeps the low 30 bits of a hash, which gives a non-negative value no greater than
     * 0x3FFFFFFF.
     */
    private static final int PREVIEW_ENTITY_ID_MASK = 0x3FFFFFFF;

    public SearchResultRow(int x, int y, int width, int height, WikiSearchResult result, Runnable onPress) {
        this.bounds = new Bounds(x, y, width, height);
        this.result = result;
        this.onPress = onPress;
    }

    @Override
    public @NonNull Bounds getBounds() {
        return bounds;
    }

    @Override
    public void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Hover is refreshed on every frame and drives the background color.
        hovered = isMouseOver(mouseX, mouseY);
        int bgColor = hovered ? BACKGROUND_HOVERED : BACKGROUND_COLOR;

        // Draw background
        drawRect(graphics, getX(), getY(), getLimitX(), getLimitY(), bgColor);

        // Draw border
        drawBorder(graphics, getX(), getY(), getLimitX(), getLimitY(), BORDER_COLOR);

        // Text positions
        int textX = getX() + PADDING;
        int titleY = getY() + PADDING;
        int iconX = textX;
        // Centres the 16 px icon vertically. For example, a 32 px row gives an offset of (32 - 16)
        // / 2 = 8.
        int iconY = getY() + (getHeight() - ICON_SIZE) / 2;

        // Draw icon (item, advancement icon, entity preview, or badge)
        renderIcon(graphics, iconX, iconY);

        // Text starts after the padding, the icon and the gap: x + 6 + 16 + 6 = x + 28.
        int contentX = iconX + ICON_SIZE + ICON_TEXT_GAP;
        // This can go negative on narrow rows, so both calls below clamp it to zero before
        // truncating.
        int maxTextWidth = getLimitX() - PADDING - contentX;

        drawString(graphics, truncateTextToFit(result.title(), Math.max(0, maxTextWidth)), contentX, titleY, TITLE_COLOR);

        // The id line sits one text line plus 2 px below the title.
        int idY = titleY + font.lineHeight + 2;
        drawString(graphics, truncateTextToFit(result.id().toString(), Math.max(0, maxTextWidth)), contentX, idY, ID_COLOR);
    }

    private void renderIcon(GuiGraphicsExtractor graphics, int iconX, int iconY) {
        // An advancement icon overrides any item or entity the result also has.
        if (result.hasAdvancementIcon()) {
            renderAdvancementIcon(graphics, iconX, iconY);
            return;
        }

        // An air item counts as having no item, so it never produces an empty icon.
        boolean hasItem = result.hasItem() && result.item() != Items.AIR;
        boolean hasEntity = result.hasEntity();

        if (hasItem && hasEntity) {
            // Even wall-clock seconds show the item and odd seconds show the entity.
            long timeSeconds = System.currentTimeMillis() / 1000L;
            long phase = timeSeconds % 2L; // switch every second
            if (phase == 0L) {
                renderItemIcon(graphics, iconX, iconY);
            } else {
                renderEntityIcon(graphics, iconX, iconY);
            }
            return;
        }

        if (hasItem) {
            renderItemIcon(graphics, iconX, iconY);
            return;
        }

        if (hasEntity) {
            renderEntityIcon(graphics, iconX, iconY);
            return;
        }

        // The badge is reached only when there is no advancement icon, no non-air item and no
        // entity.
        renderCategoryBadge(graphics, iconX, iconY);
    }

    private void renderItemIcon(GuiGraphicsExtractor graphics, int iconX, int iconY) {
        // A null item draws nothing, which leaves the icon area blank.
        if (result.item() == null) {
            return;
        }

        graphics.item(new ItemStack(result.item(), 1), iconX, iconY);
    }

    private void renderAdvancementIcon(GuiGraphicsExtractor graphics, int iconX, int iconY) {
        if (result.advancementIcon() == null) {
            return;
        }

        graphics.item(result.advancementIcon(), iconX, iconY);
    }

    private void renderCategoryBadge(GuiGraphicsExtractor graphics, int iconX, int iconY) {
        // Draw badge square
        drawRect(graphics, iconX, iconY, iconX + ICON_SIZE, iconY + ICON_SIZE, ICON_BG);
        drawBorder(graphics, iconX, iconY, iconX + ICON_SIZE, iconY + ICON_SIZE, ICON_BORDER);

        // Draw category initial
        MutableComponent categoryInitial = Component.literal(Component.translatable(result.category().getTranslationKey()).getString().substring(0, 1));
        // Shows the first character of the translated category name, centred in the 16 px square.
        drawCenteredString(graphics, categoryInitial,
                iconX + ICON_SIZE / 2, iconY + ICON_SIZE / 2 - font.lineHeight / 2, TITLE_COLOR);
    }

    private void renderEntityIcon(GuiGraphicsExtractor graphics, int iconX, int iconY) {
        EntityType<?> entityType = result.entityType();
        if (entityType == null) {
            return;
        }
        // Creating the preview entity needs a client level. Without one, for example outside a
        // world, no icon is drawn.
        if (Minecraft.getInstance().level == null) {
            return;
        }

        // An entity is built only on first use or when the type changes, not on every frame.
        if (cachedEntity == null || cachedEntity.getType() != entityType) {
            cachedEntity = entityType.create(Minecraft.getInstance().level, EntitySpawnReason.NATURAL);
            if (cachedEntity != null) {
                // The preview gets a negative id taken from the result id, so the same result
                // always gets the same id.
                cachedEntity.setId(getPreviewEntityId());
            }
        }

        if (cachedEntity == null) {
            return;
        }

        EntityRenderDispatcher dispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
        EntityRenderer renderer = dispatcher.getRenderer(cachedEntity);
        EntityRenderState renderState = renderer.createRenderState();
        // Render state is extracted with a partial tick of 1.0.
        renderer.extractRenderState(cachedEntity, renderState, 1.0f);

        // A fixed orientation gives every preview the same viewing angle.
        Quaternionf cameraOrientation = new Quaternionf()
                .rotateZ((float) Math.toRadians(180.0))
                .rotateY((float) Math.toRadians(205.0));

        // The render box is 28 px, 6 px larger than the icon on each side. It is shifted so drawX
        // = iconX - 6 and drawY = iconY - 4.
        int renderSize = ICON_SIZE + 12;
        int drawX = iconX - (renderSize - ICON_SIZE) / 2;
        int drawY = iconY - (renderSize - ICON_SIZE) / 2 + 2;

        float entityWidth = cachedEntity.getBbWidth();
        float entityHeight = cachedEntity.getBbHeight();
        float maxSize = Math.max(entityWidth, entityHeight);
        // Fits the largest bounding-box side into 18 px. A 0.6 × 1.8 entity gets a scale of 18 /
        // 1.8 = 10. The 0.1 floor stops a zero-size box from dividing by zero.
        float scale = (ICON_SIZE * 1.125f) / Math.max(maxSize, 0.1f);
        // Shifting by half the height centres the model vertically around its middle.
        float translateY = entityHeight / 2.0f;

        graphics.entity(
                renderState,
                scale,
                new Vector3f(0f, translateY, 0f),
                cameraOrientation,
                null,
                drawX,
                drawY,
                drawX + renderSize,
                drawY + renderSize
        );
    }

    private int getPreviewEntityId() {
        // For example, a hash of -5 masked gives 0x3FFFFFFB, and a hash of 0 becomes 1 through
        // Math.max. The returned id therefore always lies between -0x3FFFFFFF and -1.
        int id = result.id().hashCode() & PREVIEW_ENTITY_ID_MASK;
        return -Math.max(1, id);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double xAmount, double yAmount) {
        return false;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        hovered = isMouseOver(event.x(), event.y());
        if (!hovered) {
            return false;
        }

        // The row takes focus before the callback runs.
        setFocused(true);

        playClickSound();
        // The callback is optional. Without one, the click still plays the sound and is reported
        // as handled.
        if (onPress != null) {
            onPress.run();
        }

        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        return false;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        return false;
    }

    /**
     * Returns the search result this row represents.
     */
    public WikiSearchResult getResult() {
        return result;
    }

    /**
     * Returns the callback to execute when clicking this row.
     */
    public Runnable getOnPress() {
        return onPress;
    }
}
