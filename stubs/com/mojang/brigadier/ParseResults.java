// Stand-in for Brigadier (com.mojang.brigadier.ParseResults, how far a command text matched the tree): plain working replacement, not the real code.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.tree.CommandNode;

import java.util.List;

/**
 * The matched nodes with where each began and ended, the context they built, and the reader left
 * where matching stopped.
 */
public class ParseResults<S> {
    final CommandContext<S> context;
    final List<CommandNode<S>> nodes;
    final List<int[]> ranges;
    private final StringReader reader;

    ParseResults(CommandContext<S> context, List<CommandNode<S>> nodes, List<int[]> ranges, StringReader reader) {
        this.context = context;
        this.nodes = nodes;
        this.ranges = ranges;
        this.reader = reader;
    }

    public StringReader getReader() {
        return this.reader;
    }
}
