/*
 * Ties one registry to a mod namespace, so callers register entries by path alone.
 */
package travelers.util.helper;

import com.google.common.base.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public class TravelersRegistry<T> {

    private final Registry<T> registry;
    private final String modId;

    public TravelersRegistry(Registry<T> registry, String modId) {
        this.registry = registry;
        this.modId = modId;
    }

    public Supplier<T> register(String name, Supplier<T> supplier){
        // For example, modId "travelers" and name "gear" yield the id travelers:gear before
        // PlatformHelper stores the supplier.
        return PlatformHelper.register(registry, ResourceLocation.fromNamespaceAndPath(modId, name), supplier);
    }
}
