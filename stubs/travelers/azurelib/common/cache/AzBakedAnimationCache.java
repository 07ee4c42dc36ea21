// Stand-in for AzureLib (AzBakedAnimationCache, animations read from .animation.json files): plain working replacement, not the real code.
package travelers.azurelib.common.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import travelers.azurelib.common.animation.controller.keyframe.AzKeyframe;
import travelers.azurelib.common.animation.easing.AzEasingType;
import travelers.azurelib.common.animation.primitive.AzBakedAnimation;
import travelers.azurelib.common.animation.primitive.AzBakedAnimations;
import travelers.azurelib.common.animation.primitive.AzBoneAnimation;
import travelers.azurelib.common.animation.primitive.AzKeyframes;

/**
 * Reads Bedrock animation files: per animation its animation_length (seconds) and per bone the
 * rotation (degrees), position (pixels) and scale channels, each a fixed vector or a map from
 * time in seconds to a vector or to {"vector": [...], "easing": "..."}. Numbers only, no Molang.
 * Times become ticks (20 per second), rotations radians with X and Y mirrored, positions with X
 * mirrored, as on the host.
 */
public class AzBakedAnimationCache extends AzResourceCache<AzBakedAnimations> {
    private static final AzBakedAnimationCache INSTANCE = new AzBakedAnimationCache();

    public static AzBakedAnimationCache getInstance() {
        return INSTANCE;
    }

    @Override
    protected AzBakedAnimations bake(JsonObject json) {
        Map<String, AzBakedAnimation> animations = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("animations").entrySet()) {
            JsonObject animation = entry.getValue().getAsJsonObject();
            Map<String, AzBoneAnimation> boneAnimations = new HashMap<>();
            double[] lastTime = {0};
            if (animation.has("bones")) {
                for (Map.Entry<String, JsonElement> bone : animation.getAsJsonObject("bones").entrySet()) {
                    JsonObject channels = bone.getValue().getAsJsonObject();
                    boneAnimations.put(bone.getKey(), new AzBoneAnimation(bone.getKey(),
                            channel(channels.get("rotation"), new double[]{-1, -1, 1}, true, lastTime),
                            channel(channels.get("position"), new double[]{-1, 1, 1}, false, lastTime),
                            channel(channels.get("scale"), new double[]{1, 1, 1}, false, lastTime)));
                }
            }
            double seconds = animation.has("animation_length") ? animation.get("animation_length").getAsDouble() : lastTime[0];
            // Unlike AzureLib, which also reads each animation's loop mode and its sound, particle
            // and instruction keyframes, this stub keeps only the length and the bone channels.
            animations.put(entry.getKey(), new AzBakedAnimation(entry.getKey(), seconds * 20, boneAnimations));
        }
        return new AzBakedAnimations(animations);
    }

    private static AzKeyframes channel(JsonElement element, double[] sign, boolean degrees, double[] lastTime) {
        if (element == null) return null;
        TreeMap<Double, double[]> values = new TreeMap<>();
        Map<Double, AzEasingType> easings = new HashMap<>();
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> frame : element.getAsJsonObject().entrySet()) {
                double time = Double.parseDouble(frame.getKey());
                JsonElement value = frame.getValue();
                if (value.isJsonObject()) {
                    JsonObject object = value.getAsJsonObject();
                    easings.put(time, AzEasingType.fromString(object.has("easing") ? object.get("easing").getAsString() : null));
                    value = object.has("vector") ? object.get("vector") : object.get("post");
                }
                values.put(time, vector(value, sign, degrees));
                lastTime[0] = Math.max(lastTime[0], time);
            }
        } else {
            values.put(0d, vector(element, sign, degrees));
        }
        List<List<AzKeyframe>> axes = List.of(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        double previousTime = 0;
        double[] previous = values.firstEntry().getValue();
        for (Map.Entry<Double, double[]> frame : values.entrySet()) {
            AzEasingType easing = easings.getOrDefault(frame.getKey(), AzEasingType.LINEAR);
            for (int i = 0; i < 3; i++) {
                axes.get(i).add(new AzKeyframe((frame.getKey() - previousTime) * 20, previous[i], frame.getValue()[i], easing));
            }
            previousTime = frame.getKey();
            previous = frame.getValue();
        }
        return new AzKeyframes(axes.get(0), axes.get(1), axes.get(2));
    }

    private static double[] vector(JsonElement value, double[] sign, boolean degrees) {
        double[] v = new double[3];
        for (int i = 0; i < 3; i++) {
            // Each value must be a plain number, since a Molang expression string fails here with
            // a NumberFormatException, whereas AzureLib evaluates Molang expressions in keyframes.
            double raw = value.isJsonArray() ? value.getAsJsonArray().get(i).getAsDouble() : value.getAsDouble();
            v[i] = sign[i] * (degrees ? Math.toRadians(raw) : raw);
        }
        return v;
    }
}
