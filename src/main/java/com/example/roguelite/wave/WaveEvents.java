/*
 * After each server level tick, advances that level's wave manager by one tick; client levels are
 * skipped.
 */
package com.example.roguelite.wave;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class WaveEvents {
    @SubscribeEvent
    public void onLevelTick(LevelTickEvent.Post event) {
        if (event.getLevel() instanceof ServerLevel level) WaveManager.get(level).tick(level);
    }
}
