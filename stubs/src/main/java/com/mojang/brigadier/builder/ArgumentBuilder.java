// Stand-in for Minecraft 1.21.1 (not the real game): Brigadier node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import java.util.*;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    public final List<ArgumentBuilder<S, ?>> standInChildren = new ArrayList<>();
    public final String standInName;
    private final ArgumentType<?> type;
    public Command<S> standInCommand;

    ArgumentBuilder(String name, ArgumentType<?> type) { standInName = name; this.type = type; }
    protected abstract T getThis();
    /**
     * Children with one name stay separate here; Brigadier merges same-named child nodes.
     */
    public T then(ArgumentBuilder<S, ?> argument) { standInChildren.add(argument); return getThis(); }
    public T executes(Command<S> command) { standInCommand = command; return getThis(); }
    public Object standInParse(String word) { return type != null ? type.standInParse(word) : word.equals(standInName) ? word : null; }
}
