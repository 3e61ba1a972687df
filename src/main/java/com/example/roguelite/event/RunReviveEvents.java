/*
 * Handles every living entity death on the server side. Only deaths of entities tagged as revive
 * zombies go further: the downed player linked to the zombie's UUID is looked up among online
 * players and revived through ReviveManager, with a chat message when that succeeds.
 */
package com.example.roguelite.event;

import com.example.roguelite.revive.ReviveManager;
import com.example.roguelite.wave.WaveManager;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/** Tuer un zombie de réanimation relève le joueur à terre qui lui est lié. */
public class RunReviveEvents {
    @SubscribeEvent
    public void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity().level() instanceof ServerLevel level)) return;
        if (!event.getEntity().getTags().contains(RunDownedEvents.REVIVE_ZOMBIE_TAG)) return;
        UUID downed = RunDownedEvents.takeDownedPlayer(event.getEntity().getUUID());
        ServerPlayer player = downed == null ? null : level.getServer().getPlayerList().getPlayer(downed);
        if (player != null && ReviveManager.revive(player)) {
            player.sendSystemMessage(Component.literal("Tu as été réanimé !"));
        }
        // Runs even when no linked player is online or revive returns false, so the wave still
        // counts this zombie's death.
        WaveManager.get(level).onReviveZombieKilled(level);
    }
}
