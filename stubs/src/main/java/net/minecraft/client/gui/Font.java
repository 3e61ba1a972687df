// Stand-in for Minecraft 1.21.1 (not the real game): font (an AWT font).
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;

public class Font {
    static final java.awt.Font AWT = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 9);

    public int width(String text) { return (int) Math.ceil(AWT.getStringBounds(text, new FontRenderContext(null, false, false)).getWidth()); }
}
