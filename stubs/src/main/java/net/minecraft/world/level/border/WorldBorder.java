// Stand-in for Minecraft 1.21.1 (not the real game): world border (harmless).
package net.minecraft.world.level.border;

public class WorldBorder {
    public void setCenter(double x, double z) {}
    public void setSize(double size) {}
    public void setWarningBlocks(int blocks) {}
    public void setDamagePerBlock(double damage) {}
}
