// Stand-in for NeoForge (net.neoforged.api.distmarker.Dist, the physical side): plain working replacement, not the real code.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
