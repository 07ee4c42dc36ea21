// Stand-in for Minecraft 1.21.1 (net.minecraft.network.syncher.EntityDataSerializers, the serializers the code names): plain working replacement, not the real code.
package net.minecraft.network.syncher;

import org.joml.Vector3f;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Boolean> BOOLEAN = value -> value;
    public static final EntityDataSerializer<Float> FLOAT = value -> value;
    public static final EntityDataSerializer<Vector3f> VECTOR3 = Vector3f::new;
}
