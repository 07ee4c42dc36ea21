// Stand-in for Brigadier (com.mojang.brigadier.tree.LiteralCommandNode, a fixed word of a command): plain working replacement, not the real code.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    @Override
    public String getName() {
        return this.literal;
    }

    /**
     * Matches the exact word, ended by a space or the end of the input.
     */
    @Override
    public boolean parse(StringReader reader, Map<String, Object> arguments) {
        String remaining = reader.getRemaining();
        if (remaining.startsWith(this.literal) && (remaining.length() == this.literal.length() || remaining.charAt(this.literal.length()) == ' ')) {
            reader.setCursor(reader.getCursor() + this.literal.length());
            return true;
        }
        return false;
    }

    /**
     * Offers the word when it starts with what is typed, ignoring case.
     */
    @Override
    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if (this.literal.toLowerCase(Locale.ROOT).startsWith(builder.getRemaining().toLowerCase(Locale.ROOT))) {
            return builder.suggest(this.literal).buildFuture();
        }
        return builder.buildFuture();
    }
}
