/*
 * Builds an AzureLib entity renderer for one TravelersAnimal. Its config is built once, in the
 * constructor. Model and texture locations are resolved per entity through the locator in that
 * entity's animal attributes. The render type is translucent or cutout-no-cull depending on the
 * animal's special-renderer flag. A registered client animal may adjust the builder, and the
 * renderer then runs through a TravelersAnimalPipeline.
 */
package travelers.client.render.animal;

import travelers.azurelib.common.render.entity.AzEntityRenderer;
import travelers.azurelib.common.render.entity.AzEntityRendererConfig;
import travelers.azurelib.common.render.entity.AzEntityRendererPipeline;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import travelers.client.render.animal.obj.TravelersClientAnimal;
import travelers.client.render.animation.TravelersAnimalAnimator;
import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.obj.locator.ResourceLocator;

public class TravelersAnimalRenderer extends AzEntityRenderer<SmartAnimalBase> {

    public TravelersAnimalRenderer(EntityRendererProvider.Context renderManager, TravelersAnimal<? extends SmartAnimalBase> animal) {
        // The config has to be built by a static helper because it is needed before the superclass
        // constructor runs.
        super(getConfig(animal), renderManager);
    }

    private static AzEntityRendererConfig<SmartAnimalBase> getConfig(TravelersAnimal<? extends SmartAnimalBase> animal){
        AzEntityRendererConfig.Builder<SmartAnimalBase> config = AzEntityRendererConfig.builder(TravelersAnimalRenderer::getModelResource, TravelersAnimalRenderer::getTextureResource);

        // This locator comes from the animal given to the constructor and is captured by the
        // render-type lambdas below.
        ResourceLocator<SmartAnimalBase> locator = (ResourceLocator<SmartAnimalBase>) animal.getAnimalAttributes().getEntityBaseProperties().getLocator();

        if(animal.getAnimalAttributes().getEntityBaseProperties().isRequiresSpecialRenderer()){
            config.setRenderType(t -> RenderType.entityTranslucent(locator.getTextureLocation(t)));
        } else {
            config.setRenderType(t -> RenderType.entityCutoutNoCull(locator.getTextureLocation(t)));
        }

        // The lookup happens when the renderer is built, so a client animal registered later has
        // no effect on this renderer.
        TravelersClientAnimal<?> clientAnimal = TravelersClientAnimalRegistry.TRAVELERS_ANIMALS.get(animal);
        if (clientAnimal != null) {
            clientAnimal.applyConfigProperties(config);
        }

        // Each call of the provider creates a fresh animator bound to this renderer's animal.
        config.setAnimatorProvider(() -> new TravelersAnimalAnimator(animal));

        return config.build();
    }

    /**
     * Unlike the render type, the model location is resolved through the entity's own animal, not
     * the one passed to the constructor.
     */
    private static <T extends SmartAnimalBase> ResourceLocation getModelResource(T entity){
        ResourceLocator<SmartAnimalBase> locator = (ResourceLocator<SmartAnimalBase>) entity.getAnimal().getAnimalAttributes().getEntityBaseProperties().getLocator();
        return locator.getModelLocation(entity);
    }

    private static <T extends SmartAnimalBase> ResourceLocation getTextureResource(T entity){
        ResourceLocator<SmartAnimalBase> locator = (ResourceLocator<SmartAnimalBase>) entity.getAnimal().getAnimalAttributes().getEntityBaseProperties().getLocator();
        return locator.getTextureLocation(entity);
    }

    @Override
    protected AzEntityRendererPipeline<SmartAnimalBase> createPipeline(AzEntityRendererConfig<SmartAnimalBase> config) {
        return new TravelersAnimalPipeline(config, this);
    }
}
