package travelers.server.animal.entity;

import static example.ExampleStagAnimator.IDLE;
import static example.ExampleStagAnimator.REST;
import static example.ExampleStagAnimator.REST_LOOP;
import static example.ExampleStagAnimator.REST_OUT;
import static example.ExampleStagAnimator.REST_START;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import com.mojang.blaze3d.vertex.PoseStack;

import example.ExampleMod;
import example.ExampleStag;
import example.NeoForgeStart;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import travelers.TravelersMain;
import travelers.azurelib.common.animation.AzAnimator;
import travelers.azurelib.common.animation.AzAnimatorAccessor;
import travelers.azurelib.common.animation.controller.AzAnimationController;
import travelers.client.render.animal.TravelersAnimalRenderer;
import travelers.client.render.animal.azure.TravelersAzure;
import travelers.server.animal.obj.TravelersMoveAnalysis;
import travelers.server.animal.obj.animation.TravelersAnimationControllers;
import travelers.server.animal.obj.animation.TravelersAnimationManager;

/**
 * The camera entity stands at the origin: stags at x 1000 are out of the client animator's range,
 * so only the commands a test sends (and the server tick's rest trio) reach them.
 */
class AnimationTest {
    static NeoForgeStart start;
    static TravelersAnimalRenderer renderer;

    @BeforeAll
    static void boot() throws Exception {
        start = NeoForgeStart.start(Dist.CLIENT, TravelersMain.class, ExampleMod.class);
        renderer = TravelersAzure.register(new EntityRendererProvider.Context(new EntityRenderDispatcher()), ExampleMod.STAG);
    }

    /** A server stag and its client copy (same id), rendered once so that its animator exists. */
    private static ExampleStag[] spawn(double x) {
        ExampleStag[] pair = new ExampleStag[2];
        for (int i = 0; i < 2; i++) {
            pair[i] = (ExampleStag) ExampleMod.STAG.getEntityType().get().create(i == 0 ? start.level : Minecraft.getInstance().level);
            pair[i].setNoGravity(true);
            pair[i].setPos(x, 0, 0);
        }
        start.level.addFreshEntity(pair[0]);
        pair[1].setId(pair[0].getId());
        Minecraft.getInstance().level.addEntity(pair[1]);
        tick(pair[1], 0);
        return pair;
    }

    /** Renders a frame of the copy, then ticks the server and client that often, with a frame after each. */
    private static void tick(ExampleStag copy, int ticks) {
        for (int i = 0; i <= ticks; i++) {
            if (i > 0) start.tick();
            renderer.render(copy, 0F, 0F, new PoseStack(), new MultiBufferSource.BufferSource(), 0xF000F0);
        }
    }

    private static AzAnimationController<SmartAnimalBase> controller(ExampleStag copy, String name) {
        return AzAnimatorAccessor.getOrNull((SmartAnimalBase) copy).getAnimationControllerContainer().getOrNull(name);
    }

    private static float bodyY(ExampleStag copy) {
        return AzAnimatorAccessor.getOrNull((SmartAnimalBase) copy).getBone("body").getPosY();
    }

    @Test
    void commandsPlayOnTheClientCopyAndStopsCancelTheControllerOrAll() {
        ExampleStag[] stag = spawn(1000);
        IDLE.sendForEntity(stag[0]);
        REST_LOOP.sendForEntity(stag[0]);
        tick(stag[1], 12);
        assertEquals("idle", controller(stag[1], "root").getCurrentAnimationName());
        assertEquals(AzAnimationController.State.RUNNING, controller(stag[1], "rest").getState());
        assertEquals(-6F, bodyY(stag[1]), 1e-4);

        REST.stop(stag[0]);
        assertNull(controller(stag[1], "rest").getCurrentAnimationName());
        assertEquals("idle", controller(stag[1], "root").getCurrentAnimationName());
        TravelersAnimationControllers.rootController.stop(stag[0]);
        assertEquals(AzAnimationController.State.STOPPED, controller(stag[1], "root").getState());
        tick(stag[1], 0);
        assertEquals(0F, bodyY(stag[1]));
    }

    @Test
    void theModuleDrivesStartLoopAndOutAcrossServerTicks() {
        ExampleStag[] stag = spawn(1010);
        stag[0].resting = true;
        tick(stag[1], 1);
        assertEquals("rest_start", controller(stag[1], "rest").getCurrentAnimationName());
        tick(stag[1], 19);
        assertEquals("rest_start", controller(stag[1], "rest").getCurrentAnimationName());
        tick(stag[1], 1);
        assertEquals("rest_loop", controller(stag[1], "rest").getCurrentAnimationName());
        stag[0].resting = false;
        tick(stag[1], 1);
        assertEquals("rest_out", controller(stag[1], "rest").getCurrentAnimationName());
        tick(stag[1], 9);
        stag[0].resting = true;
        tick(stag[1], 1);
        assertEquals("rest_start", controller(stag[1], "rest").getCurrentAnimationName());
    }

    @Test
    void theOutClipJumpsBackToTheLoopWhenPlayedAgain() {
        ExampleStag[] stag = spawn(1020);
        stag[0].resting = true;
        tick(stag[1], 22);
        stag[0].resting = false;
        tick(stag[1], 1);
        assertEquals("rest_out", controller(stag[1], "rest").getCurrentAnimationName());
        stag[0].resting = true;
        tick(stag[1], 1);
        assertEquals("rest_loop", controller(stag[1], "rest").getCurrentAnimationName());
    }

    @Test
    void theManagerPlaysWrappedDefinitionsOnTimersAndConditions() {
        ExampleStag[] stag = spawn(1030);
        TravelersAnimationManager manager = new TravelersAnimationManager(stag[0]);
        assertTrue(manager.play(REST_START.wrap(2)));
        assertTrue(manager.play(REST_START.wrap(2)));
        assertFalse(manager.play(REST_START.wrap(2)));
        assertEquals("rest_start", controller(stag[1], "rest").getCurrentAnimationName());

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
        ExampleStag[] near = spawn(10);
        ExampleStag[] far = spawn(1040);
        far[0].resting = true;
        tick(near[1], 1);
        tick(far[1], 0);
        assertTrue(controller(near[1], "root").getCurrentAnimationName() != null);
        assertNull(controller(far[1], "root").getCurrentAnimationName());
        assertEquals("rest_start", controller(far[1], "rest").getCurrentAnimationName());

        TravelersAnimationControllers.rootController.stop(near[0]);
        near[1].freezeAnimator = true;
        tick(near[1], 1);
        assertNull(controller(near[1], "root").getCurrentAnimationName());
        tick(near[1], 1);
        assertTrue(controller(near[1], "root").getCurrentAnimationName() != null);
    }

    @Test
    void theMoveAnalysisFlipsOnlyAfterFiveUpdatesInARow() {
        ExampleStag stag = spawn(1050)[0];
        TravelersMoveAnalysis analysis = new TravelersMoveAnalysis(stag, 1);
        double[][] steps = {{0.1, 4}, {0, 1}, {0.1, 4}, {0.1, 1}, {0, 4}, {0, 1}};
        boolean[] expected = {false, false, false, true, true, false};
        for (int i = 0; i < steps.length; i++) {
            for (int n = 0; n < steps[i][1]; n++) {
                stag.setPos(stag.getX() + steps[i][0], 0, stag.getZ() + steps[i][0]);
                analysis.update();
            }
            assertEquals(expected[i], analysis.isMoving(), "after step " + i);
        }
    }

    @Test
    void playOnceEndsAndStopsWhileHoldKeepsTheLastFrame() {
        ExampleStag[] stag = spawn(1060);
        REST_OUT.sendForEntity(stag[0]);
        tick(stag[1], 19);
        assertEquals(AzAnimationController.State.RUNNING, controller(stag[1], "rest").getState());
        tick(stag[1], 2);
        assertEquals(AzAnimationController.State.STOPPED, controller(stag[1], "rest").getState());
        assertEquals(0F, bodyY(stag[1]));

        REST_START.sendForEntity(stag[0]);
        tick(stag[1], 40);
        assertEquals("rest_start", controller(stag[1], "rest").getCurrentAnimationName());
        assertEquals(-6F, bodyY(stag[1]), 1e-4);
    }
}
