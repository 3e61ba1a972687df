/*
 * Stops run players from starting to eat any item with a food component while a run is active;
 * other players, and eating outside a run, are untouched.
 */
package com.example.roguelite.event;

import com.example.roguelite.wave.WaveManager;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;

public class RunFoodEvents {
    // En run, pas de nourriture : les soins viennent des stats et artefacts
    @SubscribeEvent
    public void onUseItem(LivingEntityUseItemEvent.Start event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !event.getItem().has(DataComponents.FOOD)) return;
        WaveManager manager = WaveManager.get(player.serverLevel());
        if (manager.isActive() && manager.isRunPlayer(player)) event.setCanceled(true);
    }
}
