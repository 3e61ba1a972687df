/*
 * Draws a bottom-right panel each frame for the selected active artifact, using the owned list,
 * cooldowns and selection from ClientArtifactData. Passive artifacts are filtered out. Nothing is
 * drawn without a player, while a screen is open, when no active artifact is owned, or when the
 * selection is null or passive. When the artifact is ready, the panel shows the use key in green.
 * Otherwise it shows the remaining seconds and a progress bar. With more than one active artifact,
 * a hint above the panel shows the switch key and the selection's 1-based position.
 */
package com.example.roguelite.client.gui;

import com.example.roguelite.artifact.ArtifactType;
import com.example.roguelite.client.ClientArtifactData;
import com.example.roguelite.client.ModKeyBindings;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;

/**
 * HUD overlay pour afficher l'artefact actif et les cooldowns.
 * Affiché en bas à droite.
 */
public final class ArtifactHudOverlay {

    private ArtifactHudOverlay() {}

    public static void render(GuiGraphics graphics, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        if (mc.screen != null) return; // masquer si un screen est ouvert

        List<ArtifactType> owned = ClientArtifactData.getOwned();
        if (owned.isEmpty()) return;

        // Ignorer les artefacts passifs dans le HUD
        List<ArtifactType> manual = owned.stream()
                .filter(t -> !t.isPassive())
                .toList();
        if (manual.isEmpty()) return;

        Map<ArtifactType, Integer> cooldowns = ClientArtifactData.getCooldowns();
        ArtifactType selected = ClientArtifactData.getSelectedArtifact();

        // The panel describes only the selection, so without an active selection nothing is drawn,
        // even when other active artifacts are owned.
        if (selected == null || selected.isPassive()) return;

        int screenW = graphics.guiWidth();
        int screenH = graphics.guiHeight();

        // A missing entry means no cooldown, so the artifact is ready.
        int cdRemaining = cooldowns.getOrDefault(selected, 0);
        boolean ready = cdRemaining <= 0;
        int artColor = getColor(selected);
        String name = getArtifactName(selected);

        // Calculer la largeur nécessaire
        int nameWidth = mc.font.width(name);
        // The panel is the name width plus 20px, but never narrower than 120. A 150px name gives
        // 170.
        int panelWidth = Math.max(nameWidth + 20, 120);
        int panelHeight = 32;
        int x = screenW - panelWidth - 10;
        // The panel sits 10px from the right edge, with its bottom 28px above the screen bottom.
        int y = screenH - 60;

        // Fond semi-transparent
        int bgColor = ready ? 0xBB111122 : 0xBB222222;
        graphics.fill(x, y, x + panelWidth, y + panelHeight, bgColor);

        // Bordure
        int borderColor = ready ? artColor : (artColor & 0xFFFFFF) | 0x66000000;
        // While cooling down, the border keeps the type's RGB but its alpha is replaced with 0x66,
        // so it looks faded.
        graphics.fill(x, y, x + panelWidth, y + 2, borderColor); // top
        graphics.fill(x, y + panelHeight - 2, x + panelWidth, y + panelHeight, borderColor); // bottom
        graphics.fill(x, y, x + 2, y + panelHeight, borderColor); // left
        graphics.fill(x + panelWidth - 2, y, x + panelWidth, y + panelHeight, borderColor); // right

        // Nom de l'artefact
        int nameColor = ready ? artColor : 0xFF888888;
        graphics.drawCenteredString(mc.font, name, x + panelWidth / 2, y + 5, nameColor);

        // Cooldown ou prêt
        if (ready) {
            String useKey = ModKeyBindings.ARTIFACT_USE.getTranslatedKeyMessage().getString();
            graphics.drawCenteredString(mc.font,
                    "[" + useKey + "] " + I18n.get("gui.roguelite.activate_short"),
                    x + panelWidth / 2,
                    y + 18, 0xFF00FF00);
        } else {
            // Rounds ticks up to whole seconds at 20 ticks per second. 1 to 20 ticks shows 1s, and
            // 21 shows 2s.
            int seconds = (cdRemaining + 19) / 20;
            String cdText = "CD: " + seconds + "s";
            graphics.drawCenteredString(mc.font, cdText, x + panelWidth / 2, y + 18, 0xFFFF4444);

            // Barre de cooldown
            float progress = 1f - ((float) cdRemaining / selected.getCooldownTicks());
            int barX = x + 4;
            int barMaxW = panelWidth - 8;
            // Truncated toward zero, so the fill reaches barMaxW only at full progress.
            int barW = (int)(progress * barMaxW);
            // The faint track is drawn first and the coloured fill over it, in the 2px strip just
            // above the bottom border.
            graphics.fill(barX, y + panelHeight - 4, barX + barMaxW, y + panelHeight - 2, 0x44FFFFFF);
            graphics.fill(barX, y + panelHeight - 4, barX + barW, y + panelHeight - 2, artColor);
        }

        // Indication changement d'artefact si plusieurs possédés
        if (manual.size() > 1) {
            String switchKey = ModKeyBindings.ARTIFACT_SWITCH.getTranslatedKeyMessage().getString();
            String cycleHint = "[" + switchKey + "] " + I18n.get("gui.roguelite.change_short") + " ("
                + (manual.indexOf(selected) + 1) + "/" + manual.size() + ")";
            int hintWidth = mc.font.width(cycleHint);
            // Right-aligned 4px inside the panel's right edge and drawn 11px above the panel,
            // without a shadow.
            graphics.drawString(mc.font, cycleHint,
                    x + panelWidth - hintWidth - 4, y - 11, 0xFFAAAA00, false);
        }
    }

    /**
     * Package-visible, with the same translation fallback as in ArtifactChoiceScreen.
     */
    static String getArtifactName(ArtifactType type) {
        String key = "artifact.roguelite." + type.name().toLowerCase() + ".name";
        String result = I18n.get(key);
        return result.equals(key) ? type.getDisplayName() : result;
    }

    /**
     * An exhaustive switch with no default, so every type constant must have a case here.
     */
    private static int getColor(ArtifactType type) {
        return switch (type) {
            case GELURE -> 0xFF66CCFF;
            case TIR_GLACON -> 0xFF00AAFF;
            case ZTRISTANA -> 0xFF66FF66;
            case ARMURE_EPINES -> 0xFFFF6633;
            case TROUSSE_SECOURS -> 0xFFFF6699;
            case AURA_FEU -> 0xFFFF4400;
            case TOTEM_WARDING -> 0xFFFFCC00;
            case CLONE_OMBRE -> 0xFF9933CC;
            case CHAINE_ECLAIRS -> 0xFFFFFF00;
            case SIPHON_AMES -> 0xFF6633CC;
            case BOUCLIER_MAGNETIQUE -> 0xFF3399FF;
            case ONDE_CHOC -> 0xFFFFAA33;
            case MARQUE_CHASSEUR -> 0xFFFF3333;
            case LIEN_VITAL -> 0xFFFF99CC;
            case RAGE_BERSERKER -> 0xFFCC0000;
            case RESONANCE_ARCANE -> 0xFFCC66FF;
            case PIEGE_OURS -> 0xFF996633;
            case DASH_FANTOME -> 0xFFCC99FF;
            case AURA_GIVRE -> 0xFF99DDFF;
            case EXECUTION -> 0xFF333333;
            case LAME_SPECTRALE -> 0xFF00FFFF;
            case BOUCLIER_MIROIR -> 0xFFFFD700;
            case CRI_GUERRE -> 0xFFFF2200;
            case PLUIE_FLECHES -> 0xFFAACC00;
            case TOTEM_REGEN -> 0xFF33FF66;
            case CHAINE_INFERNALE -> 0xFFFF6600;
            case VOILE_OMBRE -> 0xFF330066;
            case COEUR_PHOENIX -> 0xFFFF9900;
            case AURA_VAMPIRIQUE -> 0xFF990033;
            case INSTINCT_CHASSEUR -> 0xFF33CC33;
            case AMULETTE_CHANCE -> 0xFFFFFF33;
            case LIEN_SYMBIOTIQUE -> 0xFFFF66CC;
            case PACTE_SANGLANT -> 0xFF660000;
            case OEIL_TEMPETE -> 0xFF3366FF;
            case GARDIEN_ANCESTRAL -> 0xFF999966;
            case DERNIER_REMPART -> 0xFFCCCCCC;
            case DEFI_MORTEL -> 0xFFFF0000;
        };
    }
}
