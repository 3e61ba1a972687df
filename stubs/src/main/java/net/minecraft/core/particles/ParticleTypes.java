// Stand-in for Minecraft 1.21.1 (not the real game): particles (not drawn).
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleOptions SWEEP_ATTACK = of(), ENCHANTED_HIT = of(), EXPLOSION = of();
    private static ParticleOptions of() { return new ParticleOptions() {}; }
}
