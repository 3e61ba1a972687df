// Stand-in for Minecraft 1.21.1 (not the real game): arrow.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Arrow extends AbstractArrow {
    /**
     * Pickup and weapon stacks are ignored here; Minecraft keeps both.
     */
    public Arrow(Level level, LivingEntity owner, ItemStack pickup, ItemStack weapon) { super(EntityType.ARROW, owner, level); }
}
