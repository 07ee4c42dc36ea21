// Stand-in for AzureLib (AzModelRenderer, walks a model's bones): plain working replacement, not the real code.
package travelers.azurelib.common.render;

import com.mojang.blaze3d.vertex.VertexConsumer;

import travelers.azurelib.common.model.AzBone;

/**
 * Walks the top-level bones and, through renderRecursively, each bone with its children. Cubes
 * are not drawn.
 */
public abstract class AzModelRenderer<T> {
    protected final AzLayerRenderer<T> layerRenderer;

    protected AzModelRenderer(AzLayerRenderer<T> layerRenderer) {
        this.layerRenderer = layerRenderer;
    }

    public void render(AzRendererPipelineContext<T> context, boolean isReRender) {
        for (AzBone bone : context.bakedModel().getTopLevelBones()) {
            renderRecursively(context, bone, isReRender);
        }
    }

    public abstract void renderRecursively(AzRendererPipelineContext<T> context, AzBone bone, boolean isReRender);

    protected void renderChildBones(AzRendererPipelineContext<T> context, AzBone bone, boolean isReRender) {
        for (AzBone child : bone.getChildBones()) {
            renderRecursively(context, child, isReRender);
        }
    }

    /**
     * Nothing is drawn.
     */
    protected void renderCubesOfBone(AzRendererPipelineContext<T> context, AzBone bone) {
    }

    /**
     * A re-render pass takes a fresh buffer of the pass's render type; a normal pass keeps its
     * own.
     */
    protected VertexConsumer getOrRefreshRenderBuffer(boolean isReRender, AzRendererPipelineContext<T> context) {
        if (isReRender && context.renderType() != null) {
            return context.multiBufferSource().getBuffer(context.renderType());
        }
        return context.vertexConsumer();
    }
}
