// Stand-in for AzureLib (AzAnimationController, one animation layer of an animator): plain working replacement, not the real code.
package travelers.azurelib.common.animation.controller;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import travelers.azurelib.common.animation.AzAnimator;
import travelers.azurelib.common.animation.controller.keyframe.AzAnimationPoint;
import travelers.azurelib.common.animation.controller.keyframe.AzAnimationPointQueue;
import travelers.azurelib.common.animation.controller.keyframe.AzBoneAnimationQueue;
import travelers.azurelib.common.animation.controller.keyframe.AzKeyframe;
import travelers.azurelib.common.animation.play_behavior.AzPlayBehavior;
import travelers.azurelib.common.animation.play_behavior.AzPlayBehaviors;
import travelers.azurelib.common.animation.primitive.AzBakedAnimation;
import travelers.azurelib.common.animation.primitive.AzBoneAnimation;
import travelers.azurelib.common.animation.primitive.AzKeyframes;
import travelers.azurelib.common.model.AzBone;
import travelers.azurelib.common.model.AzBoneSnapshot;

/**
 * Plays one animation at a time: after a play request it blends from the bones' current values to
 * the animation's first frame over the transition length, then runs the keyframes at the asked
 * speed, and at the end loops, holds the last frame or stops, as the play behaviour says. Each
 * frame it queues one point per animated bone axis for AzBoneAnimationUpdateUtil.
 */
public class AzAnimationController<T> {
    private static final Logger LOGGER = LoggerFactory.getLogger("AzureLib");
    public enum State { STOPPED, TRANSITIONING, RUNNING }

    private final String name;
    private final AzAnimator<T> animator;
    private final double defaultTransitionLength;

    private State state = State.STOPPED;
    private String requestedAnimation;
    private AzBakedAnimation currentAnimation;
    private AzPlayBehavior playBehavior = AzPlayBehaviors.PLAY_ONCE;
    private double speed = 1;
    private double startOffset;
    private double transitionLength;
    private boolean needsStart;
    private double startTime;
    private final Map<String, float[]> transitionStart = new HashMap<>();

    protected AzAnimationController(String name, AzAnimator<T> animator, double transitionLength) {
        this.name = name;
        this.animator = animator;
        this.defaultTransitionLength = transitionLength;
    }

    public static <T> Builder<T> builder(AzAnimator<T> animator, String name) {
        return new Builder<>(animator, name);
    }

    public String name() {
        return name;
    }

    public State getState() {
        return state;
    }

    /**
     * The name of the animation playing or blending in, or null when stopped.
     */
    public String getCurrentAnimationName() {
        return requestedAnimation;
    }

    /**
     * Asks for an animation. The same animation with the same behaviour keeps running unless
     * forceRestart; a negative transition length takes the controller's own.
     */
    public void play(String animationName, AzPlayBehavior behavior, double speed, double startOffset, double transitionLength, boolean forceRestart) {
        if (!forceRestart && state != State.STOPPED && animationName.equals(requestedAnimation) && behavior.equals(playBehavior)) {
            this.speed = speed;
            return;
        }
        this.requestedAnimation = animationName;
        this.playBehavior = behavior;
        this.speed = speed;
        this.startOffset = startOffset;
        this.transitionLength = transitionLength < 0 ? defaultTransitionLength : transitionLength;
        this.currentAnimation = null;
        this.needsStart = true;
        this.state = State.TRANSITIONING;
    }

    public void cancel() {
        this.state = State.STOPPED;
        this.requestedAnimation = null;
        this.currentAnimation = null;
        this.needsStart = false;
    }

    /**
     * Queues this frame's points at animation time animTime (ticks).
     */
    public void update(T animatable, double animTime, Function<AzBone, AzBoneAnimationQueue> queues, Map<String, AzBoneSnapshot> snapshots) {
        if (state == State.STOPPED) return;
        if (needsStart) {
            currentAnimation = animator.getAnimation(animatable, requestedAnimation);
            if (currentAnimation == null) {
                LOGGER.warn("Controller {}: no animation named {}", name, requestedAnimation);
                cancel();
                return;
            }
            needsStart = false;
            startTime = animTime;
            transitionStart.clear();
            for (String boneName : currentAnimation.boneAnimations().keySet()) {
                AzBoneSnapshot snapshot = snapshots.get(boneName);
                AzBone bone = animator.getBone(boneName);
                if (snapshot == null || bone == null) continue;
                AzBoneSnapshot initial = bone.getInitialAzSnapshot();
                transitionStart.put(boneName, new float[]{
                        snapshot.getRotX() - initial.getRotX(), snapshot.getRotY() - initial.getRotY(), snapshot.getRotZ() - initial.getRotZ(),
                        snapshot.getOffsetX(), snapshot.getOffsetY(), snapshot.getOffsetZ(),
                        snapshot.getScaleX(), snapshot.getScaleY(), snapshot.getScaleZ()});
            }
            state = transitionLength > 0 ? State.TRANSITIONING : State.RUNNING;
        }
        if (state == State.TRANSITIONING) {
            double done = animTime - startTime;
            if (done < transitionLength) {
                queueTransition(done, queues);
                return;
            }
            state = State.RUNNING;
            startTime += transitionLength;
        }
        double tick = (animTime - startTime) * speed + startOffset;
        double length = currentAnimation.length();
        if (tick >= length) {
            if (playBehavior.equals(AzPlayBehaviors.LOOP)) {
                tick = length > 0 ? tick % length : 0;
            } else if (playBehavior.equals(AzPlayBehaviors.HOLD_ON_LAST_FRAME)) {
                tick = length;
            } else {
                cancel();
                return;
            }
        }
        for (AzBoneAnimation boneAnimation : currentAnimation.boneAnimations().values()) {
            AzBone bone = animator.getBone(boneAnimation.boneName());
            if (bone == null) continue;
            AzBoneAnimationQueue queue = queues.apply(bone);
            queueKeyframes(boneAnimation.rotation(), tick, queue.rotationXQueue(), queue.rotationYQueue(), queue.rotationZQueue());
            queueKeyframes(boneAnimation.position(), tick, queue.positionXQueue(), queue.positionYQueue(), queue.positionZQueue());
            queueKeyframes(boneAnimation.scale(), tick, queue.scaleXQueue(), queue.scaleYQueue(), queue.scaleZQueue());
        }
    }

    private static void queueKeyframes(AzKeyframes frames, double tick, AzAnimationPointQueue x, AzAnimationPointQueue y, AzAnimationPointQueue z) {
        if (frames == null) return;
        x.add(AzKeyframes.pointAt(frames.x(), tick));
        y.add(AzKeyframes.pointAt(frames.y(), tick));
        z.add(AzKeyframes.pointAt(frames.z(), tick));
    }

    private void queueTransition(double done, Function<AzBone, AzBoneAnimationQueue> queues) {
        for (AzBoneAnimation boneAnimation : currentAnimation.boneAnimations().values()) {
            AzBone bone = animator.getBone(boneAnimation.boneName());
            float[] from = transitionStart.get(boneAnimation.boneName());
            if (bone == null || from == null) continue;
            AzBoneAnimationQueue queue = queues.apply(bone);
            queueBlend(boneAnimation.rotation(), done, from, 0, queue.rotationXQueue(), queue.rotationYQueue(), queue.rotationZQueue());
            queueBlend(boneAnimation.position(), done, from, 3, queue.positionXQueue(), queue.positionYQueue(), queue.positionZQueue());
            queueBlend(boneAnimation.scale(), done, from, 6, queue.scaleXQueue(), queue.scaleYQueue(), queue.scaleZQueue());
        }
    }

    private void queueBlend(AzKeyframes frames, double done, float[] from, int index, AzAnimationPointQueue x, AzAnimationPointQueue y, AzAnimationPointQueue z) {
        if (frames == null) return;
        List<List<AzKeyframe>> axes = List.of(frames.x(), frames.y(), frames.z());
        AzAnimationPointQueue[] targets = {x, y, z};
        for (int i = 0; i < 3; i++) {
            double end = AzKeyframes.valueAt(axes.get(i), startOffset);
            targets[i].add(new AzAnimationPoint(null, done, transitionLength, from[index + i], end));
        }
    }

    public static class Builder<T> {
        private final AzAnimator<T> animator;
        private final String name;
        private double transitionLength;

        private Builder(AzAnimator<T> animator, String name) {
            this.animator = animator;
            this.name = name;
        }

        public Builder<T> setTransitionLength(double ticks) {
            this.transitionLength = ticks;
            return this;
        }

        public AzAnimationController<T> build() {
            return new AzAnimationController<>(name, animator, transitionLength);
        }
    }
}
