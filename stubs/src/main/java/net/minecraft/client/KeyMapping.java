// Stand-in for Minecraft 1.21.1 (not the real game): key binding.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final String name;
    private final int key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) { this.name = name; this.key = keyCode; }
    public String getName() { return name; }
    public boolean consumeClick() { return clickCount > 0 && clickCount-- > 0; }
    /**
     * Shows the key code cast to a char, while Minecraft gives the key's translated display name.
     */
    public Component getTranslatedKeyMessage() { return Component.literal(String.valueOf((char) key)); }
    public int standInPress() { clickCount++; return key; }
}
