// Stand-in for Minecraft 1.21.1 (not the real game): blocks.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block AIR = new Block(), STONE = new Block(), DIRT = new Block(), GRASS_BLOCK = new Block();
}
