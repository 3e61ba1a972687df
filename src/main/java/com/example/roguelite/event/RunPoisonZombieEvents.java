/*
 * Poisons a player damaged by a mob that WaveMobFactory reports as a poison zombie, for 60 ticks
 * (three seconds) at the lowest level.
 */
package com.example.roguelite.event;

import com.example.roguelite.entity.WaveMobFactory;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/**
 * Le zombie empoisonné empoisonne le joueur qu'il blesse.
 */
public class RunPoisonZombieEvents {
    @SubscribeEvent
    public void onDamage(LivingDamageEvent.Post event) {
        // getEntity() is the attacker, so projectiles shot by such a mob also poison the player.
        if (event.getEntity() instanceof ServerPlayer player && event.getSource().getEntity() instanceof Mob mob
                && WaveMobFactory.isPoisonZombie(mob)) {
            player.addEffect(new MobEffectInstance(MobEffects.POISON, 60, 0));
        }
    }
}
