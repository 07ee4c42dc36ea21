// Stand-in for Brigadier (com.mojang.brigadier.exceptions.CommandSyntaxException, a command that cannot be parsed or run): plain working replacement, not the real code.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
