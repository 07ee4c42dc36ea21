package travelers.util.helper.obj;

import com.google.common.base.Supplier;

import net.minecraft.class_2378;
import net.minecraft.class_2960;

/**
 * Pairs a registry and id with the supplier that creates the value.
 */
public record TravelerRegistryObject<T>(class_2378<? extends T> registry, class_2960 location, Supplier<T> supplier) {
}
