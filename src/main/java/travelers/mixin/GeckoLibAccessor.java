/*
 * Exposes GeckoLibCache's private static excluded-namespace set through a static accessor; Mixin
 * replaces the throwing body, which runs only if the accessor was not applied.
 */
package travelers.mixin;

import java.util.Set;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import software.bernie.geckolib.cache.GeckoLibCache;

@Mixin(value = GeckoLibCache.class)
public interface GeckoLibAccessor {
    @Accessor(value = "EXCLUDED_NAMESPACES")
    static Set<String> travelers$getExcludedNamespaces() {
        throw new UnsupportedOperationException();
    }
}
