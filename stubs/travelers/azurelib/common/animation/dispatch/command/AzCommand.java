// Stand-in for AzureLib (AzCommand, animation commands sent for an entity): plain working replacement, not the real code.
package travelers.azurelib.common.animation.dispatch.command;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

import travelers.azurelib.common.animation.AzAnimator;
import travelers.azurelib.common.animation.AzAnimatorAccessor;
import travelers.azurelib.common.animation.controller.AzAnimationController;
import travelers.azurelib.common.animation.play_behavior.AzPlayBehavior;

/**
 * A list of actions on an animator's controllers. Sending it for an entity hands it to the client
 * copy of that entity (the entity with the same id in the client level, or the entity itself when
 * it is already on the client) and runs the actions on that entity's animator; an entity without
 * an animator yet (never rendered) ignores it, as on the host.
 */
public record AzCommand(List<Action> actions) {

    /**
     * Plays an animation on the named controller. startTime is the tick of the animation to start
     * at, speed its speed, transitionLength the blend-in ticks; delayTicks and repeatCount are
     * carried but not used by this stand-in; forceRestart restarts an animation already playing.
     */
    public static AzCommand create(String controllerName, String animationName, AzPlayBehavior playBehavior, float startTime, float speed,
                                   float transitionLength, int delayTicks, int repeatCount, boolean forceRestart) {
        return new AzCommand(List.of(new Play(controllerName, animationName, playBehavior, startTime, speed, transitionLength, forceRestart)));
    }

    /**
     * As create, on the animator's first (default) controller.
     */
    public static AzCommand createRoot(String animationName, AzPlayBehavior playBehavior, float startTime, float speed,
                                       float transitionLength, int delayTicks, int repeatCount, boolean forceRestart) {
        return new AzCommand(List.of(new Play(null, animationName, playBehavior, startTime, speed, transitionLength, forceRestart)));
    }

    public static RootBuilder rootBuilder() {
        return new RootBuilder();
    }

    public static ControllerBuilder controllerBuilder() {
        return new ControllerBuilder();
    }

    public void sendForEntity(Entity entity) {
        Entity target = entity;
        if (!entity.level().isClientSide) {
            ClientLevel clientLevel = Minecraft.getInstance().level;
            target = clientLevel == null ? null : clientLevel.getEntity(entity.getId());
        }
        if (target == null) return;
        AzAnimator<Entity> animator = AzAnimatorAccessor.getOrNull(target);
        if (animator != null) {
            applyTo(animator);
        }
    }

    public <T> void applyTo(AzAnimator<T> animator) {
        for (Action action : actions) {
            action.handle(animator);
        }
    }

    public interface Action {
        <T> void handle(AzAnimator<T> animator);
    }

    public record Play(String controllerName, String animationName, AzPlayBehavior playBehavior, float startTime, float speed,
                       float transitionLength, boolean forceRestart) implements Action {
        @Override
        public <T> void handle(AzAnimator<T> animator) {
            AzAnimationController<T> controller = controllerName == null
                    ? animator.getAnimationControllerContainer().getAll().stream().findFirst().orElse(null)
                    : animator.getAnimationControllerContainer().getOrNull(controllerName);
            if (controller != null) {
                controller.play(animationName, playBehavior, speed, startTime, transitionLength, forceRestart);
            }
        }
    }

    public record Cancel(String controllerName) implements Action {
        @Override
        public <T> void handle(AzAnimator<T> animator) {
            AzAnimationController<T> controller = animator.getAnimationControllerContainer().getOrNull(controllerName);
            if (controller != null) controller.cancel();
        }
    }

    public record CancelAll() implements Action {
        @Override
        public <T> void handle(AzAnimator<T> animator) {
            animator.getAnimationControllerContainer().getAll().forEach(AzAnimationController::cancel);
        }
    }

    /**
     * Actions on every controller at once.
     */
    public static class RootBuilder {
        private final List<Action> actions = new ArrayList<>();

        public RootBuilder cancelAll() {
            actions.add(new CancelAll());
            return this;
        }

        public AzCommand build() {
            return new AzCommand(List.copyOf(actions));
        }
    }

    /**
     * Actions on named controllers.
     */
    public static class ControllerBuilder {
        private final List<Action> actions = new ArrayList<>();

        public ControllerBuilder cancel(String controllerName) {
            actions.add(new Cancel(controllerName));
            return this;
        }

        public AzCommand build() {
            return new AzCommand(List.copyOf(actions));
        }
    }
}
