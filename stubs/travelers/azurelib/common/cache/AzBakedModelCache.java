// Stand-in for AzureLib (AzBakedModelCache, models read from .geo.json files): plain working replacement, not the real code.
package travelers.azurelib.common.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import travelers.azurelib.common.model.AzBakedModel;
import travelers.azurelib.common.model.AzBone;

/**
 * Reads the bones of a Bedrock geometry file: name, parent, pivot and rotation (degrees). As on
 * the host, X pivots and X/Y rotations are mirrored into the game's axes. Cubes are not read
 * (nothing is drawn).
 */
public class AzBakedModelCache extends AzResourceCache<AzBakedModel> {
    private static final AzBakedModelCache INSTANCE = new AzBakedModelCache();

    public static AzBakedModelCache getInstance() {
        return INSTANCE;
    }

    @Override
    protected AzBakedModel bake(JsonObject json) {
        JsonObject geometry = json.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        Map<String, AzBone> byName = new HashMap<>();
        List<AzBone> topLevel = new ArrayList<>();
        JsonArray bones = geometry.has("bones") ? geometry.getAsJsonArray("bones") : new JsonArray();
        for (JsonElement element : bones) {
            JsonObject b = element.getAsJsonObject();
            AzBone parent = b.has("parent") ? byName.get(b.get("parent").getAsString()) : null;
            float[] pivot = vector(b, "pivot");
            float[] rotation = vector(b, "rotation");
            AzBone bone = new AzBone(parent, b.get("name").getAsString(), -pivot[0], pivot[1], pivot[2],
                    (float) Math.toRadians(-rotation[0]), (float) Math.toRadians(-rotation[1]), (float) Math.toRadians(rotation[2]));
            bone.saveInitialSnapshot();
            byName.put(bone.getName(), bone);
            if (parent == null) {
                topLevel.add(bone);
            } else {
                parent.getChildBones().add(bone);
            }
        }
        return new AzBakedModel(topLevel);
    }

    private static float[] vector(JsonObject object, String key) {
        if (!object.has(key)) return new float[3];
        JsonArray array = object.getAsJsonArray(key);
        return new float[]{array.get(0).getAsFloat(), array.get(1).getAsFloat(), array.get(2).getAsFloat()};
    }
}
