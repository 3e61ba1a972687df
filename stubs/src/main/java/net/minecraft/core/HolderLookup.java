// Stand-in for Minecraft 1.21.1 (not the real game): registry lookup.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {}
}
