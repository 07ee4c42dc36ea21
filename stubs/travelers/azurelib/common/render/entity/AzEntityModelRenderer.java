// Stand-in for AzureLib (AzEntityModelRenderer, walks an entity model's bones): plain working replacement, not the real code.
package travelers.azurelib.common.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.world.entity.Entity;

import org.joml.Matrix4f;

import travelers.azurelib.common.model.AzBone;
import travelers.azurelib.common.render.AzLayerRenderer;
import travelers.azurelib.common.render.AzModelRenderer;
import travelers.azurelib.common.render.AzRendererPipelineContext;
import travelers.azurelib.common.util.client.RenderUtils;

/**
 * Per bone: move to the bone, rotate and scale around its pivot, record the matrices of a tracked
 * bone, then the cubes (none drawn), layers and children.
 */
public class AzEntityModelRenderer<T extends Entity> extends AzModelRenderer<T> {
    protected final AzEntityRendererPipeline<T> entityRendererPipeline;

    public AzEntityModelRenderer(AzEntityRendererPipeline<T> entityRendererPipeline, AzLayerRenderer<T> layerRenderer) {
        super(layerRenderer);
        this.entityRendererPipeline = entityRendererPipeline;
    }

    @Override
    public void renderRecursively(AzRendererPipelineContext<T> context, AzBone bone, boolean isReRender) {
        PoseStack poseStack = context.poseStack();
        T entity = context.animatable();
        poseStack.pushPose();
        RenderUtils.translateMatrixToBone(poseStack, bone);
        RenderUtils.translateToPivotPoint(poseStack, bone);
        poseStack.mulPose(Axis.ZP.rotation(bone.getRotZ()));
        poseStack.mulPose(Axis.YP.rotation(bone.getRotY()));
        poseStack.mulPose(Axis.XP.rotation(bone.getRotX()));
        RenderUtils.scaleMatrixForBone(poseStack, bone);
        if (bone.isTrackingMatrices()) {
            Matrix4f poseState = new Matrix4f(poseStack.last().pose());
            Matrix4f localMatrix = RenderUtils.invertAndMultiplyMatrices(poseState, entityRendererPipeline.entityRenderTranslations);
            bone.setModelSpaceMatrix(RenderUtils.invertAndMultiplyMatrices(poseState, entityRendererPipeline.modelRenderTranslations));
            bone.setLocalSpaceMatrix(RenderUtils.translateMatrix(localMatrix, entityRendererPipeline.getRenderer().getRenderOffset(entity, 1).toVector3f()));
            bone.setWorldSpaceMatrix(RenderUtils.translateMatrix(new Matrix4f(localMatrix), entity.position().toVector3f()));
        }
        RenderUtils.translateAwayFromPivotPoint(poseStack, bone);
        context.setVertexConsumer(getOrRefreshRenderBuffer(isReRender, context));
        // In this stub nothing is drawn and no hidden flag is checked, whereas AzureLib skips
        // hidden bones and otherwise renders the bone's cubes into the vertex consumer.
        renderCubesOfBone(context, bone);
        if (!isReRender) {
            layerRenderer.applyRenderLayersForBone(context, bone);
        }
        renderChildBones(context, bone, isReRender);
        poseStack.popPose();
    }
}
