// Stand-in for Minecraft 1.21.1 (not the real game): GUI drawing into an image.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.*;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    /**
     * The GUI scale is fixed at 2 here, while in Minecraft it follows the window size and the GUI
     * scale option.
     */
    private static final int SCALE = 2;
    private final BufferedImage image;
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(BufferedImage image) { this.image = image; g = image.createGraphics(); g.setFont(Font.AWT); }
    public int guiWidth() { return image.getWidth() / SCALE; }
    public int guiHeight() { return image.getHeight() / SCALE; }
    public PoseStack pose() { return pose; }

    private Graphics2D paint(int argb) {
        AffineTransform t = AffineTransform.getScaleInstance(SCALE, SCALE);
        t.concatenate(pose.standInTransform());
        g.setTransform(t);
        g.setColor(new Color(argb, true));
        return g;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) { paint(color).fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1)); }
    public void drawCenteredString(Font font, String text, int x, int y, int color) { drawString(font, text, x - font.width(text) / 2, y, color, true); }
    public void drawCenteredString(Font font, Component text, int x, int y, int color) { drawCenteredString(font, text.getString(), x, y, color); }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (dropShadow) paint((color & 0xFCFCFC) >> 2 | color & 0xFF000000).drawString(text, x + 1, y + 8);
        paint(color).drawString(text, x, y + 7);
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }
}
