/*
 * Ends a run when one of its players dies. Every run player gets the run's loss reward in
 * permanent coins, raised by their coin-bonus level and the DEFI_MORTEL artifact, and then the run
 * is stopped for everyone.
 */
package com.example.roguelite.event;

import com.example.roguelite.meta.MetaSavedData;
import com.example.roguelite.meta.PlayerMeta;
import com.example.roguelite.wave.WaveManager;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public class RunDeathEvents {
    @SubscribeEvent
    public void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel level)) return;
        WaveManager manager = WaveManager.get(level);
        // Deaths outside an active run, or of players not in it, are ignored.
        if (!manager.isActive() || !manager.isRunPlayer(player)) return;

        // Récompense de base commune à tous les joueurs de la run
        int baseReward = manager.computeRunLossReward();

        for (ServerPlayer p : manager.getRunPlayersPublic(level)) {
            MetaSavedData data = MetaSavedData.get(p.serverLevel());
            PlayerMeta meta = data.getOrCreate(p.getUUID());
            // Chaque niveau de coin_bonus ajoute +10% aux coins permanents gagnés
            int bonusPercent = meta.getCoinBonusLevel() * 10 + (com.example.roguelite.artifact.ArtifactManager.hasArtifact(p, com.example.roguelite.artifact.ArtifactType.DEFI_MORTEL) ? 50 : 0);
            // Integer math truncates; for example, base 40 with coin bonus level 2 and DEFI_MORTEL
            // gives 40 + 40 × 70 / 100 = 68.
            int finalReward = baseReward + (baseReward * bonusPercent) / 100;
            meta.addCoins(finalReward);
            data.markDirty();
            p.sendSystemMessage(Component.literal("Run perdue. +" + finalReward + " coins permanents."));
        }

        // Stoppe pour tout le monde
        manager.stopRun(level);
    }
}
