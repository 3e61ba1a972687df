/*
 * Enumerates the four classes a player can play during a run.
 */
package com.example.roguelite.combat;

public enum RunClassType {
    SWORDSMAN, ARCHER, CHAD, CACTUS
}
