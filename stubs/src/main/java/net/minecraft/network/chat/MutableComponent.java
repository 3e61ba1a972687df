// Stand-in for Minecraft 1.21.1 (not the real game): text (styles ignored).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;

    MutableComponent(String text, Object[] args) { this.text = text; this.args = args; }

    /**
     * Formats are dropped here; the game applies them.
     */
    public MutableComponent withStyle(ChatFormatting... formats) { return this; }
    public String getString() { return args == null ? text : Language.getInstance().format(text, args); }
}
