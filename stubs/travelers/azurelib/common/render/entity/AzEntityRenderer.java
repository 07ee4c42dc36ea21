// Stand-in for AzureLib (AzEntityRenderer, the entity renderer driven by a config): plain working replacement, not the real code.
package travelers.azurelib.common.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;

import travelers.azurelib.common.animation.AzAnimator;
import travelers.azurelib.common.animation.AzAnimatorAccessor;

public class AzEntityRenderer<T extends Entity> extends EntityRenderer<T> {
    private final AzEntityRendererConfig<T> config;
    private final AzEntityRendererPipeline<T> rendererPipeline;

    protected AzEntityRenderer(AzEntityRendererConfig<T> config, EntityRendererProvider.Context context) {
        super(context);
        this.config = config;
        this.rendererPipeline = createPipeline(config);
    }

    protected AzEntityRendererPipeline<T> createPipeline(AzEntityRendererConfig<T> config) {
        return new AzEntityRendererPipeline<>(config, this);
    }

    public AzEntityRendererPipeline<T> getPipeline() {
        return rendererPipeline;
    }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        rendererPipeline.render(poseStack, entity, bufferSource, partialTick, packedLight);
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    /**
     * The entity's animator, made by the config's provider on first use and attached to the
     * entity.
     */
    public AzAnimator<T> provideAnimator(T entity) {
        AzAnimator<T> animator = AzAnimatorAccessor.getOrNull(entity);
        if (animator == null) {
            animator = config.createAnimator();
            if (animator != null) {
                AzAnimatorAccessor.setAnimator(entity, animator);
            }
        }
        return animator;
    }
}
