/*
 * Client-side tests that boot once through NeoForgeStart with AzureLib, the main class, the
 * example mod and a test mod registering RAM (drawn through Azure) and SHADE (model type NONE).
 * boot ties the test Animator to RAM, registers marsh fog and paints the marsh biome over x
 * 2300..2309. Every test shares one client level and works in its own x range there: 2000, 2100,
 * 2200, 2300 or 3000 upward. Static state carries across tests: the lazily built renderer, the
 * Animator's per-entity cache, the fog factor, and options that some tests change and set back.
 */
package travelers.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import example.ExampleAnimal;
import example.ExampleMod;
import example.NeoForgeStart;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.moddiscovery.ModInfo;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

import org.joml.Matrix4f;
import org.joml.Vector3d;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import travelers.azurelib.common.cache.AzBakedModelCache;
import travelers.azurelib.common.model.AzBone;
import travelers.azurelib.common.render.entity.AzEntityRendererConfig;
import travelers.azurelib.neoforge.NeoForgeAzureLibMod;
import travelers.client.misc.BiomeFogData;
import travelers.client.misc.FogHandler;
import travelers.client.render.animal.TravelersAnimalPipeline;
import travelers.client.render.animal.TravelersAnimalRenderer;
import travelers.client.render.animal.TravelersClientAnimalRegistry;
import travelers.client.render.animal.azure.TravelersAzure;
import travelers.client.render.animal.obj.TravelersClientAnimal;
import travelers.client.render.animation.entity.TravelersAnimationData;
import travelers.client.render.animation.entity.TravelersAnimationMap;
import travelers.client.render.animation.entity.obj.TravelersBipedLegSolver;
import travelers.client.render.animation.entity.obj.TravelersBoneState;
import travelers.client.render.animation.entity.obj.TravelersClientAnimator;
import travelers.client.render.animation.entity.obj.TravelersIKHelper;
import travelers.client.render.animation.entity.obj.TravelersLegSolver;
import travelers.client.render.animation.entity.obj.TravelersQuadrupedLegSolver;
import travelers.server.animal.ModelType;
import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.TravelersAnimalRegistry;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.obj.TravelersAnimalAttributes;
import travelers.TravelersMain;
import travelers.util.helper.ClientPlatformHelper;

class ClientTest {
    /**
     * One key serves both the fog registration and the biome painted into the level in boot, so
     * standing on that strip selects this fog.
     */
    static final ResourceKey<Biome> MARSH = ResourceKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("testmod", "marsh"));
    /**
     * Shared by every test; boot registers it for RAM, so each ram rendered or ticked keeps its
     * bone data in this one instance.
     */
    static final Animator ANIMATOR = new Animator();
    /**
     * One context feeds both createEntityRenderers and TravelersAzure.register.
     */
    static final EntityRendererProvider.Context CONTEXT = new EntityRendererProvider.Context(new EntityRenderDispatcher());
    static NeoForgeStart start;
    static Minecraft mc;
    static TravelersAnimalRenderer renderer;
    static TravelersAnimal<ExampleAnimal> RAM;
    static TravelersAnimal<ExampleAnimal> SHADE;

    /** An AZURE quadruped and an animal drawn by nothing (NONE). */
    @Mod("testmod")
    public static class TestMod {
        /**
         * Runs inside NeoForgeStart.start, so RAM and SHADE are set before boot continues. RAM's
         * render scale of 1.5 is the factor in the head-position arithmetic.
         */
        public TestMod() {
            RAM = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<ExampleAnimal>("ram", "testmod")
                    .setEntityAttributeProperties(properties -> properties.setFactory(ExampleAnimal::new).setCategory(MobCategory.CREATURE).setDimensions(0.9, 1.3))
                    .setEntityBaseProperties(properties -> properties.setRenderScale(1.5F))));
            SHADE = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<ExampleAnimal>("shade", "testmod")
                    .setEntityAttributeProperties(properties -> properties.setFactory(ExampleAnimal::new).setCategory(MobCategory.CREATURE).setDimensions(0.6, 0.6))));
            // With NONE, the renderer test expects createEntityRenderers to give SHADE no renderer
            // at all.
            SHADE.setModelType(ModelType.NONE);
        }
    }

    /** Legs 0.5 ahead/behind, 0.4 aside (front range 2, back 0.5); head turned 0.5 rad, lowered 8 px; quadruped IK. */
    static final class Animator extends TravelersClientAnimator {
        @Override
        protected TravelersAnimationData createData() {
            // Each entity's data gets a fresh solver from legSolver(), which is why updateModel
            // and legs() can cast d.legSolver to the quadruped solver.
            return new TravelersAnimationData() {
                @Override
                protected TravelersLegSolver createLegSolver() {
                    return legSolver();
                }
            };
        }

        @Override
        public void updateModel(SmartAnimalBase e, float partialTick, TravelersAnimationData d) {
            // The frame test reads these two values back: a yaw of 0.5 rad in the model matrix and
            // a head lowered by 8 px.
            bone(d, "head").angleY = 0.5F;
            bone(d, "head").offsetY = 8F;
            TravelersIKHelper.articulateQuadruped(d, e, (TravelersQuadrupedLegSolver) d.legSolver, bone(d, "body"), bone(d, "neck"), bone(d, "bl"), bone(d, "blc"),
                    bone(d, "br"), bone(d, "brc"), bone(d, "fl"), bone(d, "flc"), bone(d, "fr"), bone(d, "frc"), 5F, 3F, partialTick);
        }

        /**
         * The cache is keyed by the entity's string UUID; the leg test uses this check to see the
         * client tick drop a discarded ram's data.
         */
        boolean hasData(SmartAnimalBase e) {
            return boneOffsetCache.containsKey(e.getStringUUID());
        }

        TravelersQuadrupedLegSolver legs(SmartAnimalBase e) {
            return (TravelersQuadrupedLegSolver) getData(e).legSolver;
        }
    }

    @BeforeAll
    static void boot() throws Exception {
        // Registered before the start boots. Its type supplier throws and its factory returns
        // null, and the renderer test expects createEntityRenderers to carry on past it.
        ClientPlatformHelper.registerEntityRenders(() -> { throw new IllegalStateException("type not registered"); }, context -> null);
        start = NeoForgeStart.start(Dist.CLIENT, NeoForgeAzureLibMod.class, TravelersMain.class, ExampleMod.class, TestMod.class);
        mc = Minecraft.getInstance();
        // Must come after start, because RAM is only assigned when TestMod is constructed, and
        // before any ram is rendered.
        TravelersAnimationMap.register(RAM, ANIMATOR);
        // The first registration for a key returns true; the fog test shows a second one for MARSH
        // returns false.
        assertTrue(FogHandler.registerBiomeFog(MARSH, new BiomeFogData(0.4F, 0.5F, 0.6F, 0.7F)));
        // The biome is held in a standalone registry, and only the ten blocks from (2300, 0, 0) to
        // (2309, 0, 0) get it, so the player at x 2305.5 stands in marsh and at x 2200.5 does not.
        MappedRegistry<Biome> biomes = new MappedRegistry<>(Registries.BIOME);
        var marsh = biomes.register(MARSH, new Biome());
        for (int x = 2300; x < 2310; x++) mc.level.setBiome(new BlockPos(x, 0, 0), marsh);
    }

    static TravelersQuadrupedLegSolver legSolver() {
        // The same values back both the Animator's data and the standalone solver in the
        // uneven-ground test.
        return new TravelersQuadrupedLegSolver(0.3F, 0.2F, -0.3F, -0.2F, 0.4F, 2F, 0.5F);
    }

    /**
     * Both x and z ranges are inclusive, so stone(level, 2100, 2102, -1, 4, 7) lays a 3 by 4 floor
     * at y -1.
     */
    static void stone(Level level, int x0, int x1, int y, int z0, int z1) {
        for (int x = x0; x <= x1; x++) for (int z = z0; z <= z1; z++) level.setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState(), 3);
    }

    /**
     * Placed at y 0 and marked on the ground so the leg solver treats it as standing. Adding it to
     * the level lets the client tick find it.
     */
    static ExampleAnimal ram(Level level, double x, double z) {
        ExampleAnimal ram = (ExampleAnimal) RAM.getEntityType().get().create(level);
        ram.setPos(x, 0, z);
        ram.setOnGround(true);
        level.addFreshEntity(ram);
        return ram;
    }

    /**
     * The renderer is built once from RAM and reused, and every test draws at partial tick 1 with
     * light 0xF000F0.
     */
    static void render(SmartAnimalBase entity) {
        if (renderer == null) renderer = TravelersAzure.register(CONTEXT, RAM);
        renderer.render(entity, 0F, 1F, new PoseStack(), new MultiBufferSource.BufferSource(), 0xF000F0);
    }

    /** One frame a second: every easing step of the IK and the buffer goes the whole way. */
    static void atOneFps(Runnable run) {
        // Restored to 120 in finally, so a failing assertion inside run still leaves the normal
        // limit for the other tests.
        mc.options.framerateLimit().set(1);
        try { run.run(); } finally { mc.options.framerateLimit().set(120); }
    }

    @Test
    void renderersForAzureAnimalsOnlyWhileAzureLibIsLoadedSkippingAFailingFactory() {
        // The deer's client entry only overrides the render type, so its pipeline should report
        // debugFilledBox for any entity asked.
        TravelersClientAnimalRegistry.register(ExampleMod.DEER, new TravelersClientAnimal<>() {
            @Override
            public void applyConfigProperties(AzEntityRendererConfig.Builder<SmartAnimalBase> config) {
                config.setRenderType(e -> RenderType.debugFilledBox());
            }
        });
        Map<EntityType<?>, EntityRenderer<?>> renderers = EntityRenderers.createEntityRenderers(CONTEXT);
        TravelersAnimalRenderer ram = assertInstanceOf(TravelersAnimalRenderer.class, renderers.get(RAM.getEntityType().get()));
        assertNull(renderers.get(SHADE.getEntityType().get()));
        ExampleAnimal entity = ram(mc.level, 2000.5, 20.5);
        // With no override, RAM's render type is cutout-no-cull over a texture path built from its
        // namespace and name: testmod:textures/animal/ram/ram.png.
        assertEquals(RenderType.entityCutoutNoCull(ResourceLocation.fromNamespaceAndPath("testmod", "textures/animal/ram/ram.png")),
                ((TravelersAnimalPipeline) ram.getPipeline()).getConfig().getRenderType(entity));
        var deer = (TravelersAnimalRenderer) renderers.get(ExampleMod.DEER.getEntityType().get());
        assertEquals(RenderType.debugFilledBox(), ((TravelersAnimalPipeline) deer.getPipeline()).getConfig().getRenderType(entity));

        // Emptying the factories and re-initialising with a mod list holding only travelerslib,
        // without AzureLib, must register no renderer factories.
        ClientPlatformHelper.entityRenderFactory.clear();
        ModList.of(List.of(new ModInfo("travelerslib")));
        TravelersClient.init();
        assertTrue(ClientPlatformHelper.entityRenderFactory.isEmpty());
    }

    @Test
    void aFrameAppliesTheBoneStateScaledOnceAndRecordsTheTrackedBone() {
        ExampleAnimal ram = ram(mc.level, 2000.5, 10.5);
        // Off the ground the leg solver leaves every leg at rest, so only the head's own state
        // moves the tracked bone.
        ram.setOnGround(false);
        AzBone head = AzBakedModelCache.getInstance().getNullable(ResourceLocation.fromNamespaceAndPath("testmod", "geo/animal/ram/ram.geo.json")).getBoneByName("head").orElseThrow();
        head.getWorldPosition();
        // Rendering twice must still leave one application of the bone state. A second compounded
        // application would give a yaw of 1.0 rad and move the head twice as far.
        render(ram);
        render(ram);
        Matrix4f model = head.getModelSpaceMatrix();
        // atan2(m20, m00) recovers the yaw about Y from the rotation part of the matrix.
        assertEquals(0.5, Math.atan2(model.m20(), model.m00()), 1e-4);
        Vector3d world = head.getWorldPosition();
        // Pivot (0, 20, -8) px, lowered 8 px, render scale 1.5, body turned to face +z.
        assertEquals(2000.5, world.x, 1e-4);
        // (20 - 8) / 16 × 1.5 = 0.75 × 1.5 = 1.125 blocks above the feet.
        assertEquals((20 - 8) / 16.0 * 1.5, world.y, 1e-4);
        // The pivot's -8 px sits in front once the body faces +z: 10.5 + 0.5 × 1.5 = 11.25.
        assertEquals(10.5 + 8 / 16.0 * 1.5, world.z, 1e-4);
    }

    @Test
    void theClientTickSolvesTheLegsTheFrameBendsThemAndLeavingDropsTheData() {
        // A floor at y -1 over x 2100..2102, z 4..7, with one extra block at (2101, 0, 6), for a
        // ram standing at (2101.0, 5.5).
        stone(mc.level, 2100, 2102, -1, 4, 7);
        stone(mc.level, 2101, 2101, 0, 6, 6);
        ExampleAnimal ram = ram(mc.level, 2101.0, 5.5);
        // The leg heights come from the client tick, not from rendering: they are checked right
        // after the tick, before any frame.
        start.tick();
        assertHeights(ANIMATOR.legs(ram), -1F, 0F, 0F, 0F);
        atOneFps(() -> render(ram));
        // At one frame per second the easing finishes in one frame, so the front-left bone shows
        // the full -1 block as -16 px.
        assertEquals(-16F, ANIMATOR.updateAnimationOnBone(ram, "fl").offsetY);
        assertEquals(-0.05F, ANIMATOR.updateAnimationOnBone(ram, "body").angleZ, 1e-6);

        // After the ram is discarded, the next tick must remove its entry from the Animator's
        // cache.
        ram.discard();
        start.tick();
        assertFalse(ANIMATOR.hasData(ram));
    }

    @Test
    void theClientTickKeepsTheUuidMapOfRenderedEntitiesAndCountsTicks() {
        ExampleAnimal ram = ram(mc.level, 2200.5, 0.5);
        // Earlier tests also ticked, so the counter is compared to its own value before this tick.
        int ticks = TravelersClient.clientTicks;
        start.tick();
        assertSame(ram, TravelersClient.getUuidEntityMap().get(ram.getUUID()));
        assertEquals(ticks + 1, TravelersClient.clientTicks);

        ram.discard();
        start.tick();
        assertFalse(TravelersClient.getUuidEntityMap().containsKey(ram.getUUID()));
        // Put back by hand so that emptying the map can only come from the no-level path.
        TravelersClient.getUuidEntityMap().put(ram.getUUID(), ram);
        var level = mc.level;
        mc.level = null; // no level: the map is emptied
        start.gameBus.post(new ClientTickEvent.Post());
        // The level is restored before the assertion, so the other tests keep their level even if
        // this one fails.
        mc.level = level;
        assertTrue(TravelersClient.getUuidEntityMap().isEmpty());
    }

    /** 200 ticks, each with a frame's fog as the host asks: sky colour 0.75/0.85/1.0 (green to colour[1]), planes 172.8..192. */
    static ViewportEvent.RenderFog frames(Camera camera, float[] colour) {
        ViewportEvent.RenderFog fog = null;
        for (int i = 0; i < 200; i++) {
            start.tick();
            // Only the green channel is kept, read after listeners have handled the event; each
            // pass overwrites it, so the last tick's value is returned.
            colour[1] = start.gameBus.post(new ViewportEvent.ComputeFogColor(camera, 0.75F, 0.85F, 1.0F)).getGreen();
            fog = start.gameBus.post(new ViewportEvent.RenderFog(camera, 172.8F, 192F));
        }
        return fog;
    }

    @Test
    void fogEasesTowardTheBiomeUnderThePlayerAndBackAndTheViewportEventsApplyIt() {
        // The second registration is refused, so marsh keeps its boot values (0.4, 0.5, 0.6, 0.7),
        // not 0.9.
        assertFalse(FogHandler.registerBiomeFog(MARSH, new BiomeFogData(0.9F, 0F, 0F, 0F)));
        Camera camera = new Camera();
        camera.setup(mc.level, mc.player, false, false, 1F);
        float[] colour = new float[2];
        mc.player.setPos(2305.5, 0, 0.5);
        ViewportEvent.RenderFog fog = frames(camera, colour);
        float f = FogHandler.getFogFactor();
        // After 200 ticks in marsh the factor has settled on 0.4, the first boot value, and green
        // matches the third value, 0.6.
        assertEquals(0.4F, f, 1e-3);
        assertEquals(0.6F, colour[1], 1e-3);
        // The event is canceled, which NeoForge requires before changed plane distances take
        // effect.
        assertTrue(fog.isCanceled());
        // Near shrinks with the square of the factor and far linearly: 0.16 × 172.8 = 27.648, and
        // 0.4 × 192 = 76.8.
        assertEquals(f * f * 172.8F, fog.getNearPlaneDistance(), 1e-3);
        assertEquals(f * 192F, fog.getFarPlaneDistance(), 1e-3);

        // Outside marsh the factor settles at 1.01 and the event is left uncanceled, so the host's
        // far plane of 192 and green of 0.85 come through unchanged.
        mc.player.setPos(2200.5, 0, 0.5);
        fog = frames(camera, colour);
        assertEquals(1.01F, FogHandler.getFogFactor(), 1e-3);
        assertFalse(fog.isCanceled());
        assertEquals(192F, fog.getFarPlaneDistance());
        assertEquals(0.85F, colour[1]);
    }

    @Test
    void fogFactorNeverOvershootsSettlesOnTheTargetAndAFarRenderDistanceThinsIt() {
        mc.options.renderDistance().set(32);
        mc.player.setPos(2305.5, 0, 0.5);
        // Starts from whatever factor earlier tests left, so the loop checks each step rather than
        // a fixed start.
        float last = FogHandler.getFogFactor();
        for (int i = 0; i < 300; i++) {
            start.tick();
            float now = FogHandler.getFogFactor();
            // Each tick may only hold or lower the factor, never dropping below the 0.2 that a
            // render distance of 32 gives in marsh, in place of the 0.4 seen at 12.
            assertTrue(now <= last && now >= 0.2F, "tick " + i + ": " + last + " -> " + now);
            last = now;
        }
        // Set back before the final assertion, so a mismatch there does not leave 32 for the other
        // tests.
        mc.options.renderDistance().set(12);
        assertEquals(0.2F, last, 1e-6);
    }

    @Test
    void legSolverOnUnevenGroundClampsPerPairTurnsWithYawAndRestsInTheAir() {
        Level level = start.level;
        // Ground for a ram at (3001.0, 10.5) straddling x 3000/3001: a stone floor at y -1, a hole
        // at (3001, -1, 10) with stone one lower, a raised stone at (3001, 0, 11) and an oak fence
        // at (3000, 0, 11).
        stone(level, 3000, 3001, -1, 10, 11);
        level.setBlock(new BlockPos(3001, -1, 10), Blocks.AIR.defaultBlockState(), 3);
        stone(level, 3001, 3001, -2, 10, 10);
        stone(level, 3001, 3001, 0, 11, 11);
        level.setBlock(new BlockPos(3000, 0, 11), Blocks.OAK_FENCE.defaultBlockState(), 3);
        ExampleAnimal ram = ram(level, 3001.0, 10.5);
        TravelersQuadrupedLegSolver legs = legSolver();

        // The solver is called directly at body yaw 0 and partial tick 1, with no client tick
        // involved.
        legs.update(ram, 0F, 1F);
        assertHeights(legs, -1F, -1.5F, 0.5F, 0F);
        // Turning to 180 swaps which blocks the feet land on, so each leg reads a different
        // height.
        legs.update(ram, 180F, 1F);
        assertHeights(legs, 0F, 1F, -0.5F, -0.5F);
        // Once the ram is off the ground, one update returns every leg to 0 whatever lies below.
        ram.setOnGround(false);
        legs.update(ram, 0F, 1F);
        assertHeights(legs, 0F, 0F, 0F, 0F);

        // The IK reaches no further than the caller's thigh and calf: 2 + 1 px here.
        ram.setOnGround(true);
        TravelersBipedLegSolver biped = new TravelersBipedLegSolver(-0.5F, 0.4F, 1F);
        biped.update(ram, 0F, 1F);
        TravelersBoneState thigh = new TravelersBoneState();
        atOneFps(() -> TravelersIKHelper.articulateBiped(new TravelersAnimationData(), ram, biped, new TravelersBoneState(), thigh, new TravelersBoneState(),
                new TravelersBoneState(), new TravelersBoneState(), 2F, 1F, 1F));
        assertEquals(3F, thigh.offsetY);
    }

    /**
     * Reads the legs at partial tick 1 in the order front-left, front-right, back-left,
     * back-right; List.equals compares the floats exactly.
     */
    static void assertHeights(TravelersQuadrupedLegSolver legs, float frontLeft, float frontRight, float backLeft, float backRight) {
        assertEquals(List.of(frontLeft, frontRight, backLeft, backRight),
                List.of(legs.frontLeft.getHeight(1F), legs.frontRight.getHeight(1F), legs.backLeft.getHeight(1F), legs.backRight.getHeight(1F)));
    }

    @Test
    void chainBufferSwingsAgainstTurnsToItsCapHoldsDecaysAndRestsWithPhysicsOff() {
        ExampleAnimal ram = ram(start.level, 3100.5, 0.5);
        TravelersAnimationData data = new TravelersAnimationData();
        TravelersBoneState tail = new TravelersBoneState();
        // Each call sets the previous body yaw to the current one and turns by the given degrees.
        // It then runs one buffer step, applies it to the single tail bone and returns that bone's
        // yaw in degrees.
        java.util.function.DoubleUnaryOperator turn = degrees -> {
            ram.yBodyRotO = ram.yBodyRot;
            ram.yBodyRot += (float) degrees;
            data.chainBuffer.calculateChainSwingBuffer(12F, 5, 2F, 2F, ram);
            data.chainBuffer.applyChainSwingBuffer(1F, List.of(tail));
            return Math.toDegrees(tail.angleY);
        };
        atOneFps(() -> {
            data.physicsEnabled = false;
            turn.applyAsDouble(10);
            data.physicsEnabled = true;
            // A 0° turn right after the turn made with physics off returns 0, so that turn left
            // nothing in the buffer.
            assertEquals(0.0, turn.applyAsDouble(0)); // the turn with physics off added nothing
            turn.applyAsDouble(10);
            turn.applyAsDouble(10);
            // -5, -10, -15, then nothing more past the cap of 12; held for 5 ticks, then 5% less a tick.
            assertEquals(15.0, turn.applyAsDouble(10), 1e-4);
            assertEquals(15.0, turn.applyAsDouble(10), 1e-4);
            assertEquals(15.0, turn.applyAsDouble(0), 1e-4);
            // The first decay step: 15 × 0.95 = 14.25.
            assertEquals(15.0 * 0.95, turn.applyAsDouble(0), 1e-4);
            data.physicsEnabled = false;
            assertEquals(0.0, turn.applyAsDouble(0));
            data.physicsEnabled = true;
            // Two more decay steps, 15 × 0.95³ ≈ 12.86: the call with physics off returned 0 yet
            // still decayed the buffer once.
            assertEquals(15.0 * 0.95 * 0.95 * 0.95, turn.applyAsDouble(0), 1e-4);
        });
    }
}
