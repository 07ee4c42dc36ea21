package example;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import travelers.azurelib.common.animation.AzAnimator;
import travelers.azurelib.common.animation.AzAnimatorAccessor;
import travelers.azurelib.common.animation.controller.AzAnimationController;
import travelers.client.render.animal.TravelersAnimalRenderer;
import travelers.client.render.animal.azure.TravelersAzure;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.obj.animation.TravelersAnimationControllers;

/**
 * Issue 8: server-driven animations on the stag. The client copies are what the host's spawn and
 * move packets keep up to date; each tick ends with one rendered frame of each copy, which runs its
 * animator. Area x 500..560.
 */
public final class AnimationDemo {
    private static final Map<ExampleStag, ExampleStag> CLIENT_COPIES = new LinkedHashMap<>();
    private static TravelersAnimalRenderer renderer;
    private static int tick;

    public static void run(NeoForgeStart start) {
        Minecraft mc = Minecraft.getInstance();
        for (Level level : new Level[]{start.level, mc.level}) {
            for (int x = 500; x <= 530; x++) {
                for (int z : new int[]{4, 5, 6, 299, 300, 301}) {
                    level.setBlock(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState(), 3);
                }
            }
        }
        Entity camera = mc.getCameraEntity();
        Vec3 cameraHome = camera.position();
        camera.setPos(505.5, 0, 5.5);
        renderer = TravelersAzure.register(new EntityRendererProvider.Context(new EntityRenderDispatcher()), ExampleMod.STAG);

        // Bones belong to the shared model: each frame renders the near stag last, so they show its pose.
        ExampleStag far = spawn(start, 510.5, 300.5);
        ExampleStag stag = spawn(start, 510.5, 5.5);
        AzAnimator<SmartAnimalBase> animator = AzAnimatorAccessor.getOrNull((SmartAnimalBase) CLIENT_COPIES.get(stag));
        say("stag " + stag.getId() + " spawned at " + stag.position() + ", its client copy rendered once: animator " + animator.getClass().getSimpleName());

        run(start, 25, stag, 0);
        say("standing " + tick + " ticks: moving=" + CLIENT_COPIES.get(stag).getMoveAnalysis().isMoving() + ", " + controller(animator, "root")
                + ", head rotX " + deg(animator.getBone("head").getRotX()));
        int walkFrom = tick;
        while (!CLIENT_COPIES.get(stag).getMoveAnalysis().isMoving()) run(start, 1, stag, 0.1);
        say("walking 0.1 blocks a tick: moving=true after " + (tick - walkFrom) + " ticks, " + controller(animator, "root"));
        run(start, 12, stag, 0.1);
        StringBuilder legs = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            run(start, 1, stag, 0.1);
            legs.append(" ").append(deg(animator.getBone("leg_front").getRotX())).append("/").append(deg(animator.getBone("leg_back").getRotX()));
        }
        say("walk keyframes, leg_front/leg_back rotX over 4 ticks:" + legs);
        int stopFrom = tick;
        while (CLIENT_COPIES.get(stag).getMoveAnalysis().isMoving()) run(start, 1, stag, 0);
        say("stopped: moving=false after " + (tick - stopFrom) + " ticks, " + controller(animator, "root"));

        say("rest trio (start 20 ticks HOLD, loop LOOP, out 10 ticks PLAY_ONCE) from the server tick:");
        stag.resting = true;
        trace(start, stag, animator, 25);
        say("  tick " + tick + ": body posY " + animator.getBone("body").getPosY() + " px while resting");
        TravelersAnimationControllers.rootController.stop(stag);
        say("stop on root: " + controller(animator, "root") + ", " + controller(animator, "rest"));
        renderFrames();
        say("  frame after the stop: body posY " + animator.getBone("body").getPosY() + ", head rotX " + deg(animator.getBone("head").getRotX()));
        run(start, 1, stag, 0);
        say("  next tick the animators send again: " + controller(animator, "root") + ", " + controller(animator, "rest"));
        stag.resting = false;
        trace(start, stag, animator, 30);
        say("rest_out played once and ended: " + controller(animator, "rest") + ", body posY " + animator.getBone("body").getPosY());

        AzAnimator<SmartAnimalBase> farAnimator = AzAnimatorAccessor.getOrNull((SmartAnimalBase) CLIENT_COPIES.get(far));
        say("far stag " + Math.round(camera.distanceTo(CLIENT_COPIES.get(far))) + " blocks from the camera entity: " + controller(farAnimator, "root")
                + "; near stag " + Math.round(camera.distanceTo(CLIENT_COPIES.get(stag))) + " blocks: " + controller(animator, "root"));

        CLIENT_COPIES.forEach((server, client) -> {
            server.discard();
            client.discard();
        });
        CLIENT_COPIES.clear();
        camera.setPos(cameraHome);
        start.tick();
    }

    /** Spawns a stag on the server and its client copy (same id), and renders the copy once. */
    private static ExampleStag spawn(NeoForgeStart start, double x, double z) {
        ExampleStag stag = (ExampleStag) ExampleMod.STAG.getEntityType().get().create(start.level);
        stag.setPos(x, 0, z);
        start.level.addFreshEntity(stag);
        ExampleStag copy = (ExampleStag) ExampleMod.STAG.getEntityType().get().create(Minecraft.getInstance().level);
        copy.setId(stag.getId());
        copy.setPos(x, 0, z);
        Minecraft.getInstance().level.addEntity(copy);
        CLIENT_COPIES.put(stag, copy);
        renderFrames();
        return stag;
    }

    /** Ticks, moving the stag along x by step a tick; copies follow the server, then a frame is rendered. */
    private static void run(NeoForgeStart start, int ticks, ExampleStag moving, double step) {
        for (int i = 0; i < ticks; i++) {
            moving.setPos(moving.getX() + step, moving.getY(), moving.getZ());
            CLIENT_COPIES.forEach((server, client) -> client.setPos(server.position()));
            start.tick();
            renderFrames();
            tick++;
        }
    }

    /** Ticks, printing the rest controller whenever its animation or state changes. */
    private static void trace(NeoForgeStart start, ExampleStag stag, AzAnimator<SmartAnimalBase> animator, int ticks) {
        String last = controller(animator, "rest");
        for (int i = 0; i < ticks; i++) {
            run(start, 1, stag, 0);
            String now = controller(animator, "rest");
            if (!now.equals(last)) say("  tick " + tick + ": " + now + ", body posY " + animator.getBone("body").getPosY());
            last = now;
        }
    }

    private static void renderFrames() {
        CLIENT_COPIES.values().forEach(copy -> renderer.render(copy, copy.getYRot(), 0F, new PoseStack(), new MultiBufferSource.BufferSource(), 0xF000F0));
    }

    private static String controller(AzAnimator<SmartAnimalBase> animator, String name) {
        AzAnimationController<SmartAnimalBase> controller = animator.getAnimationControllerContainer().getOrNull(name);
        return controller == null ? name + " controller not made yet" : name + " " + controller.getState() + " " + controller.getCurrentAnimationName();
    }

    private static String deg(float radians) {
        return String.format("%.1f", Math.toDegrees(radians));
    }

    private static void say(String line) {
        System.out.println("[AnimationDemo] " + line);
    }
}
