// Stand-in for Minecraft 1.21.1 (not the real game): level access.
package net.minecraft.world.level;

public interface LevelAccessor {}
