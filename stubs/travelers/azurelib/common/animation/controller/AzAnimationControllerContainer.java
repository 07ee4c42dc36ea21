// Stand-in for AzureLib (AzAnimationControllerContainer, an animator's controllers): plain working replacement, not the real code.
package travelers.azurelib.common.animation.controller;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Controllers by name, in the order they were added (the first is the default for root plays).
 */
public class AzAnimationControllerContainer<T> {
    private final Map<String, AzAnimationController<T>> controllers = new LinkedHashMap<>();

    @SafeVarargs
    public final void add(AzAnimationController<T>... toAdd) {
        for (AzAnimationController<T> controller : toAdd) {
            controllers.put(controller.name(), controller);
        }
    }

    public AzAnimationController<T> getOrNull(String name) {
        return controllers.get(name);
    }

    public Collection<AzAnimationController<T>> getAll() {
        return controllers.values();
    }
}
