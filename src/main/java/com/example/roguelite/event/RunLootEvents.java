/*
 * Cancels item and experience drops for any entity carrying the wave mob tag, including the revive
 * zombies tagged by the downed handler.
 */
package com.example.roguelite.event;

import com.example.roguelite.wave.WaveManager;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;

/** Les mobs de vague ne lâchent ni objets ni expérience. */
public class RunLootEvents {
    @SubscribeEvent
    public void onDrops(LivingDropsEvent event) {
        if (event.getEntity().getTags().contains(WaveManager.WAVE_MOB_TAG)) event.setCanceled(true);
    }

    @SubscribeEvent
    public void onExperience(LivingExperienceDropEvent event) {
        if (event.getEntity().getTags().contains(WaveManager.WAVE_MOB_TAG)) event.setCanceled(true);
    }
}
