// Stand-in for Minecraft 1.21.1 (GameRenderer, only its camera): plain working replacement, not the real code.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera mainCamera = new Camera();

    public Camera getMainCamera() {
        return mainCamera;
    }
}
