// Stand-in for Minecraft (Position, anything with double x/y/z): plain working replacement, not the real code.
package net.minecraft.core;

public interface Position {
    double x();

    double y();

    double z();
}
