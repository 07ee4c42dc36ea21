// Stand-in for AzureLib (Color, an ARGB colour): plain working replacement, not the real code.
package travelers.azurelib.core.object;

public class Color {
    private final int argb;

    public Color(int argb) {
        this.argb = argb;
    }

    public float getAlphaFloat() {
        return ((argb >> 24) & 0xFF) / 255f;
    }

    public float getRedFloat() {
        return ((argb >> 16) & 0xFF) / 255f;
    }

    public float getGreenFloat() {
        return ((argb >> 8) & 0xFF) / 255f;
    }

    public float getBlueFloat() {
        return (argb & 0xFF) / 255f;
    }
}
