// Stand-in for AzureLib (AzLayerRenderer, the render layers of a renderer): plain working replacement, not the real code.
package travelers.azurelib.common.render;

import travelers.azurelib.common.model.AzBone;

/**
 * The project configures no render layers, so there is no layer to apply.
 */
public class AzLayerRenderer<T> {

    public void applyRenderLayersForBone(AzRendererPipelineContext<T> context, AzBone bone) {
    }
}
