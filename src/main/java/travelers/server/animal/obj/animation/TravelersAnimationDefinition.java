package travelers.server.animal.obj.animation;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;

import travelers.server.animal.ModelType;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.obj.animation.TravelersAnimationControllers.AnimationController;

/**
 * The Animation.
 */
public class TravelersAnimationDefinition {

    protected final String name;
    protected final AnimationController controller;
    private final PlayBehaviourType playbehaviour;
    protected boolean physicsEnabled;
    protected boolean canLook;
    protected int defaultTickDuration;
    private TravelersAzAnimation azureAnimation;

    /**
     * The animation.
     *
     * @param name          The name.
     * @param controller    the controller
     * @param playBehaviour the playbehaviour for AZ
     */
    public TravelersAnimationDefinition(String name, AnimationController controller, PlayBehaviourType playBehaviour) {
        // Physics and looking start enabled, and the default duration starts at 0.
        this.physicsEnabled = true;
        this.canLook = true;
        this.defaultTickDuration = 0;
        this.name = name;
        this.controller = controller;
        this.playbehaviour = playBehaviour;
        // This path gives the Azure command a fixed transition of 10, not
        // controller.transitionLength.
        this.azureAnimation = new TravelersAzAnimation(name, controller, playBehaviour);
    }

    public TravelersAnimationDefinition(String name, PlayBehaviourType playBehaviour, int transitionLength) {
        this.physicsEnabled = true;
        this.canLook = true;
        this.defaultTickDuration = 0;
        this.name = name;
        this.playbehaviour = playBehaviour;
        // Always uses the root controller. transitionLength reaches only the Azure command, while
        // rootController keeps its own 10.
        this.controller = TravelersAnimationControllers.rootController;
        this.azureAnimation = new TravelersAzAnimation(name, controller, playBehaviour, transitionLength);
    }

    /**
     * Disables physics when the animation is playing.
     *
     * @return The animation.
     */
    public TravelersAnimationDefinition disablePhysics() {
        // Mutates and returns this, so calls can be chained where the animation is defined.
        this.physicsEnabled = false;
        return this;
    }

    /**
     * Disables looking.
     *
     * @return the animation
     */
    public TravelersAnimationDefinition disableLook() {
        this.canLook = false;
        return this;
    }

    /**
     * Syncs the sound with the animation
     *
     * @param event  the event
     * @param length the length
     * @return TravelersSoundAnimation
     */
    public TravelersSoundAnimationDefinition soundAndLength(SoundEvent event, int length) {
        // Both offsets default to 0.
        return new TravelersSoundAnimationDefinition(event, this, length, 0, 0);
    }

    /**
     * Sync the sound with the animation, after offset ticks
     *
     * @param event  the event
     * @param length the length
     * @param offset the offset
     * @return TravelersSoundAnimation
     */
    public TravelersSoundAnimationDefinition soundAndLength(SoundEvent event, int length, int offset) {
        // The secondary offset defaults to 0.
        return new TravelersSoundAnimationDefinition(event, this, length, offset, 0);
    }

    /**
     * Sync the sound with the animation, after offset ticks
     *
     * @param event           the event
     * @param length          the length
     * @param offset          the offset
     * @param secondaryOffset the secondary offset
     * @return TravelersSoundAnimation
     */
    public TravelersSoundAnimationDefinition soundAndLength(SoundEvent event, int length, int offset, int secondaryOffset) {
        return new TravelersSoundAnimationDefinition(event, this, length, offset, secondaryOffset);
    }

    /**
     * Creates a wrappable including the duration this animation should be played.
     *
     * @param animationDuration the duration
     * @return a TravelersAnimationWrapper
     */
    public TravelersAnimationWrapper wrap(int animationDuration) {
        return new TravelersAnimationWrapper(this, animationDuration);
    }

    /**
     * Creates a wrappable including the default duration.
     *
     * @return a {@link TravelersAnimationWrapper}
     */
    public TravelersAnimationWrapper wrap() {
        return new TravelersAnimationWrapper(this);
    }

    /**
     * Sends the animations to an entity.
     *
     * @param type the model type
     * @param e    entity
     */
    public void sendForEntity(ModelType type, Entity e) {
        // The caller supplies the model type, so this also serves entities that are not a
        // SmartAnimalBase.
        if (type == ModelType.AZURE && this.azureAnimation != null) {
            this.azureAnimation.sendForEntity(e);
        }
    }

    public void sendForEntity(SmartAnimalBase e) {
        if (e.getAnimal().getModelType() == ModelType.AZURE && this.azureAnimation != null) {
            this.azureAnimation.sendForEntity(e);
        }
    }

    public void stopForEntity(SmartAnimalBase e) {
        if (e.getAnimal().getModelType() == ModelType.AZURE) {
            // Cancels the whole controller, not only this animation, so other animations on the
            // same controller stop too.
            this.controller.stop(e);
        }
    }

    public void stopForEntity(ModelType type, Entity entity) {
        if (type == ModelType.AZURE) {
            // Same as above, but with a caller-supplied model type.
            TravelersAzAnimation.sendStopForEntity(this.controller, entity);
        }
    }

    public String getName() {
        return this.name;
    }

    public AnimationController getController() {
        return this.controller;
    }

    public PlayBehaviourType getPlaybehaviour() {
        return this.playbehaviour;
    }

    public boolean isPhysicsEnabled() {
        return this.physicsEnabled;
    }

    public boolean isCanLook() {
        return this.canLook;
    }

    public int getDefaultTickDuration() {
        return this.defaultTickDuration;
    }

    public TravelersAzAnimation getAzureAnimation() {
        return this.azureAnimation;
    }
}
