// Stand-in for NeoForge 21.1 (not the real game): death experience.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.ICancellableEvent;

public class LivingExperienceDropEvent extends LivingEvent implements ICancellableEvent {
    private final int droppedExperience;
    /**
     * Keeps no attacking player and offers no setter, unlike NeoForge.
     */
    public LivingExperienceDropEvent(LivingEntity entity, Player attackingPlayer, int originalExperience) { super(entity); droppedExperience = originalExperience; }
    public int getDroppedExperience() { return droppedExperience; }
}
