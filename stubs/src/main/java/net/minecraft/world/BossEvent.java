// Stand-in for Minecraft 1.21.1 (not the real game): boss bar.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    protected Component name;
    protected float progress = 1;
    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { this.name = name; }

    public enum BossBarColor { RED }
    public enum BossBarOverlay { PROGRESS }
}
