// Stand-in for Minecraft 1.21.1 (not the real game): random.
package net.minecraft.util;

public class RandomSource extends java.util.Random {
    private RandomSource(long seed) { super(seed); }
    public static RandomSource create(long seed) { return new RandomSource(seed); }
}
