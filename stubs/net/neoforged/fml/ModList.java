// Stand-in for FML (net.neoforged.fml.ModList, the loaded mods): plain working replacement, not the real code.
package net.neoforged.fml;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.neoforged.fml.loading.moddiscovery.ModInfo;

/**
 * Absent (get() is null) until the start calls of(...) with the loaded mods.
 */
public class ModList {
    private static ModList INSTANCE;

    private final Set<String> modIds = new HashSet<>();

    private ModList(List<ModInfo> mods) {
        for (ModInfo mod : mods) {
            this.modIds.add(mod.getModId());
        }
    }

    public static ModList of(List<ModInfo> mods) {
        INSTANCE = new ModList(mods);
        return INSTANCE;
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return this.modIds.contains(modId);
    }
}
