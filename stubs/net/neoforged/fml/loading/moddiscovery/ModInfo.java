// Stand-in for FML (net.neoforged.fml.loading.moddiscovery.ModInfo, one mod found by the loader): plain working replacement, not the real code.
package net.neoforged.fml.loading.moddiscovery;

public class ModInfo {
    private final String modId;

    public ModInfo(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return this.modId;
    }
}
