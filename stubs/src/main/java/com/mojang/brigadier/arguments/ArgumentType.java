// Stand-in for Brigadier's ArgumentType: how far an argument reaches in the input and what value it holds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    // Where this argument ends when it starts at start, so the dispatcher knows where the next word begins.
    int end(String input, int start);

    T parse(String text) throws CommandSyntaxException;
}
