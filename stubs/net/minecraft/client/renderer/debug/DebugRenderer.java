// Stand-in for Minecraft 1.21.1 (DebugRenderer, the debug overlays and their box/text helpers): plain working replacement, not the real code.
package net.minecraft.client.renderer.debug;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.AABB;

public class DebugRenderer {

    /**
     * Writes the box's 8 corners to the debug filled box buffer in the given colour.
     */
    public static void renderFilledBox(PoseStack poseStack, MultiBufferSource bufferSource, AABB box, float red, float green, float blue, float alpha) {
        VertexConsumer consumer = bufferSource.getBuffer(RenderType.debugFilledBox());
        for (int i = 0; i < 8; i++) {
            float x = (float) ((i & 1) == 0 ? box.minX : box.maxX);
            float y = (float) ((i & 2) == 0 ? box.minY : box.maxY);
            float z = (float) ((i & 4) == 0 ? box.minZ : box.maxZ);
            consumer.addVertex(poseStack.last().pose(), x, y, z).setColor(red, green, blue, alpha);
        }
    }

    /**
     * Text is not drawn (fonts are not part of the stand-in).
     */
    public static void renderFloatingText(PoseStack poseStack, MultiBufferSource bufferSource, String text, double x, double y, double z,
                                          int color, float scale, boolean center, float xOffset, boolean transparent) {
    }

    public interface SimpleDebugRenderer {
        void render(PoseStack poseStack, MultiBufferSource bufferSource, double camX, double camY, double camZ);
    }
}
