/*
 * In a coop run, cancels a run player's death and puts them in a downed state instead. It then
 * spawns a glowing revive zombie 6 blocks away, tagged as a wave mob and linked to the downed
 * player. Each link is handed out once through takeDownedPlayer, and resetAll clears them all. A
 * downed player neither takes nor deals damage, and after each downing the wave manager checks
 * whether the whole team is out.
 */
package com.example.roguelite.event;

import com.example.roguelite.coop.CoopManager;
import com.example.roguelite.revive.ReviveManager;
import com.example.roguelite.wave.WaveManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.scores.PlayerTeam;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/** Coop : un joueur qui devrait mourir tombe à terre et un zombie de réanimation apparaît. */
public class RunDownedEvents {
    /**
     * Tag added to every revive zombie so that it can be recognised elsewhere.
     */
    public static final String REVIVE_ZOMBIE_TAG = "roguelite_revive_zombie";
    // zombie de réanimation -> joueur à terre
    private static final Map<UUID, UUID> LINKS = new HashMap<>();

    public static void resetAll() {
        LINKS.clear();
    }

    /** Le joueur lié à ce zombie de réanimation (retiré du lien), ou null. */
    public static UUID takeDownedPlayer(UUID zombie) {
        // Removes the link as it returns it, so each zombie yields its player at most once.
        return LINKS.remove(zombie);
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ServerLevel level = player.serverLevel();
        WaveManager manager = WaveManager.get(level);
        // Solo players, players outside the run, and runs without an active wave die normally.
        if (!manager.isActive() || !manager.isRunPlayer(player) || !CoopManager.isInCoop(player)) return;
        event.setCanceled(true);
        // A player who is already downed and dies again is kept at 1 health, with no new zombie.
        if (ReviveManager.isDowned(player)) { player.setHealth(1.0F); return; }
        ReviveManager.down(player);

        Zombie zombie = EntityType.ZOMBIE.create(level);
        if (zombie != null) {
            // Picks a random point on a circle of radius 6 around the player and places the zombie
            // at the top motion-blocking height of that column.
            double angle = level.random.nextDouble() * Math.PI * 2;
            double x = player.getX() + Math.cos(angle) * 6;
            double z = player.getZ() + Math.sin(angle) * 6;
            zombie.teleportTo(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(x), (int) Math.floor(z)), z);
            zombie.addTag(REVIVE_ZOMBIE_TAG);
            zombie.addTag(WaveManager.WAVE_MOB_TAG);
            zombie.setPersistenceRequired();
            zombie.setGlowingTag(true);
            // The zombie joins the rl_revive scoreboard team only if that team exists.
            PlayerTeam team = level.getScoreboard().getPlayerTeam("rl_revive");
            if (team != null) level.getScoreboard().addPlayerToTeam(zombie.getScoreboardName(), team);
            // The link is made and tracked only if the spawn succeeded, so no link points to a
            // zombie that never entered the world.
            if (level.addFreshEntity(zombie)) {
                LINKS.put(zombie.getUUID(), player.getUUID());
                manager.trackExtraWaveMob(zombie);
            }
        }
        // Runs even when the zombie failed to spawn.
        manager.checkForTeamWipe(level);
    }

    /** Un joueur à terre ne subit plus de dégâts et ne peut plus frapper. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Runs at highest priority so a downed player's hits are cancelled before the other
        // handlers change or share them.
        if ((event.getEntity() instanceof ServerPlayer target && ReviveManager.isDowned(target))
                || (event.getSource().getEntity() instanceof ServerPlayer attacker && ReviveManager.isDowned(attacker))) {
            event.setCanceled(true);
        }
    }
}
