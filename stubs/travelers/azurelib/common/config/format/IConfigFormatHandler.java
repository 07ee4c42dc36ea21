// Stand-in for AzureLib (IConfigFormatHandler, a config file format): plain working replacement, not the real code.
package travelers.azurelib.common.config.format;

import java.util.Map;

public interface IConfigFormatHandler {
    String fileExtension();

    Map<String, Object> read(String content);

    String write(Map<String, Object> values);
}
