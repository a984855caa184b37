// Stand-in for Brigadier's CommandDispatcher: a tree of registered commands that parses and runs input.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, source -> true, null, new ArrayList<>());

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.children.add(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> last = parse(root, input, 0, source, arguments);
        if (last == null) throw new CommandSyntaxException("Unknown command: " + input);
        if (last.command == null) throw new CommandSyntaxException("Incomplete command: " + input);
        return last.command.run(new CommandContext<>(source, arguments));
    }

    // Finds the node the input ends on below node, or null. Each child the source may use is tried in
    // turn, so a branch that fails further on falls back to its siblings. A node whose requirement
    // fails is skipped, which makes a command the source may not use look unknown.
    private CommandNode<S> parse(CommandNode<S> node, String input, int start, S source,
            Map<String, Object> arguments) throws CommandSyntaxException {
        for (CommandNode<S> child : node.children) {
            if (!child.requirement.test(source)) continue;
            int end = child.end(input, start);
            if (end < 0 || end < input.length() && input.charAt(end) != ' ') continue;
            CommandNode<S> last = end == input.length() ? child : parse(child, input, end + 1, source, arguments);
            if (last == null) continue;
            // Only the branch that matched to the end keeps its argument values.
            if (child.type != null) arguments.put(child.name, child.type.parse(input.substring(start, end)));
            return last;
        }
        return null;
    }
}
