// Stand-in for Minecraft 1.21.1 (not the real game): client translations.
package net.minecraft.client.resources.language;

import net.minecraft.locale.Language;

public class I18n {
    public static String get(String key, Object... args) { return Language.getInstance().format(key, args); }
}
