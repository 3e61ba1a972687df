// Stand-in for Minecraft 1.21.1 (not the real game): damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;

public class DamageSources {
    public DamageSource playerAttack(Player p) { return new DamageSource("player", p, p); }
    public DamageSource mobAttack(LivingEntity m) { return new DamageSource("mob", m, m); }
    public DamageSource arrow(AbstractArrow arrow, Entity owner) { return new DamageSource("arrow", arrow, owner); }
    public DamageSource indirectMagic(Entity source, Entity indirect) { return new DamageSource("indirectMagic", source, indirect); }
    public DamageSource magic() { return new DamageSource("magic", null, null); }
    public DamageSource onFire() { return new DamageSource("onFire", null, null); }
    public DamageSource genericKill() { return new DamageSource("genericKill", null, null); }
}
