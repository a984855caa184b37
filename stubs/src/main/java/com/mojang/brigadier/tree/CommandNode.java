// Stand-in for Brigadier's command nodes: a literal word (no type) or a typed argument, with its children.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

import java.util.List;
import java.util.function.Predicate;

public class CommandNode<S> {
    public final String name;
    public final ArgumentType<?> type;
    public final Predicate<S> requirement;
    public final Command<S> command;
    public final List<CommandNode<S>> children;

    public CommandNode(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command,
            List<CommandNode<S>> children) {
        this.name = name;
        this.type = type;
        this.requirement = requirement;
        this.command = command;
        this.children = children;
    }

    // Where this node's text ends when it starts at start, or -1 when it doesn't match there.
    // An argument must take at least one character, so "play " with nothing after stays incomplete.
    public int end(String input, int start) {
        if (type == null) return input.startsWith(name, start) ? start + name.length() : -1;
        int end = type.end(input, start);
        return end > start ? end : -1;
    }
}
