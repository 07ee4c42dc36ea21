/*
 * Covers the per-level index of extra collision boxes in TravelersCollisionHandler. Boxes are
 * either owned by an entity or stored under a persistent UUID, and the index answers overlap,
 * fence and electrified queries. Fresh levels from newLevel hold the tests that need only the
 * index. The started server's level is used where a level tick, unload events, the path finder or
 * parts synced from a client render have to take part. FencePost stands in as a box owner whose
 * powered flag splits fence boxes from electrified ones. Boar carries head and tail parts for the
 * damage, push and bone-position tests.
 */
package travelers.server.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static travelers.server.world.TravelersCollisionHandler.hasCollision;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import example.ExampleAnimal;
import example.ExampleMod;
import example.NeoForgeStart;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.level.LevelEvent;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Vector3d;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import travelers.TravelersMain;
import travelers.azurelib.common.animation.AzAnimatorAccessor;
import travelers.client.render.animal.TravelersAnimalRenderer;
import travelers.client.render.animal.azure.TravelersAzure;
import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.TravelersAnimalRegistry;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.other.IPartHaver;
import travelers.server.animal.entity.pathingsystem.node.TravelersWalkNodeEvaluator;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;
import travelers.server.animal.obj.TravelersAnimalAttributes;
import travelers.server.entity.AnimalEntityPart;

class CollisionTest {
    static NeoForgeStart start;
    /**
     * Assigned by the TestMod constructor while boot loads the mods.
     */
    static TravelersAnimal<Boar> BOAR;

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
        /**
         * A 0.25-wide, 1.5-high entity type that the test builds itself for posts created directly
         * in a level.
         */
        static final EntityType<FencePost> TYPE = EntityType.Builder.of(FencePost::new, MobCategory.MISC).sized(0.25F, 1.5F).build("fence_post");
        /**
         * Unpowered, a post's boxes count for fence queries; powered, they count for electrified
         * ones.
         */
        boolean powered;

        public FencePost(EntityType<FencePost> type, Level level) {
            super(type, level);
        }

        @Override
        public boolean isPowered() {
            return powered;
        }

        /**
         * A post has no synced data and saves nothing, so these overrides are left empty.
         */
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

    @Mod("testmod")
    public static class TestMod {
        public TestMod() {
            BOAR = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<Boar>("boar", "testmod")
                    .setEntityAttributeProperties(properties -> properties.setFactory(Boar::new).setCategory(MobCategory.CREATURE).setDimensions(0.9, 0.9).setMaxHealth(10))));
        }
    }

    @BeforeAll
    static void boot() throws Exception {
        start = NeoForgeStart.start(Dist.CLIENT, TravelersMain.class, ExampleMod.class, TestMod.class);
    }

    /**
     * The post is added to the level, so its boxes have a live owner in that level.
     */
    private static FencePost post(Level level, boolean powered) {
        FencePost post = new FencePost(FencePost.TYPE, level);
        post.powered = powered;
        level.addFreshEntity(post);
        return post;
    }

    /**
     * Gives a test a level whose index holds only what that test registers.
     */
    private static Level newLevel() {
        return new ServerLevel(new MinecraftServer(), Level.OVERWORLD);
    }

    @Test
    void indexRegistersUpdatesRemovesAndAnswersQueries() {
        Level level = newLevel();
        FencePost owner = post(level, false);
        AABB query = new AABB(0, 0, 0, 1, 1, 1);
        // The box spans x 0.5 to 0.75 and z 0.5 to 3, so it overlaps the unit query cube.
        TravelersCollisionHandler.register(level, owner, List.of(new AABB(0.5, 0, 0.5, 0.75, 1.5, 3)));
        assertEquals(1, TravelersCollisionHandler.getNearby(level, query).size());
        assertEquals(owner, TravelersCollisionHandler.getNearbyData(level, query).get(0).owner());
        // Passing the owner leaves out that owner's own boxes, while null leaves out none.
        assertTrue(TravelersCollisionHandler.getNearbyShapesList(level, query, owner).isEmpty());
        assertEquals(1, TravelersCollisionHandler.getNearbyShapesList(level, query, null).size());
        // Replaces the owner's boxes, so the old box in the query cube no longer counts.
        TravelersCollisionHandler.update(level, owner, List.of(new AABB(5, 0, 5, 6, 1, 6)));
        assertFalse(hasCollision(level, query));
        TravelersCollisionHandler.removeByOwner(level, owner);
        assertFalse(hasCollision(level, new AABB(5, 0, 5, 6, 1, 6)));
        UUID gate = UUID.randomUUID();
        TravelersCollisionHandler.registerPersistent(level, gate, List.of(new AABB(1, 0, 0, 2, 1, 1)));
        assertTrue(hasCollision(level, query), "a box touching the query's edge counts");
        TravelersCollisionHandler.removePersistent(level, gate);
        assertFalse(hasCollision(level, query));
    }

    @Test
    void levelTickDropsRemovedOwnersAndUnloadEventsClear() {
        // Uses the started level because only its tick and the events posted on the game bus act
        // on the index.
        ServerLevel level = start.level;
        AABB boxA = new AABB(0, 0, 0, 1, 1, 1), boxB = new AABB(20, 0, 0, 21, 1, 1);
        FencePost gone = post(level, false);
        TravelersCollisionHandler.register(level, gone, List.of(boxA));
        TravelersCollisionHandler.register(level, post(level, false), List.of(boxB));
        // Discarding the owner does not remove its box at once; the next level tick does.
        gone.discard();
        assertTrue(hasCollision(level, boxA));
        start.tick();
        assertFalse(hasCollision(level, boxA));
        assertTrue(hasCollision(level, boxB));
        // Chunk (1, 0) covers x 16 to 31, which holds boxB at x 20, so unloading that chunk drops
        // it.
        start.gameBus.post(new ChunkEvent.Unload(new LevelChunk(level, new ChunkPos(1, 0)), level));
        assertFalse(hasCollision(level, boxB));
        TravelersCollisionHandler.registerPersistent(level, UUID.randomUUID(), List.of(boxA));
        // Unloading the level also clears persistent boxes, which the chunk unload did not touch.
        start.gameBus.post(new LevelEvent.Unload(level));
        assertFalse(hasCollision(level, boxA));
    }

    @Test
    void pathFinderTreatsCellWithCustomBoxAsBlocked() {
        Boar boar = (Boar) BOAR.getEntityType().get().create(start.level);
        // The box fills block (42, 0, 0), so that cell is BLOCKED, while a cell four blocks away
        // is not.
        TravelersCollisionHandler.registerPersistent(start.level, UUID.randomUUID(), List.of(new AABB(42, 0, 0, 43, 1, 1)));
        TravelersWalkNodeEvaluator evaluator = new TravelersWalkNodeEvaluator();
        assertEquals(TravelersPathType.BLOCKED, evaluator.getPathType(boar, new BlockPos(42, 0, 0)));
        assertNotEquals(TravelersPathType.BLOCKED, evaluator.getPathType(boar, new BlockPos(46, 0, 0)));
    }

    @Test
    void partsTakeIdsAfterParentAndForwardDamageAndPushes() {
        Boar boar = (Boar) BOAR.getEntityType().get().create(start.level);
        // With the parent at id 500 the two parts take 501 and 502.
        boar.setId(500);
        assertEquals(Set.of(501, 502), boar.getSubEntities().values().stream().map(Entity::getId).collect(Collectors.toSet()));
        AnimalEntityPart head = boar.getSubEntities().get("head");
        // Damage of 3 on the head comes off the boar's 10 maximum health, leaving 7, and the push
        // is passed on to the boar as well.
        assertTrue(head.hurt(start.level.damageSources().playerAttack(start.player), 3.0F));
        assertEquals(7.0F, boar.getHealth());
        head.push(0.5, 0, 0);
        assertEquals(0.5, boar.getDeltaMovement().x);
        SmartAnimalBase deer = (SmartAnimalBase) ExampleMod.DEER.getEntityType().get().create(start.level);
        deer.addSubEntity("head", new AnimalEntityPart(deer, 0.5F, 0.5F));
        assertTrue(deer.getSubEntities().isEmpty(), "only an IPartHaver keeps parts");
    }

    @Test
    void partsFollowTheBonePositionsTheClientSendsBack() {
        Boar boar = (Boar) BOAR.getEntityType().get().create(start.level);
        boar.setPos(3.5, 0, 2.5);
        start.level.addFreshEntity(boar);
        Minecraft minecraft = Minecraft.getInstance();
        Boar copy = (Boar) BOAR.getEntityType().get().create(minecraft.level);
        copy.setId(boar.getId());
        copy.setUUID(boar.getUUID());
        copy.setPos(3.5, 0, 2.5);
        minecraft.level.addEntity(copy);
        TravelersAnimalRenderer renderer = TravelersAzure.register(new EntityRendererProvider.Context(new EntityRenderDispatcher()), BOAR);
        for (int i = 0; i < 3; i++) {
            start.tick();
            renderer.render(copy, 0.0F, 1.0F, new PoseStack(), new MultiBufferSource.BufferSource(), 0xF000F0);
        }
        // The part's position is read only after a server tick that follows the last render.
        start.tick();
        Vector3d bone = AzAnimatorAccessor.getOrNull((SmartAnimalBase) copy).getBone("head").getWorldPosition();
        AnimalEntityPart part = boar.getSubEntities().get("head");
        assertEquals(3.125, bone.z, 1.0E-4);
        assertEquals(bone.x, part.getX(), 1.0E-4);
        assertEquals(bone.y, part.getY(), 1.0E-4);
        assertEquals(bone.z, part.getZ(), 1.0E-4);
        // Removes both the client copy and the server boar so neither one outlives the test.
        minecraft.level.removeEntity(copy.getId(), Entity.RemovalReason.DISCARDED);
        boar.discard();
    }

    @Test
    void fenceOnlyCountsUnpoweredProvidersAndElectrifiedOnlyPoweredOnes() {
        Level level = newLevel();
        AABB fence = new AABB(0, 0, 0, 1, 1, 1), wire = new AABB(4, 0, 0, 5, 1, 1), gate = new AABB(8, 0, 0, 9, 1, 1);
        TravelersCollisionHandler.register(level, post(level, false), List.of(fence));
        TravelersCollisionHandler.register(level, post(level, true), List.of(wire));
        TravelersCollisionHandler.registerPersistent(level, UUID.randomUUID(), List.of(gate));
        assertTrue(hasCollision(level, fence, true));
        assertFalse(hasCollision(level, wire, true));
        assertFalse(hasCollision(level, gate, true));
        assertTrue(hasCollision(level, gate, false));
        assertFalse(TravelersCollisionHandler.hasElectrifiedCollision(level, fence));
        assertTrue(TravelersCollisionHandler.hasElectrifiedCollision(level, wire));
        assertFalse(TravelersCollisionHandler.hasElectrifiedCollision(level, gate));
    }

    @Test
    void boxEndingOnChunkBorderIsFiledOnlyInTheChunkBefore() {
        Level level = newLevel();
        TravelersCollisionHandler.registerPersistent(level, UUID.randomUUID(), List.of(new AABB(14, 0, 0, 16, 1, 1)));
        TravelersCollisionHandler.registerPersistent(level, UUID.randomUUID(), List.of(new AABB(46, 0, 0, 48.5, 1, 1)));
        TravelersCollisionHandler.clearChunk(level, new ChunkPos(0, 0));
        TravelersCollisionHandler.clearChunk(level, new ChunkPos(2, 0));
        assertFalse(hasCollision(level, new AABB(15.5, 0, 0, 16, 1, 1)), "nothing left in chunk 1");
        assertTrue(hasCollision(level, new AABB(48.1, 0, 0, 48.4, 1, 1)), "still filed in chunk 3");
    }

    @Test
    void emptySegmentListIsRefused() {
        Level level = newLevel();
        assertThrows(IllegalArgumentException.class, () -> TravelersCollisionHandler.registerPersistent(level, UUID.randomUUID(), List.of()));
    }
}
