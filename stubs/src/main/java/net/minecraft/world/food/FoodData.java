// Stand-in for Minecraft 1.21.1 (not the real game): food.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int f) { foodLevel = f; }
    public void setSaturation(float s) {}
    public void setExhaustion(float e) {}
}
