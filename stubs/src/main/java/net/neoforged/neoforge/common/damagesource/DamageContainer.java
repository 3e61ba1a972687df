// Stand-in for NeoForge 21.1 (not the real game): one damage sequence.
package net.neoforged.neoforge.common.damagesource;

import java.util.*;
import net.minecraft.world.damagesource.DamageSource;

public class DamageContainer {
    private final Map<Reduction, List<IReductionFunction>> reductionFunctions = new EnumMap<>(Reduction.class);
    private final DamageSource source;
    private float newDamage;

    public DamageContainer(DamageSource source, float damage) { this.source = source; newDamage = damage; }

    public DamageSource getSource() { return source; }
    public float getNewDamage() { return newDamage; }
    public void setNewDamage(float damage) { newDamage = damage; }
    public void addModifier(Reduction type, IReductionFunction f) { reductionFunctions.computeIfAbsent(type, t -> new ArrayList<>()).add(f); }
    public float modifyReduction(Reduction type, float reduction) {
        for (IReductionFunction f : reductionFunctions.getOrDefault(type, List.of())) reduction = f.modify(this, reduction);
        return Math.max(0, reduction);
    }

    /**
     * Only ARMOR exists here, while NeoForge's Reduction also has ENCHANTMENTS, MOB_EFFECTS and
     * ABSORPTION.
     */
    public enum Reduction { ARMOR }
}
