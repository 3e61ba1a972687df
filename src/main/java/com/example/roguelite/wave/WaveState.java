/*
 * Holds one run's progress as package-private fields: the active flag, the wave number, tick
 * counters, spawn counts, three pending-choice flags and the leader's UUID. reset() sets every one
 * of them back to false, zero or null.
 */
package com.example.roguelite.wave;

import java.util.UUID;

/** État courant de la run, lu et modifié par WaveManager. */
public final class WaveState {
    boolean active;
    int currentWave;
    int intermissionTicks;
    int spawnCooldownTicks;
    int totalToSpawn;
    int alreadySpawned;
    boolean waitingForAugmentChoice;
    boolean waitingForClassChoice;
    boolean waitingForArtifactChoice;
    UUID leaderUuid;

    public void reset() {
        active = false;
        currentWave = 0;
        intermissionTicks = 0;
        spawnCooldownTicks = 0;
        totalToSpawn = 0;
        alreadySpawned = 0;
        waitingForAugmentChoice = false;
        waitingForClassChoice = false;
        waitingForArtifactChoice = false;
        leaderUuid = null;
    }
}
