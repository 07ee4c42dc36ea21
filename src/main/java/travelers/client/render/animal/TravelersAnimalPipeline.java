/*
 * Customises the AzureLib entity render pipeline for SmartAnimalBase entities. It builds its model
 * renderer as a TravelersModelRenderer tied to this pipeline and scales the pose stack uniformly
 * by each entity's own render scale. After the base post-render step it tells that entity's client
 * animator, if one exists, to begin a new frame. It also exposes the translation matrices and
 * config to other code.
 */
package travelers.client.render.animal;

import travelers.azurelib.common.render.AzLayerRenderer;
import travelers.azurelib.common.render.AzModelRenderer;
import travelers.azurelib.common.render.AzRendererPipelineContext;
import travelers.azurelib.common.render.entity.AzEntityRenderer;
import travelers.azurelib.common.render.entity.AzEntityRendererConfig;
import travelers.azurelib.common.render.entity.AzEntityRendererPipeline;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix4f;

import travelers.client.render.animation.entity.TravelersAnimationMap;
import travelers.server.animal.entity.SmartAnimalBase;

public class TravelersAnimalPipeline extends AzEntityRendererPipeline<SmartAnimalBase> {
    public TravelersAnimalPipeline(AzEntityRendererConfig<SmartAnimalBase> config, AzEntityRenderer<SmartAnimalBase> entityRenderer) {
        super(config, entityRenderer);
    }

    @Override
    public void preRender(AzRendererPipelineContext<SmartAnimalBase> context, boolean isReRender) {
        super.preRender(context, isReRender);
    }

    public Matrix4f getRenderTranslations(){
        return entityRenderTranslations;
    }

    public Matrix4f getModelRenderTranslations(){
        return modelRenderTranslations;
    }

    /**
     * The stored config field is cast back to the SmartAnimalBase-typed config this pipeline was
     * constructed with.
     */
    public AzEntityRendererConfig<SmartAnimalBase> getConfig() {
        return (AzEntityRendererConfig<SmartAnimalBase>) config;
    }

    @Override
    protected AzModelRenderer<SmartAnimalBase> createModelRenderer(AzLayerRenderer<SmartAnimalBase> layerRenderer) {
        return new TravelersModelRenderer(this, layerRenderer);
    }

    @Override
    protected void scaleModelForRender(AzRendererPipelineContext<SmartAnimalBase> context, float widthScale, float heightScale, boolean isReRender) {
        // Scaling runs only on the primary pass, so a re-render pass does not add a second scale
        // on top of the first.
        if(!isReRender) {
            PoseStack poseStack = context.poseStack();
            float scale = context.animatable().getRenderScale();
            poseStack.scale(scale, scale, scale);
        }
    }

    @Override
    public void postRender(AzRendererPipelineContext<SmartAnimalBase> context, boolean isReRender) {
        super.postRender(context, isReRender);
        // This runs only after the base post-render step has finished, so the animator's next
        // frame starts once this frame's drawing is done; entities with no mapped animator are
        // skipped.
        var clientAnimator = TravelersAnimationMap.get(context.animatable());
        if (clientAnimator != null) {
            clientAnimator.beginFrame();
        }
    }
}
