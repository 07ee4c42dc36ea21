// Stand-in for FML (net.neoforged.fml.ModContainer, a loaded mod's handle): plain working replacement, not the real code.
package net.neoforged.fml;

public class ModContainer {

    public ModContainer(String modId) {
    }

}
