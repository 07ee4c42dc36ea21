package travelers.mixin.client.debug;

import net.minecraft.class_4205;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_8520;
import net.minecraft.class_863;
import net.minecraft.class_868;
import net.minecraft.class_870;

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
 * Mixin into class_863 that draws extra debug layers after the normal render, each behind its own
 * TravelersDebug flag, and exposes one added pathfinding renderer.
 */
@Mixin(class_863.class)
public class DebugRendererMixin implements TravelersDebugAdditions {
    /**
     * One instance per mixed-in object, created with it; travelers$DebugAdditions hands out this
     * same instance so callers can feed it data.
     */
    @Unique
    public TravelersPathfindingRenderer jurassic_Saga_Mod$pathFindingDebug = new TravelersPathfindingRenderer();
    /**
     * Shadowed from the target class; the names must match the target's fields exactly or the
     * mixin fails to apply.
     */
    @Shadow
    public @Final class_868 field_4523;
    @Shadow
    public @Final class_4205 field_18778;
    @Shadow
    public @Final class_863.class_864 field_4528;
    @Shadow
    public @Final class_863.class_864 field_4532;
    @Shadow
    public @Final class_863.class_864 field_4538;
    @Shadow
    public @Final class_863.class_864 field_4534;
    @Shadow
    public @Final class_863.class_864 field_4535;
    @Shadow
    public @Final class_870 field_4539;
    @Shadow
    public @Final class_863.class_864 field_4536;
    @Shadow
    public @Final class_863.class_864 field_4537;
    @Shadow
    public @Final class_863.class_864 field_4517;
    @Shadow
    public @Final class_863.class_864 field_4533;
    @Shadow
    public @Final class_8520 field_44674;

    /**
     * Runs at RETURN, so these layers are drawn after everything the target method already drew in
     * the same buffers.
     */
    @Inject(method = "render", at = @At("RETURN"))
    public void render(class_4587 poseStack, class_4597.class_4598 multiBufferSource, double cameraOffsetX, double cameraOffsetY, double cameraOffsetZ, CallbackInfo ci) {
        // Master switch: when debugging is off no flag below has any effect.
        if (!TravelersMain.isDebugging()) return;

        // The path flag drives two renderers, the shadowed one and the added one, both with the
        // same camera offset.
        if (TravelersDebug.debugPath) {
            this.field_4523.method_23109(poseStack, multiBufferSource, cameraOffsetX, cameraOffsetY, cameraOffsetZ);
            jurassic_Saga_Mod$pathFindingDebug.method_23109(poseStack, multiBufferSource, cameraOffsetX, cameraOffsetY, cameraOffsetZ);
        }

        if (TravelersDebug.debugGoal) {
            this.field_18778.method_23109(poseStack, multiBufferSource, cameraOffsetX, cameraOffsetY, cameraOffsetZ);
        }

        if (TravelersDebug.debugWater) {
            this.field_4528.method_23109(poseStack, multiBufferSource, cameraOffsetX, cameraOffsetY, cameraOffsetZ);
        }

        if (TravelersDebug.debugChunkBorder) {
            this.field_4532.method_23109(poseStack, multiBufferSource, cameraOffsetX, cameraOffsetY, cameraOffsetZ);
        }

        if (TravelersDebug.debugHeightMap) {
            this.field_4538.method_23109(poseStack, multiBufferSource, cameraOffsetX, cameraOffsetY, cameraOffsetZ);
        }

        if (TravelersDebug.debugCollisionBox) {
            this.field_4534.method_23109(poseStack, multiBufferSource, cameraOffsetX, cameraOffsetY, cameraOffsetZ);
        }

        if (TravelersDebug.debugNeighbors) {
            this.field_4535.method_23109(poseStack, multiBufferSource, cameraOffsetX, cameraOffsetY, cameraOffsetZ);
        }

        if (TravelersDebug.debugStructures) {
            this.field_4539.method_23109(poseStack, multiBufferSource, cameraOffsetX, cameraOffsetY, cameraOffsetZ);
        }

        if (TravelersDebug.debugLight) {
            this.field_4536.method_23109(poseStack, multiBufferSource, cameraOffsetX, cameraOffsetY, cameraOffsetZ);
        }

        if (TravelersDebug.debugWorldGenAttempt) {
            this.field_4537.method_23109(poseStack, multiBufferSource, cameraOffsetX, cameraOffsetY, cameraOffsetZ);
        }

        if (TravelersDebug.debugSolidFace) {
            this.field_4517.method_23109(poseStack, multiBufferSource, cameraOffsetX, cameraOffsetY, cameraOffsetZ);
        }

        if (TravelersDebug.debugChunkRender) {
            this.field_4533.method_23109(poseStack, multiBufferSource, cameraOffsetX, cameraOffsetY, cameraOffsetZ);
        }

        if (TravelersDebug.debugSkyLight) {
            this.field_44674.method_23109(poseStack, multiBufferSource, cameraOffsetX, cameraOffsetY, cameraOffsetZ);
        }
    }

    /**
     * Returns the shared field, never a new renderer, so data pushed through it reaches what
     * render draws.
     */
    @Override
    public TravelersPathfindingRenderer travelers$DebugAdditions() {
        return jurassic_Saga_Mod$pathFindingDebug;
    }
}
