// Stand-in for Minecraft (Level, a world): plain working replacement, not the real code.
// Blocks live in a map the caller fills with setBlock (air where nothing was set), entities in an id map
// filled by addFreshEntity, biomes per block column filled by setBiome (stand-in only; the host generates them).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.AbortableIterationConsumer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

import org.jetbrains.annotations.Nullable;

/**
 * An in-memory world whose fixed answers stand in for the game's per-dimension values, whatever
 * the dimension: build range from -64 up to 320, sea level 63, and one shared biome for any column
 * never set.
 */
public abstract class Level implements LevelReader, EntityGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    private static final Holder<Biome> DEFAULT_BIOME = Holder.direct(new Biome());
    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final Map<Long, BlockState> blocks = new ConcurrentHashMap<>();
    private final Map<Long, Holder<Biome>> biomes = new ConcurrentHashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final GameRules gameRules = new GameRules();
    private final ChunkSource chunkSource = new ChunkSource(this);
    private final DamageSources damageSources = new DamageSources();
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return this.dimension;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return this.blocks.getOrDefault(pos.asLong(), Blocks.AIR.defaultBlockState());
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return this.getBlockState(pos).getFluidState();
    }

    /**
     * Stores the state (air clears the position). Flags are accepted and not used.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Every call returns true and updates no neighbours, even outside the build range, where
        // the game's setBlock refuses and returns false.
        if (state.isAir()) {
            this.blocks.remove(pos.asLong());
        } else {
            this.blocks.put(pos.asLong(), state);
        }
        return true;
    }

    @Override
    public int getMinBuildHeight() {
        return -64;
    }

    @Override
    public int getHeight() {
        return 384;
    }

    public int getSeaLevel() {
        return 63;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return this.biomes.getOrDefault(columnKey(pos), DEFAULT_BIOME);
    }

    /**
     * Stand-in only: sets the biome of the block column at the position.
     */
    public void setBiome(BlockPos pos, Holder<Biome> biome) {
        this.biomes.put(columnKey(pos), biome);
    }

    private static long columnKey(BlockPos pos) {
        return BlockPos.asLong(pos.getX(), 0, pos.getZ());
    }

    public long getGameTime() {
        return this.gameTime;
    }

    public DamageSources damageSources() {
        return this.damageSources;
    }

    public GameRules getGameRules() {
        return this.gameRules;
    }

    @Nullable
    public MinecraftServer getServer() {
        // Always null here, while a server-side level in the game has its server.
        return null;
    }

    public ChunkSource getChunkSource() {
        return this.chunkSource;
    }

    /**
     * Adds the entity under its id; an entity already there with that id is replaced.
     */
    public boolean addFreshEntity(Entity entity) {
        synchronized (this.entities) {
            // Keyed by numeric id and always returns true; the game's server level refuses an
            // entity whose UUID is already present and returns false.
            this.entities.put(entity.getId(), entity);
        }
        return true;
    }

    @Nullable
    public Entity getEntity(int id) {
        synchronized (this.entities) {
            return this.entities.get(id);
        }
    }

    /**
     * The entities in the order they were added, as a copy.
     */
    protected List<Entity> entityList() {
        synchronized (this.entities) {
            return new ArrayList<>(this.entities.values());
        }
    }

    /**
     * Drops the entities that were removed and posts EntityLeaveLevelEvent for each on the game
     * bus, as the host's level does when it stops tracking an entity.
     */
    protected void removeRemovedEntities() {
        List<Entity> removed;
        synchronized (this.entities) {
            removed = this.entities.values().stream().filter(Entity::isRemoved).toList();
            this.entities.values().removeIf(Entity::isRemoved);
        }
        removed.forEach(entity -> NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this)));
    }

    protected LevelEntityGetter<Entity> getEntities() {
        return new LevelEntityGetter<>() {
            @Override
            public void get(AABB box, Consumer<Entity> output) {
                for (Entity entity : Level.this.entityList()) {
                    if (entity.getBoundingBox().intersects(box)) {
                        output.accept(entity);
                    }
                }
            }

            @Override
            public <U extends Entity> void get(EntityTypeTest<Entity, U> test, AABB box, AbortableIterationConsumer<U> output) {
                for (Entity entity : Level.this.entityList()) {
                    U cast = test.tryCast(entity);
                    if (cast != null && entity.getBoundingBox().intersects(box) && output.accept(cast).shouldAbort()) {
                        return;
                    }
                }
            }
        };
    }

    @Override
    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> found = new ArrayList<>();
        this.getEntities().get(box, entity -> {
            if (entity != except && predicate.test(entity)) {
                found.add(entity);
            }
        });
        return found;
    }

    @Override
    public List<VoxelShape> getEntityCollisions(@Nullable Entity entity, AABB box) {
        return EntityGetter.super.getEntityCollisions(entity, box);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + this.dimension.location() + "]";
    }
}
