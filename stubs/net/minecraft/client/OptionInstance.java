// Stand-in for Minecraft 1.21.1 (net.minecraft.client.OptionInstance, one client option): plain working replacement, not the real code.
package net.minecraft.client;

public class OptionInstance<T> {
    private T value;

    public OptionInstance(T initialValue) {
        this.value = initialValue;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
