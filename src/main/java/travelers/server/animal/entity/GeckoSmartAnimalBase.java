/*
 * Base for animals rendered through GeckoLib: each entity owns its animatable instance cache, and
 * its animation controllers are built from the controller list in the animal's base properties.
 * TravelersGeckoAnimation later looks those controllers up by name in the manager for this
 * entity's id to start animations.
 */
package travelers.server.animal.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

import travelers.TravelersConstants;
import travelers.server.animal.ModelType;
import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.obj.animation.TravelersAnimationControllers;
import travelers.server.animal.obj.animation.TravelersGeckoAnimationController;

public abstract class GeckoSmartAnimalBase extends SmartAnimalBase implements GeoEntity {

    /**
     * Created from this entity and returned by getAnimatableInstanceCache, which hands out the
     * animation manager looked up by entity id.
     */
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    public GeckoSmartAnimalBase(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        // A wrong model type is only logged; the entity is still built.
        if (getAnimal().getModelType() != ModelType.GECKO) {
            TravelersConstants.LOGGER.error("You need to put the animals modelType to gecko");
        }

    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        TravelersAnimal<?> animal = getAnimal();
        if (animal == null) return; // animal may not be assigned yet
        // Adds one controller per configured entry, named after it, so lookups by that name in
        // TravelersGeckoAnimation find it.
        for (TravelersAnimationControllers.AnimationController animationController : animal.getAnimalAttributes().getEntityBaseProperties().getControllers()) {
            controllers.add(new TravelersGeckoAnimationController<>(this, animationController));
        }
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }

}
