// Stand-in for Minecraft (net.minecraft.network.chat.Component, chat text): plain working replacement, not the real code.
package net.minecraft.network.chat;

public interface Component {

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key);
    }

    /**
     * The plain text: this component's own text (translated through the language) followed by its
     * siblings'.
     */
    String getString();
}
