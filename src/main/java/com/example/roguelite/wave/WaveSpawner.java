/*
 * Builds a wave mob through WaveMobFactory and places it at a random point around the target
 * player. A random angle and distance from the player give x and z, and the level's
 * motion-blocking heightmap at that column gives y.
 */
package com.example.roguelite.wave;

import com.example.roguelite.entity.WaveMobFactory;
import com.example.roguelite.entity.WaveMobRole;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.levelgen.Heightmap;

public final class WaveSpawner {
    private WaveSpawner() {}

    /** Crée un mob de vague entre 12 et 20 blocs du joueur, au sol, qui le cible (pas encore ajouté au monde). */
    public static Mob spawnWaveMob(ServerLevel level, int wave, WaveMobRole role, ServerPlayer target, double diffMult) {
        Mob mob = WaveMobFactory.create(level, role, wave, diffMult);
        // A null from the factory is returned unchanged, so callers must check for it.
        if (mob == null) return null;
        double angle = level.random.nextDouble() * Math.PI * 2.0;
        // The distance is uniform in [12, 20). For example, a draw of 0.5 gives 16 blocks, and
        // with an angle of 0 the mob lands 16 blocks along +x from the player.
        double dist = 12.0 + level.random.nextDouble() * 8.0;
        double x = target.getX() + Math.cos(angle) * dist;
        double z = target.getZ() + Math.sin(angle) * dist;
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(x), (int) Math.floor(z));
        mob.teleportTo(x, y, z);
        mob.setTarget(target);
        return mob;
    }
}
