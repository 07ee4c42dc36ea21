// Stand-in for Minecraft 1.21.1 (net.minecraft.world.entity.EntityType, a kind of entity with its factory and size): plain working replacement, not the real code.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = EntityType.Builder.<Player>createNothing(MobCategory.MISC).sized(0.6F, 1.8F).eyeHeight(1.62F).clientTrackingRange(32).build("player");

    private final EntityType.EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final float spawnDimensionsScale;
    private final int clientTrackingRange;

    public EntityType(EntityType.EntityFactory<T> factory, MobCategory category, boolean canSpawnFarFromPlayer, EntityDimensions dimensions, float spawnDimensionsScale, int clientTrackingRange) {
        this.factory = factory;
        this.dimensions = dimensions;
        this.spawnDimensionsScale = spawnDimensionsScale;
        this.clientTrackingRange = clientTrackingRange;
    }

    /** The type's name in BuiltInRegistries.ENTITY_TYPE; the registry's default (minecraft:pig) when it was never registered. */
    public static ResourceLocation getKey(EntityType<?> type) {
        return BuiltInRegistries.ENTITY_TYPE.getKey(type);
    }

    /** A new entity of this type made by the type's factory; null for a type that makes nothing. */
    @Nullable
    public T create(Level level) {
        return this.factory.create(this, level);
    }

    public EntityDimensions getDimensions() {
        return this.dimensions;
    }

    public float getWidth() {
        return this.dimensions.width();
    }

    public float getHeight() {
        return this.dimensions.height();
    }

    /** The box a spawn of this type needs at the position: the size scaled by the spawn dimensions scale. */
    public AABB getSpawnAABB(double x, double y, double z) {
        float halfWidth = this.spawnDimensionsScale * this.getWidth() / 2.0F;
        float height = this.spawnDimensionsScale * this.getHeight();
        return new AABB(x - halfWidth, y, z - halfWidth, x + halfWidth, y + height, z + halfWidth);
    }

    public int clientTrackingRange() {
        return this.clientTrackingRange;
    }

    @Override
    public String toString() {
        ResourceLocation key = getKey(this);
        return "EntityType[" + (key == null ? "unregistered" : key) + "]";
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        @Nullable
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityType.EntityFactory<T> factory;
        private final MobCategory category;
        private boolean canSpawnFarFromPlayer;
        private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);
        private float spawnDimensionsScale = 1.0F;
        private int clientTrackingRange = 5;

        private Builder(EntityType.EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
            this.canSpawnFarFromPlayer = category == MobCategory.CREATURE || category == MobCategory.MISC;
        }

        public static <T extends Entity> EntityType.Builder<T> of(EntityType.EntityFactory<T> factory, MobCategory category) {
            return new EntityType.Builder<>(factory, category);
        }

        public static <T extends Entity> EntityType.Builder<T> createNothing(MobCategory category) {
            return new EntityType.Builder<>((type, level) -> null, category);
        }

        /** Width and height; the eye height becomes 85% of the height until eyeHeight sets it. */
        public EntityType.Builder<T> sized(float width, float height) {
            this.dimensions = EntityDimensions.scalable(width, height);
            return this;
        }

        public EntityType.Builder<T> eyeHeight(float eyeHeight) {
            this.dimensions = this.dimensions.withEyeHeight(eyeHeight);
            return this;
        }

        public EntityType.Builder<T> spawnDimensionsScale(float scale) {
            this.spawnDimensionsScale = scale;
            return this;
        }

        public EntityType.Builder<T> canSpawnFarFromPlayer() {
            this.canSpawnFarFromPlayer = true;
            return this;
        }

        public EntityType.Builder<T> clientTrackingRange(int range) {
            this.clientTrackingRange = range;
            return this;
        }

        /** The key names the type for data fixers only in the real game; the type is not registered here. */
        public EntityType<T> build(String key) {
            return new EntityType<>(this.factory, this.category, this.canSpawnFarFromPlayer, this.dimensions, this.spawnDimensionsScale, this.clientTrackingRange);
        }
    }
}
