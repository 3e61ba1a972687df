// Stand-in for Minecraft 1.21.1 (not the real game): Brigadier dispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.HashMap;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) { root.then(command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        HashMap<String, Object> args = new HashMap<>();
        // Input is split on spaces, so an argument spanning several words cannot match here,
        // unlike Brigadier's reader-based parsing.
        String[] words = input.trim().split(" +");
        int i = 0;
        for (; i < words.length; i++) {
            ArgumentBuilder<S, ?> next = null;
            for (var child : node.standInChildren) if (child.standInParse(words[i]) != null && (next == null || child instanceof LiteralArgumentBuilder)) next = child;
            if (next == null) break;
            args.put(next.standInName, next.standInParse(words[i]));
            node = next;
        }
        if (i < words.length || node.standInCommand == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.standInCommand.run(new CommandContext<>(source, args));
    }
}
