package travelers.client.render.animal;

import mod.azure.azurelib.rewrite.render.AzLayerRenderer;
import mod.azure.azurelib.rewrite.render.AzModelRenderer;
import mod.azure.azurelib.rewrite.render.AzRendererPipelineContext;
import mod.azure.azurelib.rewrite.render.entity.AzEntityRenderer;
import mod.azure.azurelib.rewrite.render.entity.AzEntityRendererConfig;
import mod.azure.azurelib.rewrite.render.entity.AzEntityRendererPipeline;

import net.minecraft.class_4587;

import org.joml.Matrix4f;

import travelers.client.render.animation.entity.TravelersAnimationMap;
import travelers.client.render.animation.entity.obj.TravelersClientAnimator;
import travelers.server.animal.entity.SmartAnimalBase;

/**
 * Render pipeline for smart animals that scales by the entity's own render scale and runs the
 * client animator after each render pass.
 */
public class TravelersAnimalPipeline extends AzEntityRendererPipeline<SmartAnimalBase> {
    public TravelersAnimalPipeline(AzEntityRendererConfig<SmartAnimalBase> config, AzEntityRenderer<SmartAnimalBase> entityRenderer) {
        super(config, entityRenderer);
    }

    @Override
    public void preRender(AzRendererPipelineContext<SmartAnimalBase> context, boolean isReRender) {
        super.preRender(context, isReRender);
    }

    /**
     * Exposes the entity render translations so the model renderer can derive a bone's local and
     * world matrices from them.
     */
    public Matrix4f getRenderTranslations(){
        return entityRenderTranslations;
    }

    public Matrix4f getModelRenderTranslations(){
        return modelRenderTranslations;
    }

    public AzEntityRendererConfig<SmartAnimalBase> getConfig() {
        return (AzEntityRendererConfig<SmartAnimalBase>) config;
    }

    @Override
    protected AzModelRenderer<SmartAnimalBase> createModelRenderer(AzLayerRenderer<SmartAnimalBase> layerRenderer) {
        return new TravelersModelRenderer(this, layerRenderer);
    }

    @Override
    protected void scaleModelForRender(AzRendererPipelineContext<SmartAnimalBase> context, float widthScale, float heightScale, boolean isReRender) {
        // The pose stack is scaled once per frame, so a re-render pass skips scaling and does not
        // compound it.
        if(!isReRender) {
            class_4587 poseStack = context.poseStack();
            float scale = context.animatable().getRenderScale();
            poseStack.method_22905(scale, scale, scale);
        }
    }

    @Override
    public void postRender(AzRendererPipelineContext<SmartAnimalBase> context, boolean isReRender) {
        super.postRender(context, isReRender);
        var clientAnimator = (TravelersClientAnimator) TravelersAnimationMap.get(context.animatable());
        if (clientAnimator != null && clientAnimator.shouldTrigger()) {
            clientAnimator.updateAll(context.poseStack(), context.animatable(), context.bakedModel(), context.multiBufferSource(), context.vertexConsumer(), isReRender, context.partialTick(), context.packedLight(), context.packedOverlay(), context.renderColor());
        }
    }
}
