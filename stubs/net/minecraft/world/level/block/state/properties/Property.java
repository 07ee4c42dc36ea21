// Stand-in for Minecraft (Property, a named block state property): plain working replacement, not the real code.
package net.minecraft.world.level.block.state.properties;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
