// Stand-in for Minecraft (net.minecraft.network.chat.MutableComponent, chat text that can be styled and extended): plain working replacement, not the real code.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final String translationKey;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String translationKey) {
        this.text = text;
        this.translationKey = translationKey;
    }

    public MutableComponent append(Component sibling) {
        this.siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        // Each call replaces the whole style with just this format, so a second format drops the
        // first; the game merges each format into the existing style.
        this.style = this.style.applyFormat(format);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(this.text != null ? this.text : Language.getInstance().getOrDefault(this.translationKey));
        for (Component sibling : this.siblings) {
            builder.append(sibling.getString());
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return this.getString();
    }
}
