// Stand-in for Minecraft 1.21.1 (not the real game): Brigadier command error.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}
