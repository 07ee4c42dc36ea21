// Stand-in for AzureLib (AzAnimatorConfig, an animator's settings): plain working replacement, not the real code.
package travelers.azurelib.common.animation;

public record AzAnimatorConfig(boolean playAnimationsWhileGamePaused) {

    public static AzAnimatorConfig defaultConfig() {
        return new AzAnimatorConfig(false);
    }

    public boolean shouldPlayAnimationsWhileGamePaused() {
        return playAnimationsWhileGamePaused;
    }
}
