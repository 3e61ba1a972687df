// Stand-in for Minecraft 1.21.1 (not the real game): the mod's en_us.json.
package net.minecraft.locale;

import java.io.*;
import java.util.Properties;
import java.util.regex.*;
import net.minecraft.network.chat.Component;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Properties map = new Properties();

    private Language() {
        // Reads only this one lang file, using a regex instead of a JSON parser, while Minecraft
        // merges the lang files of all loaded resource packs.
        try (InputStream in = Language.class.getResourceAsStream("/assets/roguelite/lang/en_us.json")) {
            Matcher m = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(new String(in.readAllBytes(), "UTF-8"));
            StringBuilder props = new StringBuilder();
            while (m.find()) props.append(m.group(1)).append('=').append(m.group(2)).append('\n');
            map.load(new StringReader(props.toString()));
        } catch (Exception ignored) {}
    }

    public static Language getInstance() { return INSTANCE; }
    public String getOrDefault(String key) { return map.getProperty(key, key); }
    public String format(String key, Object... args) {
        Object[] a = args.clone();
        for (int i = 0; i < a.length; i++) if (a[i] instanceof Component c) a[i] = c.getString();
        try { return String.format(getOrDefault(key), a); } catch (Exception e) { return getOrDefault(key); }
    }
}
