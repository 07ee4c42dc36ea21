// Stand-in for AzureLib (ConfigFormats, the config file formats): plain working replacement, not the real code.
package travelers.azurelib.common.config.format;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * Only a JSON format exists in this stub, while AzureLib's config also offers other file formats.
 */
public class ConfigFormats {

    /**
     * A flat JSON object of field name to value (booleans, numbers, strings).
     */
    public static IConfigFormatHandler json() {
        return new IConfigFormatHandler() {
            private final Gson gson = new GsonBuilder().setPrettyPrinting().create();

            @Override
            public String fileExtension() {
                return "json";
            }

            @Override
            public Map<String, Object> read(String content) {
                Map<String, Object> values = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(content).getAsJsonObject().entrySet()) {
                    if (!entry.getValue().isJsonPrimitive()) continue;
                    JsonPrimitive p = entry.getValue().getAsJsonPrimitive();
                    values.put(entry.getKey(), p.isBoolean() ? p.getAsBoolean() : p.isNumber() ? (Object) p.getAsDouble() : p.getAsString());
                }
                return values;
            }

            @Override
            public String write(Map<String, Object> values) {
                JsonObject object = new JsonObject();
                values.forEach((key, value) -> {
                    if (value instanceof Boolean b) object.addProperty(key, b);
                    else if (value instanceof Number n) object.addProperty(key, n);
                    else object.addProperty(key, String.valueOf(value));
                });
                return gson.toJson(object);
            }
        };
    }
}
