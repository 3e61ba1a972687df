package com.example.roguelite.event;

import com.example.roguelite.coop.CoopManager;
import com.example.roguelite.revive.ReviveManager;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class CoopEvents {
    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Un joueur qui part n'est plus à terre (sinon il le resterait à son retour)
        ReviveManager.revive(player);
        if (CoopManager.isInCoop(player)) CoopManager.leave(player);
    }
}
