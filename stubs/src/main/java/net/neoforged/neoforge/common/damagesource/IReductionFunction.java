// Stand-in for NeoForge 21.1 (not the real game): damage reduction modifier.
package net.neoforged.neoforge.common.damagesource;

@FunctionalInterface
public interface IReductionFunction { float modify(DamageContainer container, float reductionIn); }
