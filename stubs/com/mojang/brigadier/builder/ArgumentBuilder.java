// Stand-in for Brigadier (com.mojang.brigadier.builder.ArgumentBuilder, builds one node of the command tree): plain working replacement, not the real code.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<CommandNode<S>> arguments = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    protected abstract T getThis();

    /**
     * Builds the child at once and keeps the built node.
     */
    public T then(ArgumentBuilder<S, ?> argument) {
        this.arguments.add(argument.build());
        return this.getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return this.getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this.getThis();
    }

    public Command<S> getCommand() {
        return this.command;
    }

    public Predicate<S> getRequirement() {
        return this.requirement;
    }

    protected void addChildrenTo(CommandNode<S> node) {
        for (CommandNode<S> argument : this.arguments) {
            node.addChild(argument);
        }
    }

    public abstract CommandNode<S> build();
}
