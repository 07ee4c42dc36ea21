// Stand-in for Minecraft 1.21.1 (RenderType, how a buffer is drawn): plain working replacement, not the real code.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/**
 * A named render type; the texture is kept for the entity types. Nothing is drawn with it.
 */
public class RenderType {
    private final String name;
    private final ResourceLocation texture;

    protected RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    public static RenderType entityTranslucent(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture);
    }

    public static RenderType debugLineStrip(double width) {
        return new RenderType("debug_line_strip " + width, null);
    }

    public static RenderType debugFilledBox() {
        return new RenderType("debug_filled_box", null);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType other && name.equals(other.name) && java.util.Objects.equals(texture, other.texture);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(name, texture);
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }
}
