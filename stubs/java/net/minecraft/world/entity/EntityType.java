// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.world.entity;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;

/**
 * A kind of entity: its size, category, flags and how to create one. The game's entity types and
 * their tags are the static fields here.
 */
public class EntityType<T extends Entity> {
    /**
     * Every type here uses Entity::new, so create gives a plain Entity, where the game makes the
     * matching mob class, such as a Pig or Zombie.
     */
    public static final EntityType<Entity> BLAZE = register("blaze", MobCategory.MONSTER, 0.6f, 1.8f, true, true, true);
    public static final EntityType<Entity> PIG = register("pig", MobCategory.CREATURE, 0.9f, 0.9f, true, true, false);
    public static final EntityType<Entity> PLAYER = register("player", MobCategory.MISC, 0.6f, 1.8f, false, false, false);
    public static final EntityType<Entity> ZOMBIE = register("zombie", MobCategory.MONSTER, 0.6f, 1.95f, true, true, false);

    static {
        // The undead tag holds only the zombie here, while the game's tag lists every undead mob.
        BuiltInRegistries.ENTITY_TYPE.bindTag(TagKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace("undead")), List.of(ZOMBIE));
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final boolean canSummon;
    private final boolean canSerialize;
    private final boolean fireImmune;

    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, boolean canSummon, boolean canSerialize, boolean fireImmune) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.canSummon = canSummon;
        this.canSerialize = canSerialize;
        this.fireImmune = fireImmune;
    }

    /**
     * Called by BuiltInRegistries to make sure the entity types are registered.
     */
    public static void bootstrap() {
    }

    private static EntityType<Entity> register(String path, MobCategory category, float width, float height, boolean canSummon, boolean canSerialize, boolean fireImmune) {
        return BuiltInRegistries.ENTITY_TYPE.register(Identifier.withDefaultNamespace(path),
                new EntityType<>(Entity::new, category, width, height, canSummon, canSerialize, fireImmune));
    }

    /**
     * The spawn reason is ignored and the result is never null, unlike the game's create, which
     * returns null when the type's feature flags are not enabled in the level.
     */
    public T create(Level level, EntitySpawnReason reason) {
        return factory.create(this, level);
    }

    public String getDescriptionId() {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return id == null ? "entity.unregistered" : "entity." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public Component getDescription() {
        return Component.translatable(getDescriptionId());
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public MobCategory getCategory() {
        return category;
    }

    public boolean canSummon() {
        return canSummon;
    }

    public boolean canSerialize() {
        return canSerialize;
    }

    public boolean fireImmune() {
        return fireImmune;
    }

    @Override
    public String toString() {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return id != null ? id.toString() : super.toString();
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
