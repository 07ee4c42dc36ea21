// Stand-in for AzureLib (AzAnimationPoint, one axis' sample for this frame): plain working replacement, not the real code.
package travelers.azurelib.common.animation.controller.keyframe;

/**
 * A point within a keyframe (or a transition): currentTick of transitionLength ticks done, going
 * from animationStartValue to animationEndValue. keyframe is null for transitions.
 */
public record AzAnimationPoint(AzKeyframe keyframe, double currentTick, double transitionLength,
                               double animationStartValue, double animationEndValue) {
}
