// Stand-in for Minecraft 1.21.1 (not the real game): hostile marker.
package net.minecraft.world.entity.monster;

public interface Enemy {}
