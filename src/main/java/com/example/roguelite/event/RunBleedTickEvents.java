/*
 * Tracks bleed stacks on wave mobs and turns them into damage once per second. Stacks come from a
 * weapon proc in onHit or from addStack calls made elsewhere, and each stack is stored as its
 * expiry tick in a per-mob queue. onTick drops expired stacks and damages the mob for the stacks
 * that remain. It removes an entry when its mob, its player or its stacks are gone.
 */
package com.example.roguelite.event;

import com.example.roguelite.combat.RunPlayerStats;
import com.example.roguelite.combat.RunPlayerStatsManager;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Saignement : jusqu'à 5 stacks de 100 ticks ; chaque seconde, stacks x (1 + bonus) de dégâts.
 */
public class RunBleedTickEvents {
    /**
     * ends holds each stack's expiry tick in the order the stacks were added, so the oldest stack
     * is at the head. player is whoever added the latest stack, and that player is credited with
     * the damage.
     */
    private record Bleed(UUID player, Deque<Long> ends) {}

    private static final Map<UUID, Bleed> BLEEDS = new HashMap<>();

    public static void addStack(LivingEntity mob, ServerPlayer player) {
        Bleed old = BLEEDS.get(mob.getUUID());
        // The existing queue is reused and changed in place, while the owner switches to the
        // latest player.
        Deque<Long> ends = old != null ? old.ends() : new ArrayDeque<>();
        // A sixth stack pushes out the oldest one, so the count stays at five and new hits keep
        // refreshing the bleed.
        if (ends.size() >= 5) ends.poll();
        ends.add(player.serverLevel().getGameTime() + 100);
        BLEEDS.put(mob.getUUID(), new Bleed(player.getUUID(), ends));
    }

    public static void clearAll() {
        BLEEDS.clear();
    }

    @SubscribeEvent
    public void onHit(LivingIncomingDamageEvent event) {
        ServerPlayer player = RunCombatProcEvents.hitter(event.getEntity(), event.getSource());
        if (player == null) return;
        RunPlayerStats stats = RunPlayerStatsManager.get(player);
        if (RunCombatProcEvents.weaponProc(player, event.getSource(), stats.hasBleedSword(), stats.hasBleedBow())) {
            addStack(event.getEntity(), player);
        }
    }

    @SubscribeEvent
    public void onTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level) || level.getGameTime() % 20 != 0) return;
        long now = level.getGameTime();
        // Iterates over a copy because entries are removed inside the loop.
        for (Map.Entry<UUID, Bleed> e : new HashMap<>(BLEEDS).entrySet()) {
            // Expiry ticks rise from head to tail, so once the head is still live, every later
            // stack is live too.
            Deque<Long> ends = e.getValue().ends();
            while (!ends.isEmpty() && ends.peek() <= now) ends.poll();
            ServerPlayer player = level.getServer().getPlayerList().getPlayer(e.getValue().player());
            if (player != null && player.serverLevel() != level) continue; // le mob est dans la dimension du joueur
            // The entry is dropped when no stack remains, the owner is offline, or the mob is gone
            // or dead, so an owner logging out ends the bleed.
            if (ends.isEmpty() || player == null || !(level.getEntity(e.getKey()) instanceof LivingEntity mob) || !mob.isAlive()) {
                BLEEDS.remove(e.getKey());
            } else {
                double bonus = RunPlayerStatsManager.get(player).getBonusBleedDamage();
                // With three stacks and a bonus of 0.5, the mob takes 3 × 1.5 = 4.5 damage per
                // second.
                mob.hurt(RunCombatProcEvents.magic(player), (float) (ends.size() * (1 + bonus)));
            }
        }
    }
}
