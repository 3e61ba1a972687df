// Stand-in for Minecraft 1.21.1 (not the real game): AI goal.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {}
