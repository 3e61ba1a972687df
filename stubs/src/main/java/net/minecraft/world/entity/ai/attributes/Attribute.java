// Stand-in for Minecraft 1.21.1 (not the real game): attribute.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final double defaultValue, min, max;
    protected Attribute(double defaultValue, double min, double max) { this.defaultValue = defaultValue; this.min = min; this.max = max; }
    public double getDefaultValue() { return defaultValue; }
    /**
     * Clamps in the base class, where Minecraft leaves clamping to RangedAttribute.
     */
    public double sanitizeValue(double v) { return Math.max(min, Math.min(max, v)); }
}
