/*
 * Mixin into GeckoLibCache that adds the disabled mod ids to the cache's excluded-namespace set
 * when that class is initialized.
 */
package travelers.mixin;

import java.util.Set;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

import software.bernie.geckolib.cache.GeckoLibCache;

import travelers.util.TravelersUtil;

@Mixin(value = GeckoLibCache.class)
public class GeckoCacheMixin {

    @Shadow @Final private static Set<String> EXCLUDED_NAMESPACES;

    static {
        // Runs within GeckoLibCache's own static initialization, as Mixin merges static blocks
        // into the target class.
        EXCLUDED_NAMESPACES.addAll(TravelersUtil.getDisabledModIds());
    }
    
    @Unique
    private static Set<String> travelers$getExcludedNamespacesInternal() {
        return EXCLUDED_NAMESPACES;
    }
}
