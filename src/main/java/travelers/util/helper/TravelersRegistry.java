package travelers.util.helper;

import com.google.common.base.Supplier;

import net.minecraft.class_2378;
import net.minecraft.class_2960;

public class TravelersRegistry<T> {

    private final class_2378<T> registry;
    private final String modId;

    public TravelersRegistry(class_2378<T> registry, String modId) {
        this.registry = registry;
        this.modId = modId;
    }

    /**
     * The id is built from the modId given at construction and the name; registration goes through
     * PlatformHelper and is deferred.
     */
    public Supplier<T> register(String name, Supplier<T> supplier){
        return PlatformHelper.register(registry, class_2960.method_60655(modId, name), supplier);
    }
}
