// Stand-in for Brigadier (com.mojang.brigadier.arguments.StringArgumentType, string arguments): plain working replacement, not the real code.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;

/**
 * Only the greedy form is made: it takes the rest of the input, spaces included.
 */
public class StringArgumentType implements ArgumentType<String> {

    private StringArgumentType() {
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType();
    }

    @Override
    public String parse(StringReader reader) {
        String text = reader.getRemaining();
        reader.setCursor(reader.getTotalLength());
        return text;
    }
}
