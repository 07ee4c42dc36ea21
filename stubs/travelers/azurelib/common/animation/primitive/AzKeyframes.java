// Stand-in for AzureLib (the keyframe stack of one channel of one bone): plain working replacement, not the real code.
package travelers.azurelib.common.animation.primitive;

import java.util.List;

import travelers.azurelib.common.animation.controller.keyframe.AzAnimationPoint;
import travelers.azurelib.common.animation.controller.keyframe.AzKeyframe;

/**
 * Keyframes per axis, each list running from tick 0 in order.
 */
public record AzKeyframes(List<AzKeyframe> x, List<AzKeyframe> y, List<AzKeyframe> z) {

    /**
     * The point of one axis at the given tick: the keyframe covering it and the ticks done within
     * it; past the end, the last keyframe completed.
     */
    public static AzAnimationPoint pointAt(List<AzKeyframe> frames, double tick) {
        double start = 0;
        for (AzKeyframe frame : frames) {
            if (tick < start + frame.length()) {
                return new AzAnimationPoint(frame, tick - start, frame.length(), frame.startValue(), frame.endValue());
            }
            start += frame.length();
        }
        AzKeyframe last = frames.get(frames.size() - 1);
        return new AzAnimationPoint(last, last.length(), last.length(), last.startValue(), last.endValue());
    }

    public static double valueAt(List<AzKeyframe> frames, double tick) {
        AzAnimationPoint point = pointAt(frames, tick);
        return travelers.azurelib.common.animation.easing.AzEasingUtil.lerpWithOverride(point, null);
    }
}
