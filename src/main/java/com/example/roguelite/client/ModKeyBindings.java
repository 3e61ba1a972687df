/*
 * Declares the two artifact key mappings under one category: V to use and C to switch by default.
 * ClientEvents drains their clicks, and ArtifactHudOverlay shows their currently bound keys.
 */
package com.example.roguelite.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

/**
 * Raccourcis clavier pour les artefacts.
 */
public final class ModKeyBindings {

    /**
     * Translation key for the category shared by both mappings.
     */
    public static final String CATEGORY = "key.categories.roguelite";

    public static final KeyMapping ARTIFACT_USE = new KeyMapping(
        "key.roguelite.artifact_use",
        InputConstants.Type.KEYSYM,
        InputConstants.KEY_V,  // V par défaut
        CATEGORY
    );

    public static final KeyMapping ARTIFACT_SWITCH = new KeyMapping(
        "key.roguelite.artifact_switch",
        InputConstants.Type.KEYSYM,
        InputConstants.KEY_C,  // C par défaut — changer d'artefact
        CATEGORY
    );

    private ModKeyBindings() {}
}
