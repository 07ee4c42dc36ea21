// Stand-in for Minecraft (net.minecraft.ChatFormatting, the chat colours): plain working replacement, not the real code.
package net.minecraft;

public enum ChatFormatting {
    GRAY('7'),
    RED('c');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + this.code;
    }
}
