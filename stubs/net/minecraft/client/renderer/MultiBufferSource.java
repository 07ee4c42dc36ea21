// Stand-in for Minecraft 1.21.1 (MultiBufferSource, buffers per render type): plain working replacement, not the real code.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    /**
     * Keeps, per render type, the vertices written since the last endBatch (position and colour),
     * so what a frame would draw can be read back; nothing reaches a screen.
     */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, RecordingBuffer> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return buffers.computeIfAbsent(renderType, t -> new RecordingBuffer());
        }

        public Map<RenderType, RecordingBuffer> getBuffers() {
            return buffers;
        }

    }

    class RecordingBuffer implements VertexConsumer {
        public record Vertex(float x, float y, float z, int color) {}

        private final List<Vertex> vertices = new ArrayList<>();

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            vertices.add(new Vertex(x, y, z, 0xFFFFFFFF));
            return this;
        }

        @Override
        public VertexConsumer setColor(int red, int green, int blue, int alpha) {
            if (!vertices.isEmpty()) {
                Vertex last = vertices.remove(vertices.size() - 1);
                vertices.add(new Vertex(last.x(), last.y(), last.z(), (alpha & 255) << 24 | (red & 255) << 16 | (green & 255) << 8 | (blue & 255)));
            }
            return this;
        }

        public List<Vertex> getVertices() {
            return vertices;
        }
    }
}
