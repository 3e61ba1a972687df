package com.example.roguelite.entity;

/**
 * GIANT is never returned by WaveComposer.compose, since it is absent from its ROLES table.
 */
public enum WaveMobRole {
    NORMAL, RUNNER, RANGED, TANK, BRUTE, VINDICATOR, GIANT, POISON_ZOMBIE
}
