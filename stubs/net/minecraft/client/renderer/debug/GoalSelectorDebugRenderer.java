// Stand-in for Minecraft 1.21.1 (GoalSelectorDebugRenderer, a vanilla debug overlay): plain working replacement, not the real code.
package net.minecraft.client.renderer.debug;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;

/**
 * The vanilla overlay is not rebuilt: it draws nothing.
 */
public class GoalSelectorDebugRenderer implements DebugRenderer.SimpleDebugRenderer {
    @Override
    public void render(PoseStack poseStack, MultiBufferSource bufferSource, double camX, double camY, double camZ) {
    }
}
