// Stand-in for AzureLib (AzEasingType, a named easing curve): plain working replacement, not the real code.
package travelers.azurelib.common.animation.easing;

import java.util.function.DoubleUnaryOperator;

/**
 * Maps the done fraction t (0..1) of a keyframe to the eased fraction.
 */
public record AzEasingType(String name, DoubleUnaryOperator curve) {
    public static final AzEasingType LINEAR = new AzEasingType("linear", t -> t);
    public static final AzEasingType STEP = new AzEasingType("step", t -> t < 1 ? 0 : 1);
    public static final AzEasingType EASE_IN_SINE = new AzEasingType("easeinsine", t -> 1 - Math.cos(t * Math.PI / 2));
    public static final AzEasingType EASE_OUT_SINE = new AzEasingType("easeoutsine", t -> Math.sin(t * Math.PI / 2));
    public static final AzEasingType EASE_IN_OUT_SINE = new AzEasingType("easeinoutsine", t -> -(Math.cos(Math.PI * t) - 1) / 2);

    /**
     * Unknown or missing names give LINEAR.
     */
    public static AzEasingType fromString(String name) {
        if (name == null) return LINEAR;
        for (AzEasingType type : new AzEasingType[]{LINEAR, STEP, EASE_IN_SINE, EASE_OUT_SINE, EASE_IN_OUT_SINE}) {
            if (type.name.equalsIgnoreCase(name)) return type;
        }
        return LINEAR;
    }

    public double apply(double t) {
        return curve.applyAsDouble(t);
    }
}
