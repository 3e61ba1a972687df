/*
 * Rebuilds each run player's combat attributes on every server tick while a wave run is active, so
 * the base values follow the current RunPlayerStats, held item and artifacts instead of
 * accumulating. For each player it sets health, armor, damage, attack speed and movement, then
 * advances the momentum, shield and second-wind timers. It also applies timed effects such as
 * regen, class auras and team healing, which fire when the game time is divisible by their
 * interval. Once a second it sends the full stat snapshot to that player's client.
 */
package com.example.roguelite.event;

import com.example.roguelite.artifact.ArtifactEffects;
import com.example.roguelite.artifact.ArtifactManager;
import com.example.roguelite.artifact.ArtifactType;
import com.example.roguelite.combat.RunClassManager;
import com.example.roguelite.combat.RunPlayerStats;
import com.example.roguelite.combat.RunPlayerStatsManager;
import com.example.roguelite.coop.CoopManager;
import com.example.roguelite.network.S2CSyncPlayerStatsPayload;
import com.example.roguelite.wave.WaveManager;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public class RunPlayerStatEvents {
    @SubscribeEvent
    public void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        WaveManager manager = WaveManager.get(level);
        // Nothing is touched outside an active run, so attributes keep whatever the last active
        // tick wrote.
        if (!manager.isActive()) return;

        long gameTime = level.getGameTime();

        for (ServerPlayer player : manager.getRunPlayersPublic(level)) {
            RunPlayerStats stats = RunPlayerStatsManager.get(player);

            AttributeInstance maxHealth = player.getAttribute(Attributes.MAX_HEALTH);
            AttributeInstance armor = player.getAttribute(Attributes.ARMOR);
            AttributeInstance attackDamage = player.getAttribute(Attributes.ATTACK_DAMAGE);
            AttributeInstance attackSpeed = player.getAttribute(Attributes.ATTACK_SPEED);
            AttributeInstance moveSpeed = player.getAttribute(Attributes.MOVEMENT_SPEED);

            boolean hasPacteSanglant = ArtifactManager.hasArtifact(player, ArtifactType.PACTE_SANGLANT);

            if (maxHealth != null) {
                // Base values are overwritten rather than adjusted, so running this every tick
                // does not stack; e.g. 10 bonus health with Pacte Sanglant gives (20 + 10) × 0.8 =
                // 24.
                double baseMaxHealth = 20.0 + stats.getBonusMaxHealth();
                if (hasPacteSanglant) {
                    baseMaxHealth *= 0.8;
                }
                maxHealth.setBaseValue(baseMaxHealth);
            }

            if (armor != null) {
                // Base armor is pinned to 0; only modifiers on the attribute, such as worn armor,
                // still count.
                armor.setBaseValue(0.0);
            }

            boolean rageActive = ArtifactManager.hasArtifact(player, ArtifactType.RAGE_BERSERKER)
                    && ArtifactEffects.isRageActive(player);
            // Rage adds 20% of the bonus damage only while the artifact is owned and its rage
            // state is active.
            double rageDamageBonus = rageActive ? stats.getBonusAttackDamage() * 0.20 : 0.0;

            // Pacte Sanglant: +35% des degats bonus, ajoute aux autres bonus
            double pacteDamageBonus = hasPacteSanglant ? stats.getBonusAttackDamage() * 0.35 : 0.0;

            if (attackDamage != null) {
                ItemStack mainHand = player.getMainHandItem();
                if (mainHand.is(com.example.roguelite.init.ModItems.RUN_SWORD.get())) {
                    // Only the run sword gets the 2.0 base plus bonuses; e.g. bonus 5 with rage
                    // and the pact gives 2 + 5 + 1 + 1.75 = 9.75. The run pickaxe and axe get 0
                    // and anything else gets 1.0, so bonus damage never applies off the sword.
                    attackDamage.setBaseValue(2.0 + stats.getBonusAttackDamage() + rageDamageBonus + pacteDamageBonus);
                } else if (mainHand.is(com.example.roguelite.init.ModItems.RUN_PICKAXE.get())
                        || mainHand.is(com.example.roguelite.init.ModItems.RUN_AXE.get())) {
                    // Outils non-sword: aucun degat de base
                    attackDamage.setBaseValue(0.0);
                } else {
                    // Main nue
                    attackDamage.setBaseValue(1.0);
                }
            }

            // Clamp health si max health réduit
            if (player.getHealth() > player.getMaxHealth()) {
                player.setHealth(player.getMaxHealth());
            }

            // Regen passive: heal based on regenHalfHearts per minute
            int regen = stats.getRegenHalfHeartsPerMinute();
            if (regen > 0 && player.isAlive() && player.getHealth() < player.getMaxHealth()) {
                // Up to 60 per minute, 1 HP is healed every 1200 / regen ticks; e.g. 30 heals a
                // point every 40 ticks. Integer division rounds the interval down, so 7 per minute
                // heals every 171 ticks, slightly faster than asked.
                if (regen <= 60) {
                    // At most 1 HP per second - heal 1 HP at a fixed interval
                    int ticksPerOneHp = 1200 / regen;
                    if (gameTime % ticksPerOneHp == 0) {
                        player.heal(1.0f);
                    }
                } else {
                    // Multiple HP per second - heal proportionally every second
                    if (gameTime % 20 == 0) {
                        // Above 60, regen / 60 is healed once per second; e.g. 120 heals 2.0 each
                        // second.
                        float healPerSecond = regen / 60.0f;
                        player.heal(healPerSecond);
                    }
                }
            }

            // Attack speed: base attribute bonus
            double rageSpeedBonus = rageActive ? stats.getAttackSpeedBonus() * 0.30 : 0.0;
            // Momentum is ticked once per player per tick before being read, so the attack and
            // move speed below see its updated state.
            stats.tickMomentum();
            double momentumSpeedBonus = stats.isMomentumActive() ? stats.getMomentumBonus() : 0.0;
            if (attackSpeed != null) {
                // 4.0 is the player base attack speed; e.g. bonus 0.5 with rage active adds 0.5 +
                // 0.15 for 4.65, plus the momentum bonus while it lasts.
                attackSpeed.setBaseValue(4.0 + stats.getAttackSpeedBonus() + rageSpeedBonus + momentumSpeedBonus);
            }

            // Move speed bonus
            if (moveSpeed != null) {
                // The move speed bonus is a percentage of the 0.10 base; e.g. 20 gives 0.12, and
                // momentum lifts that to 0.138.
                double baseMoveSpeed = 0.10 + (stats.getMoveSpeedBonus() / 100.0) * 0.10;
                if (stats.isMomentumActive()) {
                    baseMoveSpeed *= 1.15; // +15% during momentum
                }
                moveSpeed.setBaseValue(baseMoveSpeed);
            }

            // Temporary shield regen
            stats.tickShieldRegen();
            if (stats.getTemporaryShield() > 0) {
                // The 12-tick absorption effect, with hidden particles but a visible icon, is
                // renewed every tick while any shield remains, so it never lapses between ticks.
                // It is removed as soon as the shield reaches 0.
                player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 12, 0, false, false, true));
            } else {
                player.removeEffect(MobEffects.ABSORPTION);
            }

            // Second Wind - regen when below 20% HP
            stats.tickSecondWind();
            if (stats.getSecondWindRegen() > 0 && player.isAlive()) {
                float hpPercent = player.getHealth() / player.getMaxHealth();
                // Second wind triggers below 20% of maximum health, e.g. under 4 HP at 20 max, and
                // only when the stats report it ready.
                if (hpPercent < 0.2f && stats.isSecondWindReady()) {
                    stats.activateSecondWind();
                }
                if (stats.isSecondWindActive()) {
                    // While active, the per-second regen is split over 20 ticks; e.g. 4 heals 0.2
                    // each tick.
                    player.heal((float)(stats.getSecondWindRegen() / 20.0));
                }
            }

            // Chad: aura damaging nearby wave mobs
            if (RunClassManager.isChad(player)) {
                double totalAtkSpd = stats.getAttackSpeedBonus() + rageSpeedBonus + momentumSpeedBonus;
                // The aura interval shrinks by 1.5 ticks per point of total attack speed, with a
                // floor of 2; e.g. 2.0 gives 10 − 3 = 7 ticks, and anything above about 4.67 stays
                // at 2.
                int auraCooldown = Math.max(2, (int)(10.0 - totalAtkSpd * 1.5));
                if (gameTime % auraCooldown == 0) {
                    double auraRadius = stats.getAoeMultiplier() * 3.0;
                    float auraDamage = 1.5f + (float)(stats.getBonusAttackDamage() * 0.3);
                    AABB auraBox = player.getBoundingBox().inflate(auraRadius);
                    // Only living mobs the wave manager counts as wave mobs are hit, inside the
                    // bounding box inflated by 3 blocks per AoE multiplier.
                    List<Mob> mobs = level.getEntitiesOfClass(Mob.class, auraBox,
                            m -> m.isAlive() && manager.isWaveMob(m));
                    for (Mob m : mobs) {
                        // Magic damage caused by the player, for 1.5 plus 30% of bonus damage per
                        // pulse.
                        m.hurt(level.damageSources().indirectMagic(null, player), auraDamage);
                    }

                    // Particles
                    if (gameTime % 10 == 0) {
                        // Particles need the tick to match both the aura interval and 10, so with
                        // a 7-tick interval they appear only every 70 ticks.
                        level.sendParticles(ParticleTypes.SWEEP_ATTACK,
                                player.getX(), player.getY() + 0.5, player.getZ(),
                                5, auraRadius * 0.5, 0.3, auraRadius * 0.5, 0.01
                        );
                        level.sendParticles(ParticleTypes.ENCHANTED_HIT,
                                player.getX(), player.getY() + 0.5, player.getZ(),
                                3, auraRadius * 0.3, 0.3, auraRadius * 0.3, 0.02
                        );
                    }
                }
            }

            // Archer: Haste from high attack speed
            if (RunClassManager.isArcher(player)) {
                double totalAtkSpd = stats.getAttackSpeedBonus() + rageSpeedBonus;
                if (totalAtkSpd >= 0.5) {
                    // One Haste level per 0.5 attack speed, minus one, capped at 2: 0.5 gives
                    // Haste I, 1.0 Haste II, 1.5 or more Haste III; momentum is not counted. It is
                    // renewed every tick for 12 ticks with no particles or icon, so it ends
                    // shortly after the bonus drops.
                    int hasteLevel = Math.min(2, (int)(totalAtkSpd / 0.5) - 1);
                    if (hasteLevel >= 0) {
                        player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 12, hasteLevel, false, false, false));
                    }
                }
            }

            // Healing aura — heals nearby co-op teammates
            if (stats.getHealAuraHpPerMin() > 0 && gameTime % 20 == 0) {
                // Once per second, each living, hurt teammate within 4 blocks heals a sixtieth of
                // the per-minute amount; the player is skipped, and nothing happens outside co-op.
                float healPerSec = (float)(stats.getHealAuraHpPerMin() / 60.0);
                // Heal nearby teammates
                if (CoopManager.isInCoop(player)) {
                    for (ServerPlayer teammate : CoopManager.getTeamPlayers(player)) {
                        if (teammate == player) continue;
                        if (teammate.distanceTo(player) <= 4.0 && teammate.isAlive() && teammate.getHealth() < teammate.getMaxHealth()) {
                            teammate.heal(healPerSec);
                        }
                    }
                }
            }

            // Sync stats to client every second
            if (gameTime % 20 == 0) {
                // The arguments are positional, so their order must match the payload
                // constructor's parameter order.
                PacketDistributor.sendToPlayer(player, new S2CSyncPlayerStatsPayload(
                        stats.getBonusAttackDamage(),
                        stats.getBonusArmor(),
                        stats.getBonusMaxHealth(),
                        stats.getRegenHalfHeartsPerMinute(),
                        stats.getLuck(),
                        stats.getCritChance(),
                        stats.getCritDamageBonus(),
                        stats.getAttackSpeedBonus(),
                        stats.getTemporaryShield(),
                        stats.getMaxTemporaryShield(),
                        stats.hasFireSword(),
                        stats.getBonusFireDamage(),
                        stats.hasFireCrit(),
                        stats.hasBleedSword(),
                        stats.getBonusBleedDamage(),
                        stats.hasBleedCrit(),
                        stats.hasExplodeOnKill(),
                        stats.getLifestealPercent(),
                        stats.getAoeSizeBonus(),
                        stats.getHealingEfficiency(),
                        stats.hasFireBow(),
                        stats.hasBleedBow(),
                        stats.getEliteSpawnChance(),
                        stats.getDodgeChance(),
                        stats.getThornsPercent(),
                        stats.getExecuteThresholdBonus(),
                        stats.getCritHealAmount(),
                        stats.getDamageLowHpBonus(),
                        stats.getMultishotChance(),
                        stats.getComboDamagePercent(),
                        stats.getArmorPenPercent(),
                        stats.getCleavePercent(),
                        stats.getPoisonDps(),
                        stats.getRageGrowthPercent(),
                        stats.getDoubleHitChance(),
                        stats.hasCritArmorPen(),
                        stats.getArrowBouncePercent(),
                        stats.getChargedShotBonus(),
                        stats.getDeadlyMarkBonus(),
                        stats.getSecondWindRegen(),
                        stats.getHealAuraHpPerMin(),
                        stats.getFortifyPerWave(),
                        stats.getDamageAbsorptionPercent(),
                        stats.getVampCritPercent(),
                        stats.getEliteDamageBonus(),
                        stats.getMomentumBonus(),
                        stats.getMoveSpeedBonus(),
                        stats.getDifficultyBonus()
                ));
            }
        }
    }
}
