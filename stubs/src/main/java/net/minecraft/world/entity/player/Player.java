// Stand-in for Minecraft 1.21.1 (not the real game): player: inventory, food, attack, natural regen.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final FoodData foodData = new FoodData();
    private final String name;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        addAttribute(Attributes.ATTACK_DAMAGE, 1);
        addAttribute(Attributes.ATTACK_SPEED, 4);
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.1);
        setPos(0.5, 65, 0.5);
    }

    public void tick() {
        super.tick();
        // Heals 1 every 80 ticks at food 18 or more, without the exhaustion cost or faster
        // saturation healing that Minecraft's food logic adds.
        if (isAlive() && level.getGameRules().getBoolean(GameRules.RULE_NATURAL_REGENERATION) && foodData.getFoodLevel() >= 18 && tickCount % 80 == 0) heal(1);
    }

    /**
     * Deals flat attack damage, with no crit, charge scaling or enchantment bonus.
     */
    public void attack(Entity target) { detectEquipmentUpdates(); target.hurt(damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE)); }
    public Inventory getInventory() { return inventory; }
    public FoodData getFoodData() { return foodData; }
    public Component getName() { return Component.literal(name); }
    public String getScoreboardName() { return name; }
    public ItemStack getItemBySlot(EquipmentSlot slot) { return slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : super.getItemBySlot(slot); }
}
