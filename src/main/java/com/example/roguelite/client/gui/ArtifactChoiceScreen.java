/*
 * Shows a panel offering up to three artifact cards, each with a button that sends the card's
 * position to the server and then closes the screen. init computes the panel and card geometry
 * into fields and creates the buttons. render reads that geometry back to draw the panel, the
 * cards, the names, the active or passive labels and wrapped descriptions, and then the buttons on
 * top. Escape does not close the screen and the game is not paused, so picking a card is the only
 * exit shown here. Names and descriptions come from translation keys and fall back to the enum's
 * own strings.
 */
package com.example.roguelite.client.gui;

import com.example.roguelite.artifact.ArtifactData;
import com.example.roguelite.artifact.ArtifactType;
import com.example.roguelite.network.C2SPickArtifactPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Écran de sélection d'artefacts.
 * Panel centré avec jusqu'à 3 cartes côte à côte, style fantasy.
 */
public class ArtifactChoiceScreen extends Screen {

    /**
     * Only the first three entries are shown. The index sent on a pick is the position in this
     * list.
     */
    private final List<ArtifactData> choices;

    /**
     * Written in init and read in render. They are recomputed on every init call, for example
     * after a resize.
     */
    private int panelX, panelY, panelWidth, panelHeight;
    private int cardWidth, cardHeight, spacing;

    public ArtifactChoiceScreen(List<ArtifactData> choices) {
        super(Component.translatable("gui.roguelite.artifact_choice"));
        this.choices = choices;
    }

    @Override
    protected void init() {
        super.init();

        int screenW = this.width;
        int screenH = this.height;
        // The list must not be empty. With a count of 0, the card width calculation divides an int
        // by zero.
        int count = Math.min(choices.size(), 3);

        // Panel centré
        panelWidth = Math.min(580, screenW - 20);
        // The height is fixed at 180 and the panel is centred both ways. For example, on a 400x240
        // GUI with width 580 clamped to 380, panelX is 10 and panelY is 30.
        panelHeight = 180;
        panelX = (screenW - panelWidth) / 2;
        panelY = (screenH - panelHeight) / 2;

        // Cartes côte à côte
        spacing = 10;
        // Subtracts the 20px side margins and the gaps between cards, then splits what is left
        // evenly. For a 580px panel with 3 cards, (580-40-20)/3 gives 173. With 2 cards,
        // (540-10)/2 gives 265.
        cardWidth = (panelWidth - 40 - spacing * (count - 1)) / count;
        cardHeight = 110;

        int startX = panelX + 20;
        // Cards start 32px below the panel top, which leaves room for the title drawn at +10.
        int cardY = panelY + 32;

        for (int i = 0; i < count; i++) {
            int x = startX + i * (cardWidth + spacing);
            // A per-iteration copy, so each lambda captures its own card position instead of the
            // loop variable.
            int index = i;

            // The button is inset 10px on each side and spans cardY+84 to cardY+102, 8px above the
            // card's 110px bottom.
            Button btn = Button.builder(
                Component.translatable("gui.roguelite.choose"),
                b -> {
                    PacketDistributor.sendToServer(
                        new C2SPickArtifactPayload(index));
                    onClose();
                })
                .bounds(x + 10, cardY + cardHeight - 26, cardWidth - 20, 18)
                .build();
            addRenderableWidget(btn);
        }
    }

    /**
     * Escape is ignored, so the player cannot dismiss the choice without picking.
     */
    @Override
    public boolean shouldCloseOnEsc() { return false; }

    @Override
    public boolean isPauseScreen() { return false; }

    /**
     * Empty on purpose, so the default screen background is not drawn over or under the custom
     * one.
     */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Le fond est dessiné dans render()
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Fond semi-transparent
        graphics.fill(0, 0, this.width, this.height, 0xCC000000);

        // Panel principal — style fantasy
        graphics.fill(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xFF3A2A00);
        graphics.fill(panelX + 1, panelY + 1,
                      panelX + panelWidth - 1, panelY + panelHeight - 1, 0xFF1E1A0A);
        // Bordures dorées
        graphics.fill(panelX, panelY, panelX + panelWidth, panelY + 2, 0xFFFFAA00);
        graphics.fill(panelX, panelY + panelHeight - 2, panelX + panelWidth, panelY + panelHeight, 0xFFFFAA00);
        graphics.fill(panelX, panelY, panelX + 2, panelY + panelHeight, 0xFFFFAA00);
        graphics.fill(panelX + panelWidth - 2, panelY, panelX + panelWidth, panelY + panelHeight, 0xFFFFAA00);

        // Titre
        graphics.drawCenteredString(font,
            I18n.get("gui.roguelite.artifact_choice"), this.width / 2, panelY + 10, 0xFFFFAA00);
        // Must match init exactly, because buttons were placed with the same count, start and
        // spacing. Any layout change needs to be made in both methods.
        int count = Math.min(choices.size(), 3);

        int startX = panelX + 20;
        int cardY = panelY + 32;

        for (int i = 0; i < count; i++) {
            int x = startX + i * (cardWidth + spacing);
            ArtifactData artifact = choices.get(i);
            int borderColor = getArtifactColor(artifact.type());
            int bgColor = 0xFF1A1A2A;

            // Carte avec bordure colorée
            graphics.fill(x, cardY, x + cardWidth, cardY + cardHeight, borderColor);
            // The 2px inset leaves a frame in the type's colour around the dark card body.
            graphics.fill(x + 2, cardY + 2, x + cardWidth - 2, cardY + cardHeight - 2, bgColor);

            // Nom de l'artefact au centre de la carte
            String artName = getArtifactName(artifact.type());
            graphics.drawCenteredString(font,
                Component.literal(artName),
                x + cardWidth / 2, cardY + 8, borderColor);

            // Type (actif/passif)
            String typeLabel = artifact.type().isPassive()
                ? I18n.get("gui.roguelite.passive")
                : I18n.get("gui.roguelite.active");
            graphics.drawCenteredString(font,
                Component.literal("[" + typeLabel + "]"),
                x + cardWidth / 2, cardY + 22, 0xFFAAAAAA);

            // Description découpée en lignes selon la largeur de la carte
            String desc = getArtifactDesc(artifact.type());
            // Leaves 8px of padding on each side of the text.
            int maxLineWidth = cardWidth - 16;
            int textY = cardY + 38;
            // Lines are stacked 10px apart from cardY+38, and their number is not capped.
            List<String> descLines = wrapText(desc, maxLineWidth);
            for (String line : descLines) {
                graphics.drawCenteredString(font,
                    line, x + cardWidth / 2, textY, 0xFFDDDDDD);
                textY += 10;
            }
        }

        // Called last so the choice buttons are drawn over the panel and cards.
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * I18n.get returns the key itself when there is no translation, so equality with the key
     * selects the enum fallback.
     */
    private static String getArtifactName(ArtifactType type) {
        String key = "artifact.roguelite." + type.name().toLowerCase() + ".name";
        String result = I18n.get(key);
        return result.equals(key) ? type.getDisplayName() : result;
    }

    private static String getArtifactDesc(ArtifactType type) {
        String key = "artifact.roguelite." + type.name().toLowerCase() + ".desc";
        String result = I18n.get(key);
        return result.equals(key) ? type.getDescription() : result;
    }

    /**
     * Greedy word wrap. Each word is added to the current line until the measured width would
     * exceed maxWidth, and then a new line starts. For example, if "Freezes enemies on" measures
     * 95px and "Freezes enemies on hit" measures 110px with a limit of 100, the result is "Freezes
     * enemies on" and "hit".
     */
    private List<String> wrapText(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        String[] words = text.split(" ");
        StringBuilder current = new StringBuilder();
        for (String word : words) {
            String test = current.isEmpty() ? word : current + " " + word;
            // The empty-line check means a word wider than maxWidth still goes on a line of its
            // own, unsplit, instead of producing an empty line.
            if (font.width(test) > maxWidth && !current.isEmpty()) {
                lines.add(current.toString());
                current = new StringBuilder(word);
            } else {
                current = new StringBuilder(test);
            }
        }
        // Flushes the last partial line. An empty text leaves current empty, so no lines are
        // returned.
        if (!current.isEmpty()) lines.add(current.toString());
        return lines;
    }

    /**
     * The switch has no default, so it compiles only while it covers every constant. A new type
     * needs a case here and in ArtifactHudOverlay.getColor. The colours match that method except
     * for EXECUTION, which is lighter here.
     */
    private int getArtifactColor(ArtifactType type) {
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
            case EXECUTION -> 0xFF666666;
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
