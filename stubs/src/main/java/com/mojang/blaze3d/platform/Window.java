// Stand-in for Minecraft 1.21.1 (not the real game): game window handle.
package com.mojang.blaze3d.platform;

public final class Window {
    public long getWindow() { return hashCode(); }
}
