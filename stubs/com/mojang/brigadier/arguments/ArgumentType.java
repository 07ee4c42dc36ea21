// Stand-in for Brigadier (com.mojang.brigadier.arguments.ArgumentType, reads one argument value from the command text): plain working replacement, not the real code.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;
}
