// Stand-in for Minecraft 1.21.1 (not the real game): game modes.
package net.minecraft.world.level;

public enum GameType { SURVIVAL, CREATIVE, SPECTATOR }
