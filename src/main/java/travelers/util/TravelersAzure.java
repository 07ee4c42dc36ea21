/*
 * Registers the mod's JSON config with AzureLib and excludes mod ids from AzureLib's resource
 * cache.
 */
package travelers.util;

import travelers.TravelersConfig;
import travelers.azurelib.AzureLibMod;
import travelers.azurelib.common.cache.AzResourceCache;
import travelers.azurelib.common.config.format.ConfigFormats;

public class TravelersAzure {

    public static TravelersConfig config;

    /**
     * The config field stays null until this has run once.
     */
    public static void init() {
        config = AzureLibMod.registerConfig(TravelersConfig.class, ConfigFormats.json()).getConfigInstance();
    }

    public static void disableMod(String modId) {
        AzResourceCache.EXCLUDED_NAMESPACES.add(modId);
    }
}
