/*
 * Shows the wave reached and the reward in a 220 × 110 panel centred on screen, with a close
 * button. Unlike the augment screen, it keeps Screen's default Escape handling, and it does not
 * pause the game.
 */
package com.example.roguelite.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;

/**
 * Fin de run : vague atteinte et pièces gagnées.
 */
public class RunEndScreen extends Screen {

    private final int wave;
    private final int reward;
    private int panelX, panelY;

    public RunEndScreen(int wave, int reward) {
        super(Component.translatable("gui.roguelite.run_end"));
        this.wave = wave;
        this.reward = reward;
    }

    @Override
    protected void init() {
        super.init();
        // Position is computed in init, so it is recomputed when the window is resized.
        panelX = (width - 220) / 2;
        panelY = (height - 110) / 2;
        addRenderableWidget(Button.builder(Component.translatable("gui.roguelite.close"), b -> onClose())
                .bounds(panelX + 60, panelY + 82, 100, 18).build());
    }

    @Override
    public boolean isPauseScreen() { return false; }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Le fond est dessiné dans render()
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xCC000000);
        AugmentChoiceScreen.drawPanel(graphics, panelX, panelY, 220, 110, 0xFFFFAA00, 0xFF1E1A0A);
        graphics.drawCenteredString(font, title, width / 2, panelY + 10, 0xFFFFAA00);
        // wave and reward are passed as format arguments to the translated strings.
        graphics.drawCenteredString(font, I18n.get("gui.roguelite.run_end_wave", wave), width / 2, panelY + 36, 0xFFDDDDDD);
        graphics.drawCenteredString(font, I18n.get("gui.roguelite.run_end_reward", reward), width / 2, panelY + 52, 0xFFFFFF55);
        super.render(graphics, mouseX, mouseY, partialTick);
    }
}
