// Stand-in for AzureLib (AzBakedModel, a loaded model's bone tree): plain working replacement, not the real code.
package travelers.azurelib.common.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * The top-level bones of a model and a by-name index of every bone.
 */
public class AzBakedModel {
    private final List<AzBone> topLevelBones;
    private final Map<String, AzBone> bonesByName = new HashMap<>();

    public AzBakedModel(List<AzBone> topLevelBones) {
        this.topLevelBones = topLevelBones;
        topLevelBones.forEach(this::index);
    }

    private void index(AzBone bone) {
        bonesByName.put(bone.getName(), bone);
        bone.getChildBones().forEach(this::index);
    }

    public List<AzBone> getTopLevelBones() {
        return topLevelBones;
    }

    public Map<String, AzBone> getBonesByName() {
        return bonesByName;
    }

    public Optional<AzBone> getBoneByName(String name) {
        return Optional.ofNullable(bonesByName.get(name));
    }
}
