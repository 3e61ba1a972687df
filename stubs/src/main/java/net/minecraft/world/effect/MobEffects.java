// Stand-in for Minecraft 1.21.1 (not the real game): effects.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = of(), DIG_SPEED = of(), INVISIBILITY = of(), WEAKNESS = of(), POISON = of(), ABSORPTION = of(), SLOW_FALLING = of();
    private static Holder<MobEffect> of() { return Holder.direct(new MobEffect()); }
}
