// Stand-in for AzureLib (AzBakedAnimations, the animations of one animation file): plain working replacement, not the real code.
package travelers.azurelib.common.animation.primitive;

import java.util.Map;

public record AzBakedAnimations(Map<String, AzBakedAnimation> animations) {

    public AzBakedAnimation getAnimation(String name) {
        return animations.get(name);
    }
}
