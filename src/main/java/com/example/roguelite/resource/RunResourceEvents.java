/*
 * Records the position of each block a run player places while a run is active. It forgets a
 * tracked position when the block there is broken, so the end-of-run cleanup never removes a block
 * that is already gone.
 */
package com.example.roguelite.resource;

import com.example.roguelite.wave.WaveManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class RunResourceEvents {
    @SubscribeEvent
    public void onPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        WaveManager manager = WaveManager.get(player.serverLevel());
        if (manager.isActive() && manager.isRunPlayer(player)) {
            RunResourceManager.addRunBlock(player.serverLevel(), event.getPos());
        }
    }

    // Priorité la plus basse : un cassage annulé (RunBlockRulesEvents) ne fait rien oublier
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onBreak(BlockEvent.BreakEvent event) {
        // Every break in a server level is forwarded, tracked or not; removing an unknown position
        // does nothing.
        if (event.getLevel() instanceof ServerLevel level) RunResourceManager.removeRunBlock(level, event.getPos());
    }
}
