// Stand-in for AzureLib (NeoForgeAzureLibMod, AzureLib's start on NeoForge): plain working replacement, not the real code.
package travelers.azurelib.neoforge;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/**
 * On the host this registers AzureLib's own networking and resource reloads on the mod bus. Here
 * models and animations load on first use (AzResourceCache) and commands go straight to the
 * client animator (AzCommand), so there is nothing to register. It is AzureLib's mod
 * class: a start that loads AzureLib beside the mods that depend on it constructs it (nothing to do).
 */
@Mod("azurelib")
public class NeoForgeAzureLibMod {
    public static void initialize(IEventBus bus) {
    }
}
