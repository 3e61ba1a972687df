/*
 * Holds one augment offer; AugmentChoiceScreen displays only its title, description and rarity.
 */
package com.example.roguelite.augment;

public record AugmentChoice(String id, String title, String description, AugmentType type, double value,
                            AugmentRarity rarity) {}
