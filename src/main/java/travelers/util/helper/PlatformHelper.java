/*
 * Registers values lazily and checks whether a mod is loaded, for NeoForge.
 */
package travelers.util.helper;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import java.util.LinkedHashSet;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.LoadingModList;

import travelers.util.helper.obj.TravelerRegistryObject;

public class PlatformHelper {

    public static final LinkedHashSet<TravelerRegistryObject<?>> registryMap = new LinkedHashSet<>();

    public static <T> Supplier<T> register(Registry<T> registry, ResourceLocation location, Supplier<T> value) {
        // Memoizing makes the supplier compute its value once, so the stored registry entry and
        // the returned supplier share one instance.
        value = Suppliers.memoize(value);
        registryMap.add(new TravelerRegistryObject<>(registry, location, value));
        return value;
    }

    public static boolean isModLoaded(String modId) {
        // Early in loading ModList is still null, so the mod id is matched case-insensitively
        // against LoadingModList instead.
        if (ModList.get() == null) {
            return LoadingModList.get().getMods().stream().anyMatch(modInfo -> modInfo.getModId().equalsIgnoreCase(modId));
        }
        return ModList.get().isLoaded(modId);
    }

}
