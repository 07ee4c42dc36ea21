package example;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.level.ChunkEvent;

import travelers.azurelib.common.animation.AzAnimatorAccessor;
import travelers.client.render.animal.TravelersAnimalRenderer;
import travelers.client.render.animal.azure.TravelersAzure;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.other.IPartHaver;
import travelers.server.animal.entity.pathingsystem.node.TravelersWalkNodeEvaluator;
import travelers.server.entity.AnimalEntityPart;
import travelers.server.world.IPowerProvider;
import travelers.server.world.TravelersCollisionHandler;

/**
 * Custom collision boxes (two fence posts and one persistent box) and a two-part animal whose
 * parts follow the bones of its model, in the area x 400 to 460.
 */
public final class CollisionDemo {

    /** An animal with a head and a tail hit-box, hooked to the model's bones of those names. */
    public static class Boar extends ExampleAnimal implements IPartHaver<AnimalEntityPart> {
        public Boar(EntityType<? extends PathfinderMob> entityType, Level level) {
            super(entityType, level);
            this.addSubEntity("head", new AnimalEntityPart(this, 0.6F, 0.6F));
            this.addSubEntity("tail", new AnimalEntityPart(this, 0.3F, 0.3F));
        }

        @Override
        public Map<String, AnimalEntityPart> subEntityParts() {
            return this.getSubEntities();
        }
    }

    /** A fence post owning a collision box; powered, it is electrified. */
    public static class FencePost extends Entity implements IPowerProvider {
        public static final EntityType<FencePost> TYPE = EntityType.Builder.of(FencePost::new, MobCategory.MISC).sized(0.25F, 1.5F).build("fence_post");
        public boolean powered;

        public FencePost(EntityType<FencePost> type, Level level) {
            super(type, level);
        }

        @Override
        public boolean isPowered() {
            return powered;
        }

        @Override
        protected void defineSynchedData(SynchedEntityData.Builder builder) {
        }

        @Override
        protected void readAdditionalSaveData(CompoundTag tag) {
        }

        @Override
        protected void addAdditionalSaveData(CompoundTag tag) {
        }
    }

    public static void run(NeoForgeStart start) {
        Level level = start.level;
        for (int x = 400; x <= 420; x++) {
            for (int z = -4; z <= 4; z++) {
                level.setBlock(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState(), 3);
            }
        }

        // Two fence-like owners and one persistent box.
        FencePost fence = post(level, 402, false);
        FencePost wire = post(level, 405, true);
        TravelersCollisionHandler.register(level, fence, List.of(new AABB(402, 0, 0, 402.25, 1.5, 3)));
        TravelersCollisionHandler.register(level, wire, List.of(new AABB(405, 0, 0, 405.25, 1.5, 3), new AABB(405, 1.5, 0, 405.25, 1.6, 3)));
        UUID gate = UUID.nameUUIDFromBytes("collision-demo-gate".getBytes());
        TravelersCollisionHandler.registerPersistent(level, gate, List.of(new AABB(410, 0, -2, 411, 1, -1)));
        System.out.println("[CollisionDemo] registered fence (unpowered), wire (powered, 2 segments), gate (persistent)");

        AABB acrossAll = new AABB(400, 0, -3, 412, 2, 3);
        AABB atFence = new AABB(401.9, 0.5, 1, 402.1, 1, 2);
        AABB atWire = new AABB(404.9, 0.5, 1, 405.1, 1, 2);
        AABB empty = new AABB(407, 0, 0, 408, 1, 1);
        System.out.println("[CollisionDemo] getNearby across all: " + TravelersCollisionHandler.getNearby(level, acrossAll).size() + " boxes, getNearbyData: "
                + TravelersCollisionHandler.getNearbyData(level, acrossAll).size() + " entries");
        System.out.println("[CollisionDemo] hasCollision empty cell: " + TravelersCollisionHandler.hasCollision(level, empty)
                + ", at fence: " + TravelersCollisionHandler.hasCollision(level, atFence));
        System.out.println("[CollisionDemo] fence-only at fence: " + TravelersCollisionHandler.hasCollision(level, atFence, true)
                + ", at wire: " + TravelersCollisionHandler.hasCollision(level, atWire, true)
                + "; electrified at fence: " + TravelersCollisionHandler.hasElectrifiedCollision(level, atFence)
                + ", at wire: " + TravelersCollisionHandler.hasElectrifiedCollision(level, atWire));
        System.out.println("[CollisionDemo] shapes near the wire seen by the wire itself: " + TravelersCollisionHandler.getNearbyShapesList(level, atWire, wire).size()
                + ", by another entity: " + TravelersCollisionHandler.getNearbyShapesList(level, atWire, fence).size());

        Boar boar = (Boar) ExampleMod.BOAR.getEntityType().get().create(level);
        boar.setPos(415.5, 0, 0.5);
        level.addFreshEntity(boar);
        TravelersWalkNodeEvaluator evaluator = new TravelersWalkNodeEvaluator();
        System.out.println("[CollisionDemo] path type at the gate " + evaluator.getPathType(boar, new BlockPos(410, 0, -2))
                + ", beside it " + evaluator.getPathType(boar, new BlockPos(413, 0, 2)));

        fence.discard();
        System.out.println("[CollisionDemo] fence discarded; still indexed: " + TravelersCollisionHandler.hasCollision(level, atFence));
        start.tick();
        System.out.println("[CollisionDemo] after the next level tick: " + TravelersCollisionHandler.hasCollision(level, atFence)
                + "; wire kept: " + TravelersCollisionHandler.hasCollision(level, atWire));

        ChunkPos gateChunk = new ChunkPos(new BlockPos(410, 0, -2));
        start.gameBus.post(new ChunkEvent.Unload(new LevelChunk(level, gateChunk), level));
        System.out.println("[CollisionDemo] chunk " + gateChunk.x + "," + gateChunk.z + " unloaded: gate " + TravelersCollisionHandler.hasCollision(level, new AABB(410, 0, -2, 411, 1, -1))
                + ", wire (chunk 25,0) " + TravelersCollisionHandler.hasCollision(level, atWire));

        // The multipart animal: a player near it tracks it, and the client has its copy (the
        // host makes it from the spawn packet, with the server's id and UUID).
        ServerPlayer watcher = new ServerPlayer(start.server, start.level, new BlockPos(415, 0, 3));
        level.addFreshEntity(watcher);
        Minecraft minecraft = Minecraft.getInstance();
        Boar copy = (Boar) ExampleMod.BOAR.getEntityType().get().create(minecraft.level);
        copy.setId(boar.getId());
        copy.setUUID(boar.getUUID());
        copy.setPos(boar.getX(), boar.getY(), boar.getZ());
        minecraft.level.addEntity(copy);
        System.out.println("[CollisionDemo] boar id " + boar.getId() + ", client copy parts take ids " + copy.getSubEntities().values().stream().map(Entity::getId).sorted().toList());

        System.out.println("[CollisionDemo] server parts before: head at " + boar.getSubEntities().get("head").position() + ", tail at " + boar.getSubEntities().get("tail").position());
        TravelersAnimalRenderer renderer = TravelersAzure.register(new EntityRendererProvider.Context(new EntityRenderDispatcher()), ExampleMod.BOAR);
        for (int i = 0; i < 3; i++) {
            start.tick();
            renderer.render(copy, 0.0F, 1.0F, new PoseStack(), new MultiBufferSource.BufferSource(), 0xF000F0);
        }
        start.tick();
        var animator = AzAnimatorAccessor.getOrNull((SmartAnimalBase) copy);
        for (String hook : List.of("head", "tail")) {
            System.out.println("[CollisionDemo] bone " + hook + " at " + round(animator.getBone(hook).getWorldPosition().x) + ","
                    + round(animator.getBone(hook).getWorldPosition().y) + "," + round(animator.getBone(hook).getWorldPosition().z)
                    + "; server part at " + round(boar.getSubEntities().get(hook).getX()) + "," + round(boar.getSubEntities().get(hook).getY()) + ","
                    + round(boar.getSubEntities().get(hook).getZ()));
        }

        float health = boar.getHealth();
        boolean hurt = boar.getSubEntities().get("head").hurt(level.damageSources().playerAttack(watcher), 3.0F);
        System.out.println("[CollisionDemo] head part hit for 3: " + hurt + ", boar health " + health + " -> " + boar.getHealth());

        minecraft.level.removeEntity(copy.getId(), Entity.RemovalReason.DISCARDED);
        boar.discard();
        watcher.discard();
        wire.discard();
        start.tick();
        TravelersCollisionHandler.removePersistent(level, gate);
        System.out.println("[CollisionDemo] cleaned up; boxes left in the area: " + TravelersCollisionHandler.getNearby(level, acrossAll).size());
    }

    private static FencePost post(Level level, double x, boolean powered) {
        FencePost post = new FencePost(FencePost.TYPE, level);
        post.powered = powered;
        post.setPos(x, 0, 1.5);
        level.addFreshEntity(post);
        return post;
    }

    private static String round(double value) {
        return String.format(java.util.Locale.ROOT, "%.2f", value);
    }
}
