/*
 * Reuses the augment choice screen to offer the four classes as cards in a fixed order. The
 * clicked card's index is what the server receives, so the list order defines the meaning of each
 * index. Locked classes get a grey colour, a locked subtitle and a disabled button.
 */
package com.example.roguelite.client.gui;

import com.example.roguelite.network.C2SPickClassPayload;

import java.util.List;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Sélection de classe en début de run : Épéiste, Archer, Chad, Cactus (ordre de handleClassPick).
 */
public class ClassSelectionScreen extends AugmentChoiceScreen {

    public ClassSelectionScreen(boolean archerUnlocked, boolean chadUnlocked, boolean cactusAvailable) {
        super(Component.translatable("gui.roguelite.class_select"), List.of(
                card("swordsman", 0xFFFF5555, true),
                card("archer", 0xFF55FF55, archerUnlocked),
                card("chad", 0xFFFFAA00, chadUnlocked),
                card("cactus", 0xFF33AA33, cactusAvailable)),
                i -> PacketDistributor.sendToServer(new C2SPickClassPayload(i)));
    }

    private static Card card(String name, int color, boolean unlocked) {
        // Unlocked cards have an empty subtitle; locked ones show the locked label in grey.
        return new Card(I18n.get("gui.roguelite.class." + name), unlocked ? "" : I18n.get("gui.roguelite.locked"),
                unlocked ? color : 0xFF666666, I18n.get("gui.roguelite.class." + name + ".desc"), unlocked);
    }
}
