// Stand-in for Minecraft 1.21.1 (not the real game): data fix types.
package net.minecraft.util.datafix;

public enum DataFixTypes { LEVEL }
