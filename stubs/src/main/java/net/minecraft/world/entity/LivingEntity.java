// Stand-in for Minecraft 1.21.1 (not the real game): living entity, damage pipeline.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.*;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> slots = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;
    private boolean dead;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        for (Holder<Attribute> a : List.of(Attributes.MAX_HEALTH, Attributes.MOVEMENT_SPEED, Attributes.ARMOR, Attributes.SCALE)) addAttribute(a, a.value().getDefaultValue());
        health = getMaxHealth();
    }

    protected void addAttribute(Holder<Attribute> a, double base) { attributes.put(a, new AttributeInstance(a, base)); }

    protected void detectEquipmentUpdates() {
        AttributeInstance damage = getAttribute(Attributes.ATTACK_DAMAGE);
        ItemAttributeModifiers held = getMainHandItem().getItem().standInAttributes;
        if (damage == null) return;
        damage.removeModifier(Item.BASE_ATTACK_DAMAGE_ID);
        if (held != null) damage.addTransientModifier(new AttributeModifier(Item.BASE_ATTACK_DAMAGE_ID, held.attackDamage(), AttributeModifier.Operation.ADD_VALUE));
    }

    public void tick() {
        detectEquipmentUpdates();
        super.tick();
        for (MobEffectInstance e : List.copyOf(effects.values())) if (!e.tick(this, null)) effects.remove(e.getEffect(), e);
        if (--useItemRemaining == 0) useItem = ItemStack.EMPTY;
    }

    public boolean hurt(DamageSource source, float amount) {
        String type = source.getMsgId();
        if (level.isClientSide || isRemoved() || isDeadOrDying() || isInvulnerable() && !type.equals("genericKill")) return false;
        DamageContainer c = new DamageContainer(source, amount);
        if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, c)).isCanceled()) return false;
        // Applies the armor formula with zero toughness, and has no protection, absorption or
        // resistance step. Minecraft also uses toughness, protection enchantments, absorption
        // hearts and the resistance effect, and it ignores hits during the invulnerability ticks
        // after a hit.
        float dmg = c.getNewDamage(), armor = getArmorValue(), afterArmor = dmg * (1 - Math.max(armor * 0.2F, Math.min(armor - dmg / 2, 20)) / 25);
        if (!Set.of("magic", "indirectMagic", "onFire", "genericKill").contains(type)) dmg -= c.modifyReduction(DamageContainer.Reduction.ARMOR, dmg - afterArmor);
        c.setNewDamage(dmg = Math.max(0, dmg));
        setHealth(health - dmg);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, c));
        if (isDeadOrDying()) die(source);
        return true;
    }

    public void die(DamageSource source) {
        if (isRemoved() || dead || NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
        List<ItemEntity> drops = new ArrayList<>();
        // Only zombies drop anything here (one rotten flesh), while Minecraft rolls each entity's
        // loot table and equipment drops.
        if (this instanceof Zombie) drops.add(new ItemEntity(level, getX(), getY(), getZ(), new ItemStack(Items.ROTTEN_FLESH)));
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, true)).isCanceled()) drops.forEach(level::addFreshEntity);
        Player killer = source.getEntity() instanceof Player p ? p : null;
        // Grants 5 experience for any Enemy killed by a player, while Minecraft uses each mob's
        // own experience reward.
        LivingExperienceDropEvent xp = NeoForge.EVENT_BUS.post(new LivingExperienceDropEvent(this, killer, this instanceof Enemy && killer != null ? 5 : 0));
        if (!xp.isCanceled() && xp.getDroppedExperience() > 0) level.addFreshEntity(new ExperienceOrb(level, getX(), getY(), getZ(), xp.getDroppedExperience()));
        // Non-player entities are removed at once, while Minecraft keeps them for about 20 ticks
        // of death animation before removal.
        if (!(this instanceof Player)) remove(RemovalReason.KILLED);
    }

    public void kill() { hurt(damageSources().genericKill(), Float.MAX_VALUE); }
    public boolean isAlive() { return super.isAlive() && health > 0; }
    public boolean isDeadOrDying() { return health <= 0; }
    public float getHealth() { return health; }
    public void setHealth(float h) { health = Math.max(0, Math.min(h, getMaxHealth())); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void heal(float amount) { if (health > 0) setHealth(health + amount); }
    public AttributeInstance getAttribute(Holder<Attribute> a) { return attributes.get(a); }
    public double getAttributeValue(Holder<Attribute> a) { return attributes.get(a).getValue(); }
    public int getArmorValue() { return (int) getAttributeValue(Attributes.ARMOR); }
    public boolean addEffect(MobEffectInstance e) {
        MobEffectInstance old = effects.get(e.getEffect());
        if (old != null && (old.getAmplifier() > e.getAmplifier() || old.getAmplifier() == e.getAmplifier() && old.getDuration() >= e.getDuration())) return false;
        effects.put(e.getEffect(), e);
        return true;
    }
    public boolean removeEffect(Holder<MobEffect> e) { return effects.remove(e) != null; }
    public boolean hasEffect(Holder<MobEffect> e) { return effects.containsKey(e); }
    public MobEffectInstance getEffect(Holder<MobEffect> e) { return effects.get(e); }
    public ItemStack getItemBySlot(EquipmentSlot slot) { return slots.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { slots.put(slot, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        // Use always lasts 32 ticks here, while Minecraft takes the use duration from the item.
        if (!NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Start(this, stack, 32)).isCanceled()) { useItem = stack; useItemRemaining = 32; }
    }
    public boolean isUsingItem() { return !useItem.isEmpty(); }
}
