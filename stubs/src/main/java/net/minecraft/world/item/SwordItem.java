// Stand-in for Minecraft 1.21.1 (not the real game): sword.
package net.minecraft.world.item;

import net.minecraft.world.item.component.ItemAttributeModifiers;

public class SwordItem extends Item {
    public SwordItem(Tier tier, Properties properties) { super(properties); }
    /**
     * Ignores attackSpeed, which Minecraft turns into an attack-speed modifier.
     */
    public static ItemAttributeModifiers createAttributes(Tier tier, int attackDamage, float attackSpeed) { return new ItemAttributeModifiers(attackDamage + tier.getAttackDamageBonus()); }
}
