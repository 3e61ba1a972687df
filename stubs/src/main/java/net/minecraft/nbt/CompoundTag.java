// Stand-in for Minecraft 1.21.1 (not the real game): NBT compound, saved as SNBT-like text.
package net.minecraft.nbt;

import java.util.*;

public class CompoundTag implements Tag {
    final Map<String, Object> map = new LinkedHashMap<>();

    public Set<String> getAllKeys() { return map.keySet(); }
    public void put(String key, Tag tag) { map.put(key, tag); }
    public void putInt(String key, int v) { map.put(key, v); }
    public void putBoolean(String key, boolean v) { map.put(key, (byte) (v ? 1 : 0)); }
    public int getInt(String key) { return map.get(key) instanceof Number n ? n.intValue() : 0; }
    public boolean getBoolean(String key) { return getInt(key) != 0; }
    public CompoundTag getCompound(String key) { return map.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    public String toString() {
        StringJoiner j = new StringJoiner(",", "{", "}");
        // Keys are always quoted here, while Minecraft's SNBT output quotes a key only when it
        // holds characters outside letters, digits and ._+-.
        map.forEach((k, v) -> j.add(quote(k) + ":" + (v instanceof Byte ? v + "b" : v)));
        return j.toString();
    }
    public static CompoundTag standInParse(String s) { return (CompoundTag) read(s.trim(), new int[1]); }
    private static Object read(String s, int[] i) {
        StringBuilder b = new StringBuilder();
        if (s.charAt(i[0]) == '{') {
            CompoundTag t = new CompoundTag();
            if (s.charAt(++i[0]) == '}') i[0]++;
            else while (s.charAt(i[0] - 1) != '}') { String k = (String) read(s, i); i[0]++; t.map.put(k, read(s, i)); i[0]++; }
            return t;
        }
        if (s.charAt(i[0]) == '"') {
            while (s.charAt(++i[0]) != '"') b.append(s.charAt(i[0]) == '\\' ? s.charAt(++i[0]) : s.charAt(i[0]));
            i[0]++;
            return b.toString();
        }
        while (",}".indexOf(s.charAt(i[0])) < 0) b.append(s.charAt(i[0]++));
        // Only int and byte values can be read back, unlike Minecraft's tag parser.
        return b.charAt(b.length() - 1) == 'b' ? (Object) Byte.valueOf(b.substring(0, b.length() - 1)) : Integer.valueOf(b.toString());
    }
    private static String quote(String s) { return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }
}
