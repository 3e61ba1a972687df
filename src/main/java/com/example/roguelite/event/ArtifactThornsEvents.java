/*
 * After a run player actually takes damage from a mob, the thorns artifact deals a tenth of the
 * player's bonus armor back to that mob, whatever the size of the hit; e.g. 30 bonus armor returns
 * 3 damage.
 */
package com.example.roguelite.event;

import com.example.roguelite.artifact.ArtifactEffects;
import com.example.roguelite.artifact.ArtifactManager;
import com.example.roguelite.artifact.ArtifactType;
import com.example.roguelite.combat.RunPlayerStatsManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/**
 * Armure d'Epines : un mob qui frappe le joueur subit 10% de son armure bonus.
 */
public class ArtifactThornsEvents {
    @SubscribeEvent
    public void onPlayerHurt(LivingDamageEvent.Post event) {
        ServerPlayer player = ArtifactEffects.runPlayer(event.getEntity());
        if (player == null || !(event.getSource().getEntity() instanceof Mob attacker)) return;
        if (!ArtifactManager.hasArtifact(player, ArtifactType.ARMURE_EPINES)) return;
        float dmg = (float) RunPlayerStatsManager.get(player).getBonusArmor() * 0.1F;
        // Nothing happens when the player has no bonus armor or the attacker is already dead.
        if (dmg > 0 && attacker.isAlive()) ArtifactEffects.hurt(player, attacker, dmg);
    }
}
