// Stand-in for Minecraft (net.minecraft.network.chat.Style, a component's colour): plain working replacement, not the real code.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Holds only the colour, the one formatting the callers apply.
 */
public final class Style {
    public static final Style EMPTY = new Style(null);

    private final ChatFormatting color;

    private Style(ChatFormatting color) {
        this.color = color;
    }

    public Style applyFormat(ChatFormatting format) {
        return new Style(format);
    }
}
