// Stand-in for Minecraft 1.21.1 (not the real game): world border (only its size is kept).
package net.minecraft.world.level.border;

public class WorldBorder {
    private double size = 5.9999968E7;

    public void setCenter(double x, double z) {}
    public void setSize(double size) { this.size = size; }
    public double getSize() { return size; }
    public void setWarningBlocks(int blocks) {}
    public void setDamagePerBlock(double damage) {}
}
