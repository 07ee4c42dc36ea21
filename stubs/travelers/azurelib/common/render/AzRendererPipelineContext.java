// Stand-in for AzureLib (AzRendererPipelineContext, the state of one render pass): plain working replacement, not the real code.
package travelers.azurelib.common.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import travelers.azurelib.common.model.AzBakedModel;

public class AzRendererPipelineContext<T> {
    private final PoseStack poseStack;
    private final T animatable;
    private final AzBakedModel bakedModel;
    private final MultiBufferSource multiBufferSource;
    private final RenderType renderType;
    private VertexConsumer vertexConsumer;
    private final float partialTick;

    /**
     * packedLight, packedOverlay and renderColor are accepted but not stored, and no getters exist
     * for them, unlike AzureLib's context, which keeps them for drawing.
     */
    public AzRendererPipelineContext(PoseStack poseStack, T animatable, AzBakedModel bakedModel, MultiBufferSource multiBufferSource,
                                     RenderType renderType, VertexConsumer vertexConsumer, float partialTick, int packedLight,
                                     int packedOverlay, int renderColor) {
        this.poseStack = poseStack;
        this.animatable = animatable;
        this.bakedModel = bakedModel;
        this.multiBufferSource = multiBufferSource;
        this.renderType = renderType;
        this.vertexConsumer = vertexConsumer;
        this.partialTick = partialTick;
    }

    public PoseStack poseStack() { return poseStack; }
    public T animatable() { return animatable; }
    public AzBakedModel bakedModel() { return bakedModel; }
    public MultiBufferSource multiBufferSource() { return multiBufferSource; }
    public RenderType renderType() { return renderType; }
    public VertexConsumer vertexConsumer() { return vertexConsumer; }
    public float partialTick() { return partialTick; }

    public void setVertexConsumer(VertexConsumer vertexConsumer) {
        this.vertexConsumer = vertexConsumer;
    }
}
