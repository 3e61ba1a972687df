// Stand-in for Minecraft 1.21.1 (not the real game): NBT tag.
package net.minecraft.nbt;

public interface Tag {}
