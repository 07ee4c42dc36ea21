// Stand-in for AzureLib (AzAnimatorAccessor, the animator attached to an animatable): plain working replacement, not the real code.
package travelers.azurelib.common.animation;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The host attaches the animator to the entity object; here a weak map keyed by the object does
 * the same, so an entity that is gone drops its animator.
 */
public final class AzAnimatorAccessor {
    private static final Map<Object, AzAnimator<?>> ANIMATORS = new WeakHashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> AzAnimator<T> getOrNull(T animatable) {
        return animatable == null ? null : (AzAnimator<T>) ANIMATORS.get(animatable);
    }

    public static synchronized <T> void setAnimator(T animatable, AzAnimator<T> animator) {
        ANIMATORS.put(animatable, animator);
    }
}
