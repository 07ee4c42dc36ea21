// Stand-in for AzureLib (AzEasingUtil, eased interpolation of a point): plain working replacement, not the real code.
package travelers.azurelib.common.animation.easing;

import travelers.azurelib.common.animation.controller.keyframe.AzAnimationPoint;

public class AzEasingUtil {

    /**
     * The point's value at its current tick: the override easing if given, else the keyframe's
     * own, else linear. A zero-length point gives its end value.
     */
    public static double lerpWithOverride(AzAnimationPoint point, AzEasingType override) {
        AzEasingType easing = override;
        if (easing == null) {
            easing = point.keyframe() != null && point.keyframe().easingType() != null ? point.keyframe().easingType() : AzEasingType.LINEAR;
        }
        if (point.transitionLength() <= 0) {
            return point.animationEndValue();
        }
        double t = Math.max(0, Math.min(1, point.currentTick() / point.transitionLength()));
        double eased = easing.apply(t);
        return point.animationStartValue() + (point.animationEndValue() - point.animationStartValue()) * eased;
    }
}
