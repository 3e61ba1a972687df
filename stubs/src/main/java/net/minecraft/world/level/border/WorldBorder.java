// Stand-in for Minecraft 1.21.1 (not the real game): world border (kept as a centre and a size).
package net.minecraft.world.level.border;

public class WorldBorder {
    private double centerX, centerZ, size = 5.9999968E7;

    public void setCenter(double x, double z) { centerX = x; centerZ = z; }
    public double getCenterX() { return centerX; }
    public double getCenterZ() { return centerZ; }
    public void setSize(double size) { this.size = size; }
    public double getSize() { return size; }
    public void setWarningBlocks(int blocks) {}
    public void setDamagePerBlock(double damage) {}
}
