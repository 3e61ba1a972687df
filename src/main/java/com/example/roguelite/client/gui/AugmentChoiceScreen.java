/*
 * Lays out a panel 180 pixels high, centred on screen, with one card per entry and a button under
 * each. Cards come either from augment choices or from a subclass together with its own pick
 * action. init computes the layout fields that cardX and render reuse. Clicking an active button
 * passes the card index to onPick and closes the screen. Escape does not close it and the game is
 * not paused.
 */
package com.example.roguelite.client.gui;

import com.example.roguelite.augment.AugmentChoice;
import com.example.roguelite.network.C2SPickAugmentPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Écran de choix d'augment : jusqu'à 3 cartes côte à côte, même style que ArtifactChoiceScreen.
 * Sert aussi de base à l'écran de sélection de classe.
 */
public class AugmentChoiceScreen extends Screen {

    /** Une carte : titre, sous-titre dans sa couleur, description, bouton actif ou verrouillé. */
    protected record Card(String title, String sub, int color, String desc, boolean active) {}

    private final List<Card> cards;
    private final IntConsumer onPick;
    private int panelX, panelY, panelWidth, cardWidth;

    public AugmentChoiceScreen(List<AugmentChoice> choices) {
        // Only the first three augments are shown. The subtitle is the translated lowercase rarity
        // name in the rarity colour, and picking sends the card index to the server.
        this(Component.translatable("gui.roguelite.augment_choice"), choices.stream().limit(3)
                .map(c -> new Card(c.title(), I18n.get("gui.roguelite.rarity." + c.rarity().name().toLowerCase()),
                        c.rarity().getColor(), c.description(), true)).toList(),
                i -> PacketDistributor.sendToServer(new C2SPickAugmentPayload(i)));
    }

    protected AugmentChoiceScreen(Component title, List<Card> cards, IntConsumer onPick) {
        super(title);
        this.cards = cards;
        this.onPick = onPick;
    }

    @Override
    protected void init() {
        super.init();
        // The panel is at most 580 wide and keeps a 10-pixel margin on each side of narrower
        // screens.
        panelWidth = Math.min(580, width - 20);
        panelX = (width - panelWidth) / 2;
        panelY = (height - 180) / 2;
        // Cards share the panel minus 20-pixel side margins and 10-pixel gaps. Example: 580 wide
        // with 3 cards gives (580 − 40 − 20) / 3 = 173. Math.max avoids dividing by zero when
        // there are no cards.
        cardWidth = (panelWidth - 40 - 10 * (cards.size() - 1)) / Math.max(1, cards.size());
        for (int i = 0; i < cards.size(); i++) {
            // A per-iteration copy, because the lambda cannot capture the changing loop variable.
            int index = i;
            boolean active = cards.get(i).active();
            Button btn = Button.builder(Component.translatable(active ? "gui.roguelite.choose" : "gui.roguelite.locked"),
                    b -> {
                        onPick.accept(index);
                        onClose();
                    })
                    .bounds(cardX(i) + 10, panelY + 116, cardWidth - 20, 18)
                    .build();
            // Locked cards keep their button but it cannot be clicked.
            btn.active = active;
            addRenderableWidget(btn);
        }
    }

    private int cardX(int i) { return panelX + 20 + i * (cardWidth + 10); }

    @Override
    public boolean shouldCloseOnEsc() { return false; }

    @Override
    public boolean isPauseScreen() { return false; }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Le fond est dessiné dans render()
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The dim backdrop is drawn here because renderBackground is overridden to draw nothing.
        graphics.fill(0, 0, width, height, 0xCC000000);
        drawPanel(graphics, panelX, panelY, panelWidth, 180, 0xFFFFAA00, 0xFF1E1A0A);
        graphics.drawCenteredString(font, title, width / 2, panelY + 10, 0xFFFFAA00);
        int y = panelY + 32;
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            int x = cardX(i), cx = x + cardWidth / 2;
            drawPanel(graphics, x, y, cardWidth, 110, card.color(), 0xFF1A1A2A);
            graphics.drawCenteredString(font, card.title(), cx, y + 8, 0xFFFFFFFF);
            // An empty subtitle skips the bracketed line; class cards use this when unlocked.
            if (!card.sub().isEmpty()) graphics.drawCenteredString(font, "[" + card.sub() + "]", cx, y + 22, card.color());
            int textY = y + 38;
            // Description lines are wrapped to the card width minus 16 and stacked 10 pixels
            // apart.
            for (String line : wrap(font, card.desc(), cardWidth - 16)) {
                graphics.drawCenteredString(font, line, cx, textY, 0xFFDDDDDD);
                textY += 10;
            }
        }
        // Called last so the buttons are drawn on top of the panels.
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    /** Panneau plein avec une bordure de 2 pixels. */
    static void drawPanel(GuiGraphics graphics, int x, int y, int w, int h, int border, int bg) {
        graphics.fill(x, y, x + w, y + h, border);
        graphics.fill(x + 2, y + 2, x + w - 2, y + h - 2, bg);
    }

    /**
     * Greedy word wrap on single spaces. A word wider than maxWidth still gets its own line, and
     * empty text yields no lines.
     */
    private static List<String> wrap(Font font, String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        String current = "";
        for (String word : text.split(" ")) {
            String test = current.isEmpty() ? word : current + " " + word;
            // The !current.isEmpty() check stops an over-wide first word from producing an empty
            // line.
            if (font.width(test) > maxWidth && !current.isEmpty()) {
                lines.add(current);
                current = word;
            } else {
                current = test;
            }
        }
        if (!current.isEmpty()) lines.add(current);
        return lines;
    }
}
