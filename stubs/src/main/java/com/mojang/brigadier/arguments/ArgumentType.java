// Stand-in for Minecraft 1.21.1 (not the real game): Brigadier argument type.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    T standInParse(String word);
}
