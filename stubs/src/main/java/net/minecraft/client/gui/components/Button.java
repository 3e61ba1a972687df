// Stand-in for Minecraft 1.21.1 (not the real game): button.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button {
    public boolean active = true;
    private final Builder b;

    protected Button(Builder b) { this.b = b; }
    public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }
    public Component getMessage() { return b.message; }
    public void onPress() { b.onPress.onPress(this); }

    /**
     * Draws flat gray boxes and ignores the mouse position, while Minecraft draws button sprites
     * with a hovered look.
     */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(b.x, b.y, b.x + b.width, b.y + b.height, active ? 0xFF6F6F6F : 0xFF2C2C2C);
        graphics.drawCenteredString(Minecraft.getInstance().font, b.message, b.x + b.width / 2, b.y + (b.height - 8) / 2, active ? 0xFFFFFF : 0xA0A0A0);
    }

    public interface OnPress { void onPress(Button button); }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width, height;

        public Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }
        public Builder bounds(int x, int y, int width, int height) { this.x = x; this.y = y; this.width = width; this.height = height; return this; }
        public Button build() { return new Button(this); }
    }
}
