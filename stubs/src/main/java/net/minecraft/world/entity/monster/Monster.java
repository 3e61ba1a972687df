// Stand-in for Minecraft 1.21.1 (not the real game): hostile mob.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Monster extends Mob implements Enemy {
    protected Monster(EntityType<?> type, Level level) { super(type, level); getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.23); }
}
