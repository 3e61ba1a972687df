// Stand-in for Minecraft 1.21.1 (not the real game): attributes.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = of(20, 1, 1024), ATTACK_DAMAGE = of(2, 0, 2048), MOVEMENT_SPEED = of(0.7, 0, 1024), ARMOR = of(0, 0, 30), SCALE = of(1, 0.0625, 16), ATTACK_SPEED = of(4, 0, 1024);
    private static Holder<Attribute> of(double def, double min, double max) { return Holder.direct(new Attribute(def, min, max)); }
}
