package com.example.roguelite.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;

/** Compose une vague : chaque rôle apparaît à partir de sa vague de déblocage (les géants sont ajoutés à part). */
public final class WaveComposer {
    // NORMAL compte deux fois dans le tirage
    private static final WaveMobRole[] ROLES = {WaveMobRole.NORMAL, WaveMobRole.NORMAL, WaveMobRole.RUNNER,
            WaveMobRole.RANGED, WaveMobRole.POISON_ZOMBIE, WaveMobRole.TANK, WaveMobRole.VINDICATOR, WaveMobRole.BRUTE};
    /**
     * UNLOCK_WAVES[i] is the first wave for ROLES[i]; both arrays must stay the same length and
     * aligned.
     */
    private static final int[] UNLOCK_WAVES = {1, 1, 1, 2, 3, 4, 8, 12};

    private WaveComposer() {}

    public static List<WaveMobRole> compose(int wave, RandomSource random) {
        List<WaveMobRole> unlocked = new ArrayList<>();
        for (int i = 0; i < ROLES.length; i++) {
            if (wave >= UNLOCK_WAVES[i]) unlocked.add(ROLES[i]);
        }
        List<WaveMobRole> roles = new ArrayList<>();
        // Wave 1 gives 5 mobs and wave 10 gives 23. The cap of 60 is reached from wave 29. Below
        // wave 1 no role is unlocked and nextInt(0) throws.
        int count = Math.min(60, 3 + 2 * wave);
        for (int i = 0; i < count; i++) roles.add(unlocked.get(random.nextInt(unlocked.size())));
        return roles;
    }
}
