package travelers.server.animal.obj.animation;

import net.minecraft.world.entity.Entity;

import travelers.azurelib.common.animation.dispatch.command.AzCommand;
import travelers.azurelib.common.animation.play_behavior.AzPlayBehavior;
import travelers.azurelib.common.animation.play_behavior.AzPlayBehaviors;

/**
 * Wraps one Azure command built in the constructor; the same command object is sent on every play.
 */
public class TravelersAzAnimation {

    /**
     * The Playbehaviour.
     */
    protected final AzPlayBehavior playBehaviour;
    /**
     * The command.
     */
    protected AzCommand command;

    /**
     * The animation.
     *
     * @param name              The name
     * @param controller        the controller
     * @param playbehaviourType the playbehaviour type
     */
    public TravelersAzAnimation(String name, TravelersAnimationControllers.AnimationController controller, PlayBehaviourType playbehaviourType) {

        //Load the Playbehaviour
        this.playBehaviour = switch (playbehaviourType) {
            // Any type other than HOLD and LOOP, including PLAY_ONCE, maps to play-once.
            case HOLD -> AzPlayBehaviors.HOLD_ON_LAST_FRAME;
            case LOOP -> AzPlayBehaviors.LOOP;
            default -> AzPlayBehaviors.PLAY_ONCE;
        };

        //Load the command.
        if (controller.name().equalsIgnoreCase("root")) {
            // The root controller is matched by name, ignoring case, and gets a root command that
            // carries no controller name. This path uses a fixed transition of 10.
            this.command = AzCommand.createRoot(name, this.playBehaviour, 0.0F, 1.0F, 10.0F, 0, 0, false);
        } else {
            this.command = AzCommand.create(controller.name(), name, this.playBehaviour, 0.0F, 1.0F, 10.0F, 0, 0, false);
        }
    }

    /**
     * The animation.
     *
     * @param name              The name
     * @param controller        the controller
     * @param playbehaviourType the playbehaviour type
     * @param transitionLength  the transition length
     */
    public TravelersAzAnimation(String name, TravelersAnimationControllers.AnimationController controller, PlayBehaviourType playbehaviourType, int transitionLength) {

        //Load the Playbehaviour
        this.playBehaviour = switch (playbehaviourType) {
            case HOLD -> AzPlayBehaviors.HOLD_ON_LAST_FRAME;
            case LOOP -> AzPlayBehaviors.LOOP;
            default -> AzPlayBehaviors.PLAY_ONCE;
        };

        //Load the command.
        if (controller.name().equalsIgnoreCase("root")) {
            // Same as above, but the transition comes from the caller.
            this.command = AzCommand.createRoot(name, this.playBehaviour, 0.0F, 1.0F, transitionLength, 0, 0, false);
        } else {
            this.command = AzCommand.create(controller.name(), name, this.playBehaviour, 0.0F, 1.0F, transitionLength, 0, 0, false);
        }
    }

    /**
     * Sends this animation to the controller of the entity.
     *
     * @param e the entity
     */
    public void sendForEntity(Entity e) {
        this.command.sendForEntity(e);
    }

    public static void sendStopForEntity(TravelersAnimationControllers.AnimationController controller, Entity e) {
        // A stop on the root cancels every animation; otherwise only the named controller is
        // cancelled. A new command is built on each call.
        AzCommand stopCommand = controller.name().equalsIgnoreCase("root") ? AzCommand.rootBuilder().cancelAll().build() : AzCommand.controllerBuilder().cancel(controller.name()).build();
        stopCommand.sendForEntity(e);
    }

    public AzPlayBehavior getPlayBehaviour() {
        return this.playBehaviour;
    }

    public AzCommand getCommand() {
        return this.command;
    }
}
