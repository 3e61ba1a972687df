// Stand-in for Minecraft 1.21.1 (not the real game): entity types.
package net.minecraft.world.entity;

import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Zombie> ZOMBIE = of("Zombie", Zombie::new, 0.6F, 1.95F);
    public static final EntityType<Husk> HUSK = of("Husk", Husk::new, 0.6F, 1.95F);
    public static final EntityType<Skeleton> SKELETON = of("Skeleton", Skeleton::new, 0.6F, 2);
    public static final EntityType<WitherSkeleton> WITHER_SKELETON = of("Wither Skeleton", WitherSkeleton::new, 0.7F, 2.4F);
    public static final EntityType<Vindicator> VINDICATOR = of("Vindicator", Vindicator::new, 0.6F, 1.95F);
    public static final EntityType<Giant> GIANT = of("Giant", Giant::new, 3.6F, 12);
    public static final EntityType<ArmorStand> ARMOR_STAND = of("Armor Stand", ArmorStand::new, 0.5F, 2);
    public static final EntityType<Player> PLAYER = of("Player", null, 0.6F, 1.8F);
    public static final EntityType<?> ITEM = of("Item", null, 0.25F, 0.25F), EXPERIENCE_ORB = of("Orb", null, 0.5F, 0.5F), ARROW = of("Arrow", null, 0.5F, 0.5F);
    final String name;
    final float width, height;
    private final EntityFactory<T> factory;

    private EntityType(String name, EntityFactory<T> factory, float width, float height) { this.name = name; this.factory = factory; this.width = width; this.height = height; }

    private static <T extends Entity> EntityType<T> of(String name, EntityFactory<T> factory, float width, float height) { return new EntityType<>(name, factory, width, height); }
    /**
     * Types built with a null factory (player, item, orb, arrow) throw a NullPointerException
     * here. Minecraft gives null for players and a new entity for the others.
     */
    public T create(Level level) { return factory.create(this, level); }

    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }
}
