// Stand-in for Minecraft 1.21.1 (not the real game): mob: target and a chase-and-hit AI.
package net.minecraft.world.entity;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector(), targetSelector = new GoalSelector();
    private LivingEntity target;
    private int attackCooldown;

    protected Mob(EntityType<?> type, Level level) { super(type, level); addAttribute(Attributes.ATTACK_DAMAGE, 2); }

    /**
     * Unlike Minecraft, where goals drive the mob, this tick walks straight at the target and hits
     * it every 20 ticks within 2 blocks.
     */
    public void tick() {
        super.tick();
        if (target != null && (!target.isAlive() || target.level() != level)) target = null;
        if (!isAlive() || target == null) return;
        Vec3 to = target.position().subtract(position());
        double speed = getAttributeValue(Attributes.MOVEMENT_SPEED), dist = Math.sqrt(to.x * to.x + to.z * to.z);
        if (hasEffect(MobEffects.MOVEMENT_SLOWDOWN)) speed *= Math.max(0, 1 - 0.15 * (getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier() + 1));
        if (dist > 1) setDeltaMovement(to.multiply(1, 0, 1).normalize().scale(Math.min(speed, dist - 1)));
        if (attackCooldown > 0) attackCooldown--;
        else if (distanceTo(target) <= 2) { attackCooldown = 20; doHurtTarget(target); }
    }

    public boolean doHurtTarget(Entity t) { return t.hurt(damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE)); }
    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity t) { target = t; }
    /**
     * Does nothing in this stub, while in Minecraft it marks the mob so it never despawns.
     */
    public void setPersistenceRequired() {}
}
