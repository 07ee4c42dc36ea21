// Stand-in for AzureLib (AzEntityRendererPipeline, the steps of rendering one entity): plain working replacement, not the real code.
package travelers.azurelib.common.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Matrix4f;

import travelers.azurelib.common.animation.AzAnimator;
import travelers.azurelib.common.cache.AzBakedModelCache;
import travelers.azurelib.common.model.AzBakedModel;
import travelers.azurelib.common.render.AzLayerRenderer;
import travelers.azurelib.common.render.AzModelRenderer;
import travelers.azurelib.common.render.AzRendererPipelineContext;

/**
 * One frame of one entity, in the host's order: preRender (records the entity matrix, scales the
 * model, runs the entity's animator on the model's bones), the body rotation, the model renderer
 * over every bone with its children, postRender. Nothing is drawn.
 */
public class AzEntityRendererPipeline<T extends Entity> {
    protected final AzEntityRendererConfig<T> config;
    protected final AzEntityRenderer<T> entityRenderer;
    protected final AzLayerRenderer<T> layerRenderer;
    protected final AzModelRenderer<T> modelRenderer;
    protected Matrix4f entityRenderTranslations = new Matrix4f();
    protected Matrix4f modelRenderTranslations = new Matrix4f();

    public AzEntityRendererPipeline(AzEntityRendererConfig<T> config, AzEntityRenderer<T> entityRenderer) {
        this.config = config;
        this.entityRenderer = entityRenderer;
        // The layer renderer gets no layers in this stub, so every bone passes through with
        // nothing added. The library builds its layer renderer from the render layers added to the
        // config.
        this.layerRenderer = new AzLayerRenderer<>();
        this.modelRenderer = createModelRenderer(layerRenderer);
    }

    protected AzModelRenderer<T> createModelRenderer(AzLayerRenderer<T> layerRenderer) {
        return new AzEntityModelRenderer<>(this, layerRenderer);
    }

    public AzEntityRenderer<T> getRenderer() {
        return entityRenderer;
    }

    /**
     * Renders the entity's model; an entity whose model is not found renders nothing.
     */
    public void render(PoseStack poseStack, T entity, MultiBufferSource bufferSource, float partialTick, int packedLight) {
        AzBakedModel model = AzBakedModelCache.getInstance().getNullable(config.modelLocation(entity));
        if (model == null) return;
        RenderType renderType = config.getRenderType(entity);
        VertexConsumer buffer = bufferSource.getBuffer(renderType);
        AzRendererPipelineContext<T> context = new AzRendererPipelineContext<>(poseStack, entity, model, bufferSource, renderType, buffer,
                partialTick, packedLight, 655360, 0xFFFFFFFF);
        poseStack.pushPose();
        preRender(context, false);
        if (entity instanceof LivingEntity living) {
            // Only the interpolated body yaw is applied here. The library's renderer also turns
            // the model for states such as dying or sleeping.
            poseStack.mulPose(Axis.YP.rotationDegrees(180f - Mth.rotLerp(partialTick, living.yBodyRotO, living.yBodyRot)));
        }
        modelRenderTranslations = new Matrix4f(poseStack.last().pose());
        modelRenderer.render(context, false);
        postRender(context, false);
        poseStack.popPose();
    }

    public void preRender(AzRendererPipelineContext<T> context, boolean isReRender) {
        entityRenderTranslations = new Matrix4f(context.poseStack().last().pose());
        // The scale is fixed at 1 in this stub, so scaleModelForRender never changes the pose. The
        // library takes the width and height scale from the renderer's config.
        scaleModelForRender(context, 1f, 1f, isReRender);
        AzAnimator<T> animator = entityRenderer.provideAnimator(context.animatable());
        if (animator != null && !isReRender) {
            animator.setActiveBones(context.bakedModel());
            animator.animate(context.animatable(), context.partialTick());
        }
    }

    protected void scaleModelForRender(AzRendererPipelineContext<T> context, float widthScale, float heightScale, boolean isReRender) {
        if (!isReRender && (widthScale != 1 || heightScale != 1)) {
            context.poseStack().scale(widthScale, heightScale, widthScale);
        }
    }

    public void postRender(AzRendererPipelineContext<T> context, boolean isReRender) {
    }
}
