/*
 * Draws debug overlays for entity paths, each entry kept for up to five seconds and keyed by
 * entity id. addPath stores a path with its creation time. Each render call draws every stored
 * path and then drops finished or expired entries. For each path it draws a hue-graded line strip
 * through the nodes, a pillar at the target, a marker per node, floating labels at key nodes, and,
 * when the path carries search data, spheres for the closed and open sets. Anything farther than
 * 80 blocks from the camera is skipped.
 */
package travelers.client.debug;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.Util;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.util.Mth;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.debug.DebugRenderer;

import travelers.TravelersDebug;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;

public class TravelersPathfindingRenderer implements DebugRenderer.SimpleDebugRenderer {

    /**
     * Milliseconds, compared against the Util.getMillis timestamps taken in addPath.
     */
    private static final long LIFETIME = 5000;

    /**
     * A concurrent map lets render iterate and prune while addPath writes, without a
     * ConcurrentModificationException. There is one entry per entity id.
     */
    private final Map<Integer, PathData> paths = new ConcurrentHashMap<>();

    /**
     * A second call for the same entity id replaces its earlier path and restarts its five-second
     * lifetime.
     */
    public void addPath(int entityId, TravelersPath path, float maxNodeDistance) {
        paths.put(entityId, new PathData(path, maxNodeDistance, Util.getMillis()));
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, double camX, double camY, double camZ) {
        if (paths.isEmpty()) return;

        long now = Util.getMillis();

        for (PathData data : paths.values()) {
            renderPath(poseStack, buffer, data, true, true, camX, camY, camZ);
        }

        // Pruning runs after drawing, so a path that is done or expired is still drawn once. It
        // also runs when TravelersDebug.debugPath is off, which keeps the map from growing while
        // overlays are hidden.
        paths.entrySet().removeIf(entry -> entry.getValue().path.isDone()
                || now - entry.getValue().created > LIFETIME);
    }

    private static void renderPath(PoseStack poseStack, MultiBufferSource buffer, PathData pathData, boolean showVisitedSquares, boolean showLines, double camX, double camY, double camZ) {
        // This flag is read on every frame, so turning it on or off takes effect immediately.
        if (!TravelersDebug.debugPath) return;
        TravelersPath travelersPath = pathData.path;

        renderPathLine(poseStack, buffer.getBuffer(RenderType.debugLineStrip(6.0D)), travelersPath, camX, camY, camZ);

        BlockPos targetPos = travelersPath.getTarget();
        float targetDist = distanceToCamera(targetPos, camX, camY, camZ);

        // The target pillar is drawn only within 80 blocks, the same cutoff used for the nodes.
        if (targetDist <= (80.0F)) {
            renderPillar(poseStack, buffer, targetPos, camX, camY, camZ, 0F, 1F, 0F, 0.6F);
        }

        for (int i = 0; i < travelersPath.getNodeCount(); i++) {
            TravelersNode node = travelersPath.getNode(i);

            float dist = distanceToCamera(node.asBlockPos(), camX, camY, camZ);
            if (dist > (80.0F)) continue;

            // The marker sits at the horizontal block centre, 0.1 above the block's base. It is
            // expressed relative to the camera because the helper boxes take camera-relative
            // coordinates.
            double dx = node.x + 0.5D - camX;
            double dy = node.y + 0.1D - camY;
            double dz = node.z + 0.5D - camZ;

            // The start node takes precedence. If the next-node index is 0, node 0 still gets the
            // green cube rather than the yellow diamond.
            if (i == 0) {
                renderSphere(poseStack, buffer, dx, dy, dz, 0.3F, 0F, 1F, 0F, 0.8F);
            }
            else if (i == travelersPath.getNextNodeIndex()) {
                renderDiamond(poseStack, buffer, dx, dy, dz, 0.35F, 1F, 0.85F, 0F, 0.9F);
            }
            else {
                renderDisc(poseStack, buffer, dx, dy, dz, 0.25F, 0.2F, 0.6F, 1F, 0.7F);
            }

            if (showLines) {
                // Label only the first, the last and nodes where the node type changes
                boolean keyNode = i == 0 || i == travelersPath.getNodeCount() - 1 || i > 0 && !travelersPath.getNode(i - 1).type.equals(node.type);

                if (keyNode) {
                    // Locale.ROOT keeps the decimal point fixed whatever the system locale, so a
                    // malus of 1.5 prints as "1.50".
                    String label = node.type + " | " + String.format(Locale.ROOT, "%.2f", node.costMalus);

                    DebugRenderer.renderFloatingText(
                            poseStack,
                            buffer,
                            label,
                            node.x + 0.5D,
                            node.y + 0.9D,
                            node.z + 0.5D,
                            0xFFFFFFFF,
                            0.02F,
                            true,
                            0.0F,
                            true
                    );
                }
            }
        }

        // Closed-set nodes are drawn as reddish cubes and open-set nodes as cyan cubes. Neither
        // set has a distance cutoff.
        if (showVisitedSquares && travelersPath.debugData() != null) {
            for (TravelersNode node : travelersPath.debugData().closedSet()) {
                renderSphere(poseStack, buffer, node.x + 0.5D - camX, node.y + 0.1D - camY, node.z + 0.5D - camZ, 0.15F, 1F, 0.3F, 0.3F, 0.5F);
            }
            for (TravelersNode node : travelersPath.debugData().openSet()) {
                renderSphere(poseStack, buffer, node.x + 0.5D - camX, node.y + 0.1D - camY, node.z + 0.5D - camZ, 0.15F, 0.3F, 1F, 1F, 0.5F);
            }
        }
    }

    private static void renderPathLine(PoseStack poseStack, VertexConsumer vertexConsumer, TravelersPath path, double camX, double camY, double camZ) {
        for (int i = 0; i < path.getNodeCount(); ++i) {
            TravelersNode node = path.getNode(i);
            float dist = distanceToCamera(node.asBlockPos(), camX, camY, camZ);
            // Nodes beyond 80 blocks add no vertex, so the strip joins the nearest remaining
            // visible nodes directly.
            if (!(dist > 80)) {
                // Hue runs from 0 toward 1 along the path. With 4 nodes, node 2 gets hue 0.5,
                // which hsvToRgb turns into cyan (0, 255, 255) before it is unpacked into
                // channels.
                float hue = (float) i / path.getNodeCount();
                int color = Mth.hsvToRgb(hue, 1.0F, 1.0F);
                int red = (color >> 16) & 255;
                int green = (color >> 8) & 255;
                int blue = color & 255;

                vertexConsumer.addVertex(poseStack.last().pose(),
                        (float) (node.x - camX + 0.5D),
                        (float) (node.y - camY + 0.5D),
                        (float) (node.z - camZ + 0.5D)
                ).setColor(red, green, blue, 255);
            }
        }
    }

    /**
     * Measures from the block centre. For block (0,0,0) and a camera at (3.5,4.5,0.5), dx = -3, dy
     * = -4, dz = 0, giving 5.
     */
    private static float distanceToCamera(BlockPos pos, double camX, double camY, double camZ) {
        double dx = pos.getX() + 0.5D - camX;
        double dy = pos.getY() + 0.5D - camY;
        double dz = pos.getZ() + 0.5D - camZ;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    private static void renderDisc(PoseStack stack, MultiBufferSource buf, double x, double y, double z, float radius, float r, float g, float b, float a) {
        // A flat box 2*radius wide and 0.02 tall, lying at y.
        DebugRenderer.renderFilledBox(stack, buf, new AABB(x - radius, y, z - radius, x + radius, y + 0.02D, z + radius), r, g, b, a);
    }

    private static void renderSphere(PoseStack stack, MultiBufferSource buf, double x, double y, double z, float radius, float r, float g, float b, float a) {
        DebugRenderer.renderFilledBox(stack, buf, new AABB(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius), r, g, b, a);
    }

    private static void renderDiamond(PoseStack stack, MultiBufferSource buf, double x, double y, double z, float size, float r, float g, float b, float a) {
        // For size 0.35 the box spans from 0.1 below y to 0.525 above it.
        AABB aabb = new AABB(
                x - size,
                y - 0.1D,
                z - size,
                x + size,
                y + size * 1.5D,
                z + size
        );
        DebugRenderer.renderFilledBox(stack, buf, aabb, r, g, b, a);
    }

    private static void renderPillar(PoseStack stack, MultiBufferSource buf, BlockPos pos, double camX, double camY, double camZ, float r, float g, float b, float a) {
        // A 0.5-wide column centred on the block and 2 blocks tall from its base. Unlike the other
        // helpers it takes a BlockPos and subtracts the camera position itself.
        AABB aabb = new AABB(
                pos.getX() + 0.25D - camX,
                pos.getY() - camY,
                pos.getZ() + 0.25D - camZ,
                pos.getX() + 0.75D - camX,
                pos.getY() + 2.0D - camY,
                pos.getZ() + 0.75D - camZ
        );

        DebugRenderer.renderFilledBox(stack, buf, aabb, r, g, b, a);
    }

    /**
     * maxNodeDistance is the one given to addPath; created is the time the entry was
     * added, in milliseconds.
     */
    private record PathData(TravelersPath path, float maxNodeDistance, long created) {
    }
}
