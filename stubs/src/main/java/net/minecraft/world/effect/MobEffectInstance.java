// Stand-in for Minecraft 1.21.1 (not the real game): active effect (POISON hurts).
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    public static final int INFINITE_DURATION = -1;
    private final Holder<MobEffect> effect;
    private final int amplifier;
    private int duration;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) { this.effect = effect; this.duration = duration; this.amplifier = amplifier; }
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true, true); }

    public Holder<MobEffect> getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }
    public boolean tick(LivingEntity entity, Runnable onExpired) {
        int interval = 25 >> amplifier;
        // Only poison does anything here, and onExpired is never called. In Minecraft each effect
        // runs its own tick logic.
        if (effect == MobEffects.POISON && (interval == 0 || duration % interval == 0) && entity.getHealth() > 1) entity.hurt(entity.damageSources().magic(), 1);
        return duration == -1 || --duration > 0;
    }
}
