// Stand-in for Brigadier's ArgumentBuilder: collects a node's requirement, command and children.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

// T is the concrete builder, so chained calls keep their type up to register().
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<?> type;
    private final List<CommandNode<S>> children = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    protected ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return self();
    }

    public T then(ArgumentBuilder<S, ?> child) {
        // A repeated child name adds a second node here; Brigadier merges it into the existing
        // child.
        children.add(child.build());
        return self();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return self();
    }

    public CommandNode<S> build() {
        return new CommandNode<>(name, type, requirement, command, children);
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
