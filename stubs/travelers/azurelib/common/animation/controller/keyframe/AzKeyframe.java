// Stand-in for AzureLib (AzKeyframe, one keyframe of one axis): plain working replacement, not the real code.
package travelers.azurelib.common.animation.controller.keyframe;

import travelers.azurelib.common.animation.easing.AzEasingType;

/**
 * Moves one axis from startValue to endValue over length ticks with the given easing.
 */
public record AzKeyframe(double length, double startValue, double endValue, AzEasingType easingType) {
}
