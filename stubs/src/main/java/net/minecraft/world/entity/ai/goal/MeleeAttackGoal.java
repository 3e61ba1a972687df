// Stand-in for Minecraft 1.21.1 (not the real game): melee goal.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class MeleeAttackGoal extends Goal {
    /**
     * Arguments are ignored here; Minecraft's goal chases and attacks.
     */
    public MeleeAttackGoal(Mob mob, double speedModifier, boolean followEvenIfNotSeen) {}
}
