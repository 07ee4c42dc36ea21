// Stand-in for FML (net.neoforged.fml.loading.LoadingModList, the mods found before loading): plain working replacement, not the real code.
package net.neoforged.fml.loading;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.loading.moddiscovery.ModInfo;

/**
 * One list for the run; the start adds a ModInfo for each mod it loads.
 */
public class LoadingModList {
    private static final LoadingModList INSTANCE = new LoadingModList();

    private final List<ModInfo> mods = new ArrayList<>();

    public static LoadingModList get() {
        return INSTANCE;
    }

    public List<ModInfo> getMods() {
        return this.mods;
    }
}
