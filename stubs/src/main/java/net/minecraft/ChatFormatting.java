// Stand-in for Minecraft 1.21.1 (not the real game): chat formats.
package net.minecraft;

public enum ChatFormatting { GOLD, GREEN, RED }
