// Stand-in for Brigadier's CommandSyntaxException: a command that failed, with a message for the player.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
