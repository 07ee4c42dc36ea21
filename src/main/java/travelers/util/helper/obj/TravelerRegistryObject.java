/*
 * Groups a registry, the resource location of one entry, and the supplier producing that entry.
 */
package travelers.util.helper.obj;

import com.google.common.base.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public record TravelerRegistryObject<T>(Registry<? extends T> registry, ResourceLocation location, Supplier<T> supplier) {
}
