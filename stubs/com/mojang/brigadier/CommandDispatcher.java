// Stand-in for Brigadier (com.mojang.brigadier.CommandDispatcher, the command tree that parses, runs and completes commands): plain working replacement, not the real code.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> build = command.build();
        this.root.addChild(build);
        return build;
    }

    /**
     * Walks the tree word by word, taking at each step the first child the source may use whose
     * text matches; stops at the first word no child matches.
     */
    public ParseResults<S> parse(String command, S source) {
        StringReader reader = new StringReader(command);
        Map<String, Object> arguments = new HashMap<>();
        List<CommandNode<S>> nodes = new ArrayList<>();
        List<int[]> ranges = new ArrayList<>();
        CommandNode<S> node = this.root;
        while (reader.canRead()) {
            int start = reader.getCursor();
            CommandNode<S> next = null;
            for (CommandNode<S> child : node.getChildren()) {
                reader.setCursor(start);
                try {
                    if (child.canUse(source) && child.parse(reader, arguments)) {
                        next = child;
                        break;
                    }
                } catch (CommandSyntaxException ignored) {
                    // An argument that cannot read this text does not match here.
                }
            }
            if (next == null) {
                reader.setCursor(start);
                break;
            }
            nodes.add(next);
            ranges.add(new int[]{start, reader.getCursor()});
            node = next;
            if (reader.canRead()) {
                reader.skip();
            }
        }
        return new ParseResults<>(new CommandContext<>(source, arguments), nodes, ranges, reader);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return this.execute(this.parse(input, source));
    }

    /**
     * Runs the command of the last matched node; text left over, or a last node without a command,
     * is an unknown or incomplete command.
     */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.getReader().canRead() || parse.nodes.isEmpty() || parse.nodes.get(parse.nodes.size() - 1).getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + parse.getReader().getString());
        }
        return parse.nodes.get(parse.nodes.size() - 1).getCommand().run(parse.context);
    }

    /**
     * Completions for the end of the text: when the last matched word reaches the end, the words
     * that could stand in its place; otherwise the words that could follow the last match.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        StringReader reader = parse.getReader();
        int last = parse.nodes.size() - 1;
        CommandNode<S> parent = last >= 0 ? parse.nodes.get(last) : this.root;
        int start = reader.canRead() ? reader.getCursor() : reader.getTotalLength();
        if (!reader.canRead() && last >= 0 && parse.ranges.get(last)[1] == reader.getTotalLength()) {
            parent = last >= 1 ? parse.nodes.get(last - 1) : this.root;
            start = parse.ranges.get(last)[0];
        }
        List<Suggestion> suggestions = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            try {
                if (child.canUse(parse.context.getSource())) {
                    suggestions.addAll(child.listSuggestions(parse.context, new SuggestionsBuilder(reader.getString(), start)).join().getList());
                }
            } catch (CommandSyntaxException ignored) {
                // A provider that fails offers nothing.
            }
        }
        return CompletableFuture.completedFuture(new Suggestions(suggestions));
    }
}
