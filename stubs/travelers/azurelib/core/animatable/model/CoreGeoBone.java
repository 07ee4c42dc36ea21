// Stand-in for AzureLib (CoreGeoBone, the read view of a model bone): plain working replacement, not the real code.
package travelers.azurelib.core.animatable.model;

public interface CoreGeoBone {

    float getRotX();

    float getRotY();

    float getRotZ();
}
