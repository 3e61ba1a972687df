package com.example.roguelite.augment;

/**
 * Rareté d'un augment, avec sa couleur à l'écran.
 */
public enum AugmentRarity {
    COMMON(0xFFCCCCCC),
    UNCOMMON(0xFF55FF55),
    RARE(0xFF5599FF),
    EPIC(0xFFAA55FF),
    LEGENDARY(0xFFFFAA00),
    MYTHIC(0xFFFF3355);

    private final int color;

    AugmentRarity(int color) { this.color = color; }

    public int getColor() { return color; }
}
