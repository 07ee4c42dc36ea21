/*
 * Adds a hook that runs after the game's debug renderer has drawn. While TravelersMain reports
 * debugging, it calls the built-in debug renderers, each one chosen by its own static
 * TravelersDebug flag, and it also calls the mod's own pathfinding renderer. The built-in
 * renderers are reached through shadowed fields, so the game's existing instances and their data
 * are used. The only new object is the added pathfinding renderer, which this DebugRenderer holds
 * and hands out through the TravelersDebugAdditions interface.
 */
package travelers.mixin.client.debug;

import net.minecraft.client.renderer.debug.GoalSelectorDebugRenderer;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.debug.LightSectionDebugRenderer;
import net.minecraft.client.renderer.debug.DebugRenderer;
import net.minecraft.client.renderer.debug.PathfindingRenderer;
import net.minecraft.client.renderer.debug.StructureRenderer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import travelers.TravelersDebug;
import travelers.TravelersMain;
import travelers.client.debug.TravelersPathfindingRenderer;
import travelers.util.TravelersDebugAdditions;

/**
 * Mixin into DebugRenderer that draws extra debug layers after the normal render, each behind its own
 * TravelersDebug flag, and exposes one added pathfinding renderer.
 */
@Mixin(DebugRenderer.class)
public class DebugRendererMixin implements TravelersDebugAdditions {
    @Unique
    public TravelersPathfindingRenderer jurassic_Saga_Mod$pathFindingDebug = new TravelersPathfindingRenderer();
    @Shadow
    public @Final PathfindingRenderer pathfindingRenderer;
    @Shadow
    public @Final GoalSelectorDebugRenderer goalSelectorRenderer;
    @Shadow
    public @Final DebugRenderer.SimpleDebugRenderer waterDebugRenderer;
    @Shadow
    public @Final DebugRenderer.SimpleDebugRenderer chunkBorderRenderer;
    @Shadow
    public @Final DebugRenderer.SimpleDebugRenderer heightMapRenderer;
    @Shadow
    public @Final DebugRenderer.SimpleDebugRenderer collisionBoxRenderer;
    @Shadow
    public @Final DebugRenderer.SimpleDebugRenderer neighborsUpdateRenderer;
    @Shadow
    public @Final StructureRenderer structureRenderer;
    @Shadow
    public @Final DebugRenderer.SimpleDebugRenderer lightDebugRenderer;
    @Shadow
    public @Final DebugRenderer.SimpleDebugRenderer worldGenAttemptRenderer;
    @Shadow
    public @Final DebugRenderer.SimpleDebugRenderer solidFaceRenderer;
    @Shadow
    public @Final DebugRenderer.SimpleDebugRenderer chunkRenderer;
    @Shadow
    public @Final LightSectionDebugRenderer skyLightSectionDebugRenderer;

    /**
     * Injected at RETURN, so this runs after the normal render on the same pose stack and buffer
     * source. The camera offsets pass through unchanged, so every extra layer lines up with the
     * world as the built-in ones do. The callback is not cancellable and returns nothing, so it
     * can only add drawing.
     */
    @Inject(method = "render", at = @At("RETURN"))
    public void render(PoseStack poseStack, MultiBufferSource.BufferSource multiBufferSource, double cameraOffsetX, double cameraOffsetY, double cameraOffsetZ, CallbackInfo ci) {
        // The global gate is checked first: when debugging is off, no flag is read and nothing
        // extra is drawn, even if flags are set.
        if (!TravelersMain.isDebugging()) return;

        // The flags are read on every frame and are independent of each other, so any mix of them
        // can be on at once. Layers are issued in the order of these checks, so later ones draw
        // over earlier ones in the same buffers.
        if (TravelersDebug.debugPath) {
            this.pathfindingRenderer.render(poseStack, multiBufferSource, cameraOffsetX, cameraOffsetY, cameraOffsetZ);
            // The added renderer draws under the same flag as the built-in pathfinding layer. It
            // is the same instance that travelers$DebugAdditions returns, so data given to it
            // through that accessor shows up here.
            jurassic_Saga_Mod$pathFindingDebug.render(poseStack, multiBufferSource, cameraOffsetX, cameraOffsetY, cameraOffsetZ);
        }

        if (TravelersDebug.debugGoal) {
            this.goalSelectorRenderer.render(poseStack, multiBufferSource, cameraOffsetX, cameraOffsetY, cameraOffsetZ);
        }

        if (TravelersDebug.debugWater) {
            this.waterDebugRenderer.render(poseStack, multiBufferSource, cameraOffsetX, cameraOffsetY, cameraOffsetZ);
        }

        if (TravelersDebug.debugChunkBorder) {
            this.chunkBorderRenderer.render(poseStack, multiBufferSource, cameraOffsetX, cameraOffsetY, cameraOffsetZ);
        }

        if (TravelersDebug.debugHeightMap) {
            this.heightMapRenderer.render(poseStack, multiBufferSource, cameraOffsetX, cameraOffsetY, cameraOffsetZ);
        }

        if (TravelersDebug.debugCollisionBox) {
            this.collisionBoxRenderer.render(poseStack, multiBufferSource, cameraOffsetX, cameraOffsetY, cameraOffsetZ);
        }

        if (TravelersDebug.debugNeighbors) {
            this.neighborsUpdateRenderer.render(poseStack, multiBufferSource, cameraOffsetX, cameraOffsetY, cameraOffsetZ);
        }

        if (TravelersDebug.debugStructures) {
            this.structureRenderer.render(poseStack, multiBufferSource, cameraOffsetX, cameraOffsetY, cameraOffsetZ);
        }

        if (TravelersDebug.debugLight) {
            this.lightDebugRenderer.render(poseStack, multiBufferSource, cameraOffsetX, cameraOffsetY, cameraOffsetZ);
        }

        if (TravelersDebug.debugWorldGenAttempt) {
            this.worldGenAttemptRenderer.render(poseStack, multiBufferSource, cameraOffsetX, cameraOffsetY, cameraOffsetZ);
        }

        if (TravelersDebug.debugSolidFace) {
            this.solidFaceRenderer.render(poseStack, multiBufferSource, cameraOffsetX, cameraOffsetY, cameraOffsetZ);
        }

        if (TravelersDebug.debugChunkRender) {
            this.chunkRenderer.render(poseStack, multiBufferSource, cameraOffsetX, cameraOffsetY, cameraOffsetZ);
        }

        if (TravelersDebug.debugSkyLight) {
            this.skyLightSectionDebugRenderer.render(poseStack, multiBufferSource, cameraOffsetX, cameraOffsetY, cameraOffsetZ);
        }
    }

    /**
     * Lets code that casts a DebugRenderer to TravelersDebugAdditions reach the added renderer,
     * since the mixin class cannot be named directly. Every call returns the one instance made for
     * this DebugRenderer.
     */
    @Override
    public TravelersPathfindingRenderer travelers$DebugAdditions() {
        return jurassic_Saga_Mod$pathFindingDebug;
    }
}
