// Stand-in for Minecraft 1.21.1 (not the real game): goals (accepted; Mob does the chasing).
package net.minecraft.world.entity.ai.goal;

public class GoalSelector {
    public void addGoal(int priority, Goal goal) {}
}
