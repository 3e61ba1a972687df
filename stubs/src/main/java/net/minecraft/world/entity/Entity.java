// Stand-in for Minecraft 1.21.1 (not the real game): entity.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.*;

public abstract class Entity {
    private final EntityType<?> type;
    private final Set<String> tags = new HashSet<>();
    protected Level level;
    protected UUID uuid = UUID.randomUUID();
    private Vec3 pos = Vec3.ZERO, deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    private RemovalReason removalReason;
    private int remainingFireTicks;
    private boolean glowing, invulnerable;
    public float fallDistance;
    public int tickCount;

    public Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }

    public void tick() {
        tickCount++;
        if (deltaMovement != Vec3.ZERO) {
            Vec3 p = pos.add(deltaMovement);
            // A non-zero motion is applied once and then cleared, and the entity is placed on the
            // top surface at its new x and z. Minecraft runs collision physics instead, keeps y
            // from the motion and decays the velocity over ticks.
            setPos(p.x, level.getHeight(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(p.x), (int) Math.floor(p.z)), p.z);
            deltaMovement = Vec3.ZERO;
        }
        if (remainingFireTicks > 0 && remainingFireTicks-- % 20 == 0) hurt(damageSources().onFire(), 1);
    }

    public boolean hurt(DamageSource source, float amount) { return false; }
    public EntityType<?> getType() { return type; }
    public UUID getUUID() { return uuid; }
    public Level level() { return level; }
    public MinecraftServer getServer() { return level.getServer(); }
    public DamageSources damageSources() { return level.damageSources(); }
    /**
     * Gives the type's fixed English name, while Minecraft returns a custom name when one is set
     * and otherwise a translatable type name.
     */
    public Component getName() { return Component.literal(type.name); }
    public String getScoreboardName() { return uuid.toString(); }
    public Set<String> getTags() { return tags; }
    public boolean addTag(String tag) { return tags.add(tag); }
    public boolean isAlive() { return removalReason == null; }
    public boolean isRemoved() { return removalReason != null; }
    public void remove(RemovalReason reason) { if (removalReason == null) removalReason = reason; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public void kill() { remove(RemovalReason.KILLED); }
    public double getX() { return pos.x; }
    public double getY() { return pos.y; }
    public double getZ() { return pos.z; }
    public Vec3 position() { return pos; }
    public void setPos(double x, double y, double z) { pos = new Vec3(x, y, z); }
    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float r) { yRot = r; }
    public Vec3 getLookAngle() { double p = Math.toRadians(xRot), w = Math.toRadians(-yRot); return new Vec3(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p)); }
    public AABB getBoundingBox() { double w = type.width / 2; return new AABB(getX() - w, getY(), getZ() - w, getX() + w, getY() + type.height, getZ() + w); }
    public double distanceToSqr(Entity e) { return pos.distanceToSqr(e.pos); }
    public double distanceToSqr(Vec3 v) { return pos.distanceToSqr(v); }
    public double distanceToSqr(double x, double y, double z) { return distanceToSqr(new Vec3(x, y, z)); }
    public float distanceTo(Entity e) { return (float) pos.distanceTo(e.pos); }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double dx, double dy, double dz) { setDeltaMovement(new Vec3(dx, dy, dz)); }
    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }
    public void igniteForTicks(int ticks) { remainingFireTicks = Math.max(ticks, remainingFireTicks); }
    public void clearFire() { remainingFireTicks = 0; }
    public boolean isOnFire() { return remainingFireTicks > 0; }
    public void setGlowingTag(boolean g) { glowing = g; }
    public boolean isCurrentlyGlowing() { return glowing; }
    public void setInvulnerable(boolean i) { invulnerable = i; }
    public boolean isInvulnerable() { return invulnerable; }

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_WITH_PLAYER }
}
