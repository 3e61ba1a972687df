/*
 * Cancels block breaking by run players during an active run unless the main hand holds the run
 * pickaxe or the run axe; other players, and anyone when no run is active, are unaffected.
 */
package com.example.roguelite.event;

import com.example.roguelite.init.ModItems;
import com.example.roguelite.wave.WaveManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class RunBlockRulesEvents {
    @SubscribeEvent
    public void onBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        WaveManager manager = WaveManager.get(player.serverLevel());
        if (!manager.isActive() || !manager.isRunPlayer(player)) return;
        // En run, on ne casse qu'avec la pioche ou la hache de run
        ItemStack held = player.getMainHandItem();
        // Only the main hand counts, so a run tool held in the off hand does not allow breaking.
        if (!held.is(ModItems.RUN_PICKAXE.get()) && !held.is(ModItems.RUN_AXE.get())) event.setCanceled(true);
    }
}
