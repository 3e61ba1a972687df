// Stand-in for Minecraft 1.21.1 (not the real game): key codes, held keys.
package com.mojang.blaze3d.platform;

import java.util.*;

public class InputConstants {
    public static final int KEY_C = 67, KEY_V = 86, KEY_TAB = 258;
    public static final Set<String> STAND_IN_HELD_KEYS = new HashSet<>();

    /**
     * Reads only the test-filled held-key set, unlike GLFW, which polls the real keyboard.
     */
    public static boolean isKeyDown(long window, int key) { return STAND_IN_HELD_KEYS.contains(window + ":" + key); }

    public enum Type { KEYSYM }
}
