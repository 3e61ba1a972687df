// Stand-in for Minecraft 1.21.1 (not the real game): arrow: owner, crit.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends Entity {
    private final Entity owner;
    private boolean critArrow;
    /**
     * Starts 1.5 above the owner's feet, not near eye height as in Minecraft.
     */
    protected AbstractArrow(EntityType<?> type, LivingEntity owner, Level level) { super(type, level); this.owner = owner; setPos(owner.getX(), owner.getY() + 1.5, owner.getZ()); }
    public Entity getOwner() { return owner; }
    public void setCritArrow(boolean crit) { critArrow = crit; }
    public boolean isCritArrow() { return critArrow; }
}
