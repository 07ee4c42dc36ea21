// Stand-in for Minecraft (AbortableIterationConsumer, a visitor that may stop a walk): plain working replacement, not the real code.
package net.minecraft.util;

@FunctionalInterface
public interface AbortableIterationConsumer<T> {
    AbortableIterationConsumer.Continuation accept(T value);

    enum Continuation {
        CONTINUE,
        ABORT;

        public boolean shouldAbort() {
            return this == ABORT;
        }
    }
}
