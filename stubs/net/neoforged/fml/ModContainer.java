// Stand-in for FML (net.neoforged.fml.ModContainer, a loaded mod's handle): plain working replacement, not the real code.
package net.neoforged.fml;

public class ModContainer {
    private final String modId;

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return this.modId;
    }
}
