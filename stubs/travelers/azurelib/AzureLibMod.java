// Stand-in for AzureLib (AzureLibMod, config registration): plain working replacement, not the real code.
package travelers.azurelib;

import travelers.azurelib.common.config.ConfigHolder;
import travelers.azurelib.common.config.format.IConfigFormatHandler;

public class AzureLibMod {
    /**
     * Creates the config with its defaults and loads config/&lt;id&gt;.&lt;ext&gt; into it (writing the file
     * when missing). Registering again reloads the file into a fresh instance.
     */
    public static <T> ConfigHolder<T> registerConfig(Class<T> configClass, IConfigFormatHandler formatFactory) {
        return new ConfigHolder<>(configClass, formatFactory);
    }
}
