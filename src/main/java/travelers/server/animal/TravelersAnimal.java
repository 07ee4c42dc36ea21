/*
 * Bundles the per-species setup for a SmartAnimalBase subtype: attribute data, optional item
 * interface, renderer choice, entity type supplier, animator and task provider. Registration code
 * reads attributes through createAnimalAttributes and the entity type through buildType. The
 * entity calls registerTasks, animate and animateServer. Each of these three does nothing until
 * the matching provider or animator has been set.
 */
package travelers.server.animal;

import com.google.common.base.Supplier;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.other.TravelersAnimalAnimationModule;
import travelers.server.animal.entity.task.TravelerTaskController;
import travelers.server.animal.obj.TravelersAnimalAttributes;
import travelers.server.animal.obj.TravelersItemInterface;
import travelers.server.animal.obj.TravelersMoveAnalysis;
import travelers.server.animal.obj.attributes.EntityAttributeProperties;

public class TravelersAnimal<T extends SmartAnimalBase> {

    private final TravelersAnimalAttributes<T> animalAttributes;
    private TravelersItemInterface<T> items;

    /**
     * Defaults to AzureLib rendering until setModelType picks another.
     */
    private ModelType modelType = ModelType.AZURE;
    /**
     * When set, buildType returns this supplier instead of building a type from the attribute
     * data.
     */
    private Supplier<EntityType<? extends Entity>> entityType;
    private TravelersAnimator<T> animator;
    private TravelersTaskProvider<T> taskProvider;

    public TravelersAnimal(TravelersAnimalAttributes<T> animalAttributes) {
        this.animalAttributes = animalAttributes;
        // The locator receives the attribute data's mod id only when a locator exists.
        if (animalAttributes.getEntityBaseProperties().getLocator() != null) {
            animalAttributes.getEntityBaseProperties().getLocator().setModId(animalAttributes.getModId());
        }
    }

    /**
     * Forwards to the task provider through a raw cast, since the entity here is typed as
     * SmartAnimalBase rather than T.
     */
    public void registerTasks(SmartAnimalBase entity, TravelerTaskController tasks, TravelerTaskController combat) {
        if (taskProvider != null) {
            ((TravelersTaskProvider) taskProvider).registerTasks(entity, tasks, combat);
        }
    }

    /**
     * Client animation is skipped when no camera entity exists or the camera is 256 or more blocks
     * away; the server variant below has no range check.
     */
    public void animate(SmartAnimalBase base, TravelersMoveAnalysis moveAnalysis, TravelersAnimalAnimationModule animationManager) {
        if (animator != null && TravelersAnimator.isWithinRange(base)) {
            ((TravelersAnimator) animator).animate(base, moveAnalysis, animationManager);
        }
    }

    public void animateServer(SmartAnimalBase base, TravelersMoveAnalysis moveAnalysis, TravelersAnimalAnimationModule animationManager) {
        if (animator != null) {
            ((TravelersAnimator) animator).animateServer(base, moveAnalysis, animationManager);
        }
    }

    public void setItemInterface(TravelersItemInterface<T> itemInterface) {
        this.items = itemInterface;
    }

    /**
     * Starts from the base mob attributes and sets seven of them from the entity attribute
     * properties; follow range takes the tracking range value.
     */
    public AttributeSupplier.Builder createAnimalAttributes() {
        return SmartAnimalBase.createMobAttributes()
                .add(Attributes.MAX_HEALTH, this.getAnimalAttributes().getEntityAttributeProperties().getMaxHealth())
                .add(Attributes.WATER_MOVEMENT_EFFICIENCY, this.getAnimalAttributes().getEntityAttributeProperties().getWaterEfficiency())
                .add(Attributes.ATTACK_DAMAGE, this.getAnimalAttributes().getEntityAttributeProperties().getAttackDamage())
                .add(Attributes.ATTACK_SPEED, this.getAnimalAttributes().getEntityAttributeProperties().getAttackSpeed())
                .add(Attributes.MOVEMENT_SPEED, this.getAnimalAttributes().getEntityAttributeProperties().getMovementSpeed())
                .add(Attributes.FOLLOW_RANGE, this.getAnimalAttributes().getEntityAttributeProperties().getTrackingRange())
                .add(Attributes.FLYING_SPEED, this.getAnimalAttributes().getEntityAttributeProperties().getFlyingSpeed());
    }

    public final Supplier<EntityType<?>> buildType() {
        if (entityType != null) {
            return (Supplier<EntityType<?>>) (Supplier) entityType;
        }
        // Building waits until the supplier is called, and each call builds a new EntityType.
        return () -> {
            EntityAttributeProperties<T> entityAttributes = animalAttributes.getEntityAttributeProperties();
            // Dimensions are read as width at index 0 and height at index 1.
            EntityType.Builder<T> builder = EntityType.Builder.of(entityAttributes.getEntityFactory(), entityAttributes.getCategory())
                    .sized((float) entityAttributes.getDimensions()[0], (float) entityAttributes.getDimensions()[1]);
            if (entityAttributes.isSpawnFar()) {
                builder.canSpawnFarFromPlayer();
            }
            // An eye height of -1 means unset, which leaves the builder's own eye height in place.
            if (entityAttributes.getEyeHeight() != -1D) {
                builder.eyeHeight((float) entityAttributes.getEyeHeight());
            }
            // The subclass hook runs before spawn dimension scale and tracking range are applied,
            // so those two values override anything the hook sets for them.
            extraTypeArguments(builder, animalAttributes);
            // Spawn dimension scale is taken from the height, and the tracking range is truncated
            // to an int, so 80.9 becomes 80.
            builder.spawnDimensionsScale((float) entityAttributes.getDimensions()[1]);
            builder.clientTrackingRange((int) entityAttributes.getTrackingRange());
            // The type id joins mod id and animal name with a colon; for example, mymod and raptor
            // give mymod:raptor.
            return builder.build(animalAttributes.getModId() + ":" + animalAttributes.getAnimalName());
        };
    }

    /**
     * Subclasses override this to add builder settings; the default adds none.
     */
    protected void extraTypeArguments(EntityType.Builder<T> builder, TravelersAnimalAttributes<T> animalAttributes) { }

    public TravelersAnimalAttributes<T> getAnimalAttributes() {
        return animalAttributes;
    }

    public TravelersItemInterface<T> getItems() {
        return items;
    }

    public ModelType getModelType() {
        return modelType;
    }

    public Supplier<EntityType<? extends Entity>> getEntityType() {
        return entityType;
    }

    public TravelersAnimator<T> getAnimator() {
        return animator;
    }

    public TravelersTaskProvider<T> getTaskProvider() {
        return taskProvider;
    }

    public void setModelType(ModelType modelType) {
        this.modelType = modelType;
    }

    public void setEntityType(Supplier<EntityType<? extends Entity>> entityType) {
        this.entityType = entityType;
    }

    public void setAnimator(TravelersAnimator<T> animator) {
        this.animator = animator;
    }

    public void setTaskProvider(TravelersTaskProvider<T> taskProvider) {
        this.taskProvider = taskProvider;
    }

}
