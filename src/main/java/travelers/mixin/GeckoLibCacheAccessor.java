/*
 * Mixin accessor that exposes GeckoLibCache's static EXCLUDED_NAMESPACES set so other code can
 * read it.
 */
package travelers.mixin;

import java.util.Set;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import software.bernie.geckolib.cache.GeckoLibCache;

@Mixin(GeckoLibCache.class)
public interface GeckoLibCacheAccessor {
    @Accessor("EXCLUDED_NAMESPACES")
    static Set<String> getExcludedNamespaces() {
        // This body never runs, because Mixin replaces the static accessor's body with the field
        // read.
        throw new AssertionError();
    }
}
