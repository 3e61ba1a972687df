// Stand-in for Minecraft 1.21.1 (not the real game): block position.
package net.minecraft.core;

public record BlockPos(int getX, int getY, int getZ) {}
