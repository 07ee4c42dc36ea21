/*
 * Checks that animation commands sent for a server-side stag show up on the controllers of its
 * client copy. It runs on a client boot with a real level, renderer and Azure animator. The test
 * mod registers a stag whose animator picks walk or idle on the client tick and drives the rest
 * trio from its resting flag on the server tick. boot must run first, since spawn and tick use the
 * started level and the registered renderer. Each test spawns its own server and client pair at
 * its own x, renders frames, and reads the copy's controllers by name.
 */
package travelers.server.animal.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import com.mojang.blaze3d.vertex.PoseStack;

import example.ExampleAnimal;
import example.ExampleMod;
import example.NeoForgeStart;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import travelers.TravelersMain;
import travelers.azurelib.common.animation.AzAnimatorAccessor;
import travelers.azurelib.common.animation.controller.AzAnimationController;
import travelers.client.render.animal.TravelersAnimalRenderer;
import travelers.client.render.animal.azure.TravelersAzure;
import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.TravelersAnimalRegistry;
import travelers.server.animal.TravelersAnimator;
import travelers.server.animal.entity.other.TravelersAnimalAnimationModule;
import travelers.server.animal.obj.TravelersAnimalAttributes;
import travelers.server.animal.obj.TravelersMoveAnalysis;
import travelers.server.animal.obj.animation.PlayBehaviourType;
import travelers.server.animal.obj.animation.TravelersAnimationControllers;
import travelers.server.animal.obj.animation.TravelersAnimationDefinition;
import travelers.server.animal.obj.animation.TravelersAnimationManager;

/**
 * The camera entity stands at the origin: stags at x 1000 are out of the client animator's range,
 * so only the commands a test sends (and the server tick's rest trio) reach them.
 */
class AnimationTest {
    /**
     * Registered when the class loads, so by boot the copy's animator has a controller named rest;
     * the nap controller in the first test is built without register and gets none.
     */
    static final TravelersAnimationControllers.AnimationController REST = TravelersAnimationControllers.register("rest", 4);
    static final TravelersAnimationDefinition IDLE = new TravelersAnimationDefinition("idle", TravelersAnimationControllers.rootController, PlayBehaviourType.LOOP);
    static final TravelersAnimationDefinition WALK = new TravelersAnimationDefinition("walk", TravelersAnimationControllers.rootController, PlayBehaviourType.LOOP);
    /**
     * All three rest definitions play on REST, so that controller's current animation name tells
     * which stage of the trio runs.
     */
    static final TravelersAnimationDefinition REST_START = new TravelersAnimationDefinition("rest_start", REST, PlayBehaviourType.HOLD);
    static final TravelersAnimationDefinition REST_LOOP = new TravelersAnimationDefinition("rest_loop", REST, PlayBehaviourType.LOOP);
    static final TravelersAnimationDefinition REST_OUT = new TravelersAnimationDefinition("rest_out", REST, PlayBehaviourType.PLAY_ONCE);
    static NeoForgeStart start;
    /**
     * Set in TestMod's constructor, which the loader runs during boot, before renderer is built
     * from it.
     */
    static TravelersAnimal<Stag> STAG;
    static TravelersAnimalRenderer renderer;

    /** A walking animal that lies down to rest while its flag is set. */
    public static class Stag extends ExampleAnimal {
        /**
         * Read by animateServer on the server entity each server tick; the tests only ever set it
         * on the server stag, never on the client copy.
         */
        boolean resting;

        public Stag(EntityType<? extends PathfinderMob> entityType, Level level) {
            super(entityType, level);
        }
    }

    /** Walk and idle on the root controller from the client tick; the rest trio on its own controller from the server tick. */
    static class StagAnimator extends TravelersAnimator<Stag> {
        /**
         * Runs on the client tick, and the range test shows it reaches only copies within range
         * and not frozen; each run sends WALK while moving, else IDLE.
         */
        @Override
        public void animate(Stag base, TravelersMoveAnalysis moveAnalysis, TravelersAnimalAnimationModule animationManager) {
            (this.isMoving(moveAnalysis) ? WALK : IDLE).sendForEntity(base);
        }

        @Override
        public void animateServer(Stag base, TravelersMoveAnalysis moveAnalysis, TravelersAnimalAnimationModule animationManager) {
            // The second test traces this: with resting set, rest_start is current for the first
            // 20 server ticks and rest_loop from the 21st. Once the flag clears, rest_out plays,
            // and after its ten ticks a set flag starts rest_start again.
            animationManager.playTransition(base.resting, REST_START.wrap(20), REST_LOOP.wrap(), REST_OUT.wrap(10));
        }
    }

    @Mod("testmod")
    public static class TestMod {
        public TestMod() {
            // Runs when the loader constructs the mod during boot; register returns the species,
            // and the animator is attached to it afterwards.
            STAG = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<Stag>("stag", "testmod")
                    .setEntityAttributeProperties(properties -> properties.setFactory(Stag::new).setCategory(MobCategory.CREATURE).setDimensions(1.0, 1.6))));
            STAG.setAnimator(new StagAnimator());
        }
    }

    @BeforeAll
    static void boot() throws Exception {
        // A client boot, so Minecraft.getInstance().level exists for the client copies.
        start = NeoForgeStart.start(Dist.CLIENT, TravelersMain.class, ExampleMod.class, TestMod.class);
        // Builds the stag renderer on a fresh dispatcher; tick renders copies through it, which is
        // how each copy gets its animator.
        renderer = TravelersAzure.register(new EntityRendererProvider.Context(new EntityRenderDispatcher()), STAG);
    }

    /** A server stag and its client copy (same id), rendered once so that its animator exists. */
    private static Stag[] spawn(double x) {
        Stag[] pair = new Stag[2];
        // Index 0 is created in the server level and index 1 in the client level.
        for (int i = 0; i < 2; i++) {
            pair[i] = (Stag) STAG.getEntityType().get().create(i == 0 ? start.level : Minecraft.getInstance().level);
            // Gravity is off so both stay at y 0 across all the ticks a test runs.
            pair[i].setNoGravity(true);
            pair[i].setPos(x, 0, 0);
        }
        start.level.addFreshEntity(pair[0]);
        // The copy takes the server stag's id, which links the pair so that commands sent for
        // stag[0] reach stag[1].
        pair[1].setId(pair[0].getId());
        Minecraft.getInstance().level.addEntity(pair[1]);
        // controller and bodyY dereference the animator, so they would throw on a copy not yet
        // rendered.
        tick(pair[1], 0);
        return pair;
    }

    /** Renders a frame of the copy, then ticks the server and client that often, with a frame after each. */
    private static void tick(Stag copy, int ticks) {
        // Runs ticks + 1 frames, and frame 0 has no tick before it: tick(copy, 0) renders once,
        // and tick(copy, 12) runs 12 ticks with 13 frames.
        for (int i = 0; i <= ticks; i++) {
            if (i > 0) start.tick();
            renderer.render(copy, 0F, 0F, new PoseStack(), new MultiBufferSource.BufferSource(), 0xF000F0);
        }
    }

    /**
     * Returns null when the copy has no controller of that name, which the nap assert relies on.
     */
    private static AzAnimationController<SmartAnimalBase> controller(Stag copy, String name) {
        return AzAnimatorAccessor.getOrNull((SmartAnimalBase) copy).getAnimationControllerContainer().getOrNull(name);
    }

    /**
     * Reads the body bone's Y in the current pose: -6 under rest_loop in the first test, and 0
     * once nothing runs.
     */
    private static float bodyY(Stag copy) {
        return AzAnimatorAccessor.getOrNull((SmartAnimalBase) copy).getBone("body").getPosY();
    }

    @Test
    void commandsPlayOnTheClientCopyAndStopsCancelTheControllerOrAll() {
        Stag[] stag = spawn(1000);
        // Before any command, the registered rest controller exists but is stopped.
        assertEquals(AzAnimationController.State.STOPPED, controller(stag[1], "rest").getState());
        // The nap controller is constructed directly and never registered, so the copy has no
        // controller of that name for this command to reach.
        new TravelersAnimationDefinition("rest_loop", new TravelersAnimationControllers.AnimationController("nap", 4, false, 0.0D, null, null, 1.0D), PlayBehaviourType.LOOP).sendForEntity(stag[0]);
        assertNull(controller(stag[1], "nap"), "a controller that register never made takes no command");
        IDLE.sendForEntity(stag[0]);
        REST_LOOP.sendForEntity(stag[0]);
        // Twelve ticks of rest_loop move the body bone to -6 while root stays on the idle sent
        // here.
        tick(stag[1], 12);
        assertEquals("idle", controller(stag[1], "root").getCurrentAnimationName());
        assertEquals(AzAnimationController.State.RUNNING, controller(stag[1], "rest").getState());
        assertEquals(-6F, bodyY(stag[1]), 1e-4);

        // No tick runs between each stop and its asserts, so the copy changes as soon as the stop
        // is sent; stopping REST leaves root on idle.
        REST.stop(stag[0]);
        assertNull(controller(stag[1], "rest").getCurrentAnimationName());
        assertEquals("idle", controller(stag[1], "root").getCurrentAnimationName());
        // Stopping root leaves it STOPPED, and the next frame shows the body back at 0.
        TravelersAnimationControllers.rootController.stop(stag[0]);
        assertEquals(AzAnimationController.State.STOPPED, controller(stag[1], "root").getState());
        tick(stag[1], 0);
        assertEquals(0F, bodyY(stag[1]));
    }

    @Test
    void theModuleDrivesStartLoopAndOutAcrossServerTicks() {
        Stag[] stag = spawn(1010);
        stag[0].resting = true;
        tick(stag[1], 1);
        assertEquals("rest_start", controller(stag[1], "rest").getCurrentAnimationName());
        tick(stag[1], 19);
        assertEquals("rest_start", controller(stag[1], "rest").getCurrentAnimationName());
        tick(stag[1], 1);
        assertEquals("rest_loop", controller(stag[1], "rest").getCurrentAnimationName());
        stag[0].resting = false;
        // The first tick after the flag clears swaps rest_loop for rest_out.
        tick(stag[1], 1);
        assertEquals("rest_out", controller(stag[1], "rest").getCurrentAnimationName());
        tick(stag[1], 9);
        // rest_out has run ten ticks, one plus nine, when the flag is set again, and the next tick
        // starts rest_start.
        stag[0].resting = true;
        tick(stag[1], 1);
        assertEquals("rest_start", controller(stag[1], "rest").getCurrentAnimationName());
    }

    /**
     * Drives a TravelersAnimationManager directly on the server stag, with no tick between calls.
     */
    @Test
    void theManagerPlaysWrappedDefinitionsOnTimersAndConditions() {
        Stag[] stag = spawn(1030);
        TravelersAnimationManager manager = new TravelersAnimationManager(stag[0]);
        // Three plays of rest_start wrapped for 2 return true, true, then false, and the copy
        // shows rest_start after them.
        assertTrue(manager.play(REST_START.wrap(2)));
        assertTrue(manager.play(REST_START.wrap(2)));
        assertFalse(manager.play(REST_START.wrap(2)));
        assertEquals("rest_start", controller(stag[1], "rest").getCurrentAnimationName());

        // A one-element array lets the lambda read a value the loop changes, since captured locals
        // must be effectively final.
        boolean[] resting = {true};
        boolean[] played = new boolean[7];
        for (int i = 0; i < played.length; i++) {
            if (i == 3) resting[0] = false;
            played[i] = manager.playTransition(() -> resting[0], REST_START.wrap(1), REST_LOOP.wrap(), REST_OUT.wrap(2));
            if (i == 1) assertEquals("rest_loop", controller(stag[1], "rest").getCurrentAnimationName());
        }
        // Start for one call, then the loop; the first call without the condition waits, the out plays twice.
        assertEquals("[true, true, true, false, true, true, false]", Arrays.toString(played));
        assertEquals("rest_out", controller(stag[1], "rest").getCurrentAnimationName());
    }

    @Test
    void theClientTickAnimatesWithinRangeUnlessFrozenAndTheServerTickAlways() {
        Stag[] near = spawn(10);
        Stag[] far = spawn(1040);
        far[0].resting = true;
        // start.tick ticks the whole level, so near's one tick also runs far's server tick; far
        // then needs only one frame to show it.
        tick(near[1], 1);
        tick(far[1], 0);
        assertTrue(controller(near[1], "root").getCurrentAnimationName() != null);
        assertNull(controller(far[1], "root").getCurrentAnimationName());
        assertEquals("rest_start", controller(far[1], "rest").getCurrentAnimationName());

        // Root is stopped first, so any new name on it can only come from the client animator.
        TravelersAnimationControllers.rootController.stop(near[0]);
        near[1].freezeAnimator = true;
        // With freezeAnimator set, a tick leaves root empty; one more tick, with the test never
        // clearing the flag, gives root an animation again.
        tick(near[1], 1);
        assertNull(controller(near[1], "root").getCurrentAnimationName());
        tick(near[1], 1);
        assertTrue(controller(near[1], "root").getCurrentAnimationName() != null);
    }

    @Test
    void theMoveAnalysisFlipsOnlyAfterFiveUpdatesInARow() {
        // The analysis watches the server stag. Each step row moves it by steps[i][0] in both x
        // and z, steps[i][1] times, with an update after each move.
        Stag stag = spawn(1050)[0];
        TravelersMoveAnalysis analysis = new TravelersMoveAnalysis(stag, 1);
        double[][] steps = {{0.1, 4}, {0, 1}, {0.1, 4}, {0.1, 1}, {0, 4}, {0, 1}};
        // Trace: four moving updates, then one still, then four moving leave no run of five, so
        // all three read false. One more move makes five in a row and flips it true. Four still
        // updates keep it true, and the fifth flips it false.
        boolean[] expected = {false, false, false, true, true, false};
        for (int i = 0; i < steps.length; i++) {
            for (int n = 0; n < steps[i][1]; n++) {
                stag.setPos(stag.getX() + steps[i][0], 0, stag.getZ() + steps[i][0]);
                analysis.update();
            }
            assertEquals(expected[i], analysis.isMoving(), "after step " + i);
        }
    }
}
