// Stand-in for AzureLib (AzResourceCache, the base of the model and animation caches): plain working replacement, not the real code.
package travelers.azurelib.common.cache;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

/**
 * Loads JSON resources from the classpath (assets/namespace/path) on first request and keeps
 * them; namespaces in EXCLUDED_NAMESPACES are never loaded.
 */
public abstract class AzResourceCache<V> {
    public static final Set<String> EXCLUDED_NAMESPACES = ConcurrentHashMap.newKeySet();

    private final Map<ResourceLocation, V> loaded = new ConcurrentHashMap<>();

    protected abstract V bake(JsonObject json);

    /**
     * The baked resource, or null when it is missing or its namespace is excluded.
     */
    public V getNullable(ResourceLocation location) {
        if (location == null || EXCLUDED_NAMESPACES.contains(location.getNamespace())) {
            return null;
        }
        V value = loaded.get(location);
        if (value == null) {
            JsonObject json = readJson(location);
            if (json == null) return null;
            value = bake(json);
            loaded.put(location, value);
        }
        return value;
    }

    private static JsonObject readJson(ResourceLocation location) {
        String path = "assets/" + location.getNamespace() + "/" + location.getPath();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try (InputStream in = loader.getResourceAsStream(path)) {
            if (in == null) return null;
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("Could not read " + path, e);
        }
    }
}
