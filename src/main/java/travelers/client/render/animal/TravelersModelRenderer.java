/*
 * Draws a bone-based animal model, adding per-bone offsets and extra rotation from an optional
 * client animator on top of each bone's own transform. The animator is looked up once from
 * TravelersAnimationMap and cached in this renderer, and hasAnimator then gates both the per-frame
 * update in render and the per-bone lookup in renderRecursively. Each bone pushes the pose,
 * applies its transforms, draws its cubes and layers, then recurses into its children before
 * popping, so children inherit the parent's transform.
 */
package travelers.client.render.animal;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import travelers.azurelib.common.util.client.RenderUtils;
import travelers.azurelib.core.animatable.model.CoreGeoBone;
import travelers.azurelib.common.model.AzBone;
import travelers.azurelib.common.render.AzLayerRenderer;
import travelers.azurelib.common.render.AzRendererPipelineContext;
import travelers.azurelib.common.render.entity.AzEntityModelRenderer;

import org.joml.Matrix4f;

import travelers.client.render.animation.entity.TravelersAnimationMap;
import travelers.client.render.animation.entity.obj.TravelersBoneState;
import travelers.client.render.animation.entity.obj.TravelersClientAnimator;
import travelers.server.animal.entity.SmartAnimalBase;

public class TravelersModelRenderer extends AzEntityModelRenderer<SmartAnimalBase> {
    private final TravelersAnimalPipeline entityRendererPipeline;
    private TravelersClientAnimator animalAnimator = null;
    /**
     * Stays true until the single animator lookup has run, whether or not that lookup found one.
     */
    private boolean checkForAnimator = true;
    private boolean hasAnimator = false;

    public TravelersModelRenderer(TravelersAnimalPipeline entityRendererPipeline, AzLayerRenderer<SmartAnimalBase> layerRenderer) {
        super(entityRendererPipeline, layerRenderer);
        this.entityRendererPipeline = entityRendererPipeline;
    }

    @Override
    public void render(AzRendererPipelineContext<SmartAnimalBase> context, boolean isReRender) {
        // The model is drawn before the lookup, so the very first frame renders with no animator
        // effects.
        super.render(context, isReRender);
        if(checkForAnimator)
            getAnimalAnimator(context.animatable());
        // The update is skipped on re-renders, so the animator advances once per frame.
        if(hasAnimator && !isReRender)
            getAnimalAnimator(context.animatable()).update(context.animatable(), context.partialTick());
    }

    public TravelersClientAnimator getAnimalAnimator(SmartAnimalBase base) {
        // The flag is cleared even when the map returns null, so a missing entry is never looked
        // up again.
        if(animalAnimator == null && checkForAnimator) {
            animalAnimator = TravelersAnimationMap.get(base);
            hasAnimator = animalAnimator != null;
            checkForAnimator = false;
        }
        return animalAnimator;
    }

    public void renderRecursively(AzRendererPipelineContext<SmartAnimalBase> context, AzBone bone, boolean isReRender) {
        SmartAnimalBase entity = context.animatable();
        PoseStack poseStack = context.poseStack();
        poseStack.pushPose();
        TravelersBoneState boneState = null;
        // With no animator, or a null state, the bone keeps only the model's own transform.
        if(hasAnimator) {
            boneState = animalAnimator.updateAnimationOnBone(context.animatable(), bone.getName());
        }
        RenderUtils.translateMatrixToBone(poseStack, bone);
        // The offset is applied before moving to the pivot, so the pivot moves with the bone; Y is
        // flipped, so offsetY 8 moves the pose by -0.5.
        if(boneState != null) {
            // Bone offsets are in model pixels; 16 pixels per block
            poseStack.translate(boneState.offsetX / 16f, -boneState.offsetY / 16f, boneState.offsetZ / 16f);
        }
        RenderUtils.translateToPivotPoint(poseStack, bone);
        rotateMatrixAroundBone(poseStack, boneState, bone);
        RenderUtils.scaleMatrixForBone(poseStack, bone);

        if (bone.isTrackingMatrices()) {
            // The world matrix is built from a copy of localMatrix, so the two stored matrices
            // stay separate.
            Matrix4f poseState = new Matrix4f(poseStack.last().pose());
            Matrix4f localMatrix = RenderUtils.invertAndMultiplyMatrices(poseState, entityRendererPipeline.getRenderTranslations());

            bone.setModelSpaceMatrix(RenderUtils.invertAndMultiplyMatrices(poseState, entityRendererPipeline.getModelRenderTranslations()));
            bone.setLocalSpaceMatrix(RenderUtils.translateMatrix(localMatrix, entityRendererPipeline.getRenderer().getRenderOffset(entity, 1).toVector3f()));
            bone.setWorldSpaceMatrix(RenderUtils.translateMatrix(new Matrix4f(localMatrix), entity.position().toVector3f()));
        }

        RenderUtils.translateAwayFromPivotPoint(poseStack, bone);
        context.setVertexConsumer(getOrRefreshRenderBuffer(isReRender, context));
        renderCubesOfBone(context, bone);

        // Layers are applied only on the main pass, not on re-renders.
        if (!isReRender)
            layerRenderer.applyRenderLayersForBone(context, bone);

        renderChildBones(context, bone, isReRender);
        poseStack.popPose();
    }

    /**
     * Rotations apply in Z, Y, X order; animator angles are added to the bone's own, so rotX 0.5
     * plus angleX 0.25 gives 0.75 radians about X.
     */
    private void rotateMatrixAroundBone(PoseStack poseStack, TravelersBoneState boneState, CoreGeoBone bone) {
        if(boneState == null) {
            poseStack.mulPose(Axis.ZP.rotation(bone.getRotZ()));
            poseStack.mulPose(Axis.YP.rotation(bone.getRotY()));
            poseStack.mulPose(Axis.XP.rotation(bone.getRotX()));
            return;
        }
        poseStack.mulPose(Axis.ZP.rotation(bone.getRotZ() + boneState.angleZ));
        poseStack.mulPose(Axis.YP.rotation(bone.getRotY() + boneState.angleY));
        poseStack.mulPose(Axis.XP.rotation(bone.getRotX() + boneState.angleX));
    }

}
