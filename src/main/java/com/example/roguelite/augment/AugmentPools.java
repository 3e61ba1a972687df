/*
 * Builds the three augment cards offered to a player during a roguelite run. One static catalogue
 * lists every augment with a rarity. Each roll first drops the entries that the player's run
 * stats, class, artifacts or coop status rule out. Every remaining entry is then copied into a
 * list as many times as its luck-dependent rarity weight. Three entries with different ids are
 * drawn from that list and shuffled. The class keeps no mutable state, so each call depends only
 * on its arguments, the random source and the managers it queries.
 */
package com.example.roguelite.augment;

import com.example.roguelite.artifact.ArtifactManager;
import com.example.roguelite.artifact.ArtifactType;
import com.example.roguelite.combat.RunClassManager;
import com.example.roguelite.combat.RunClassType;
import com.example.roguelite.combat.RunPlayerStats;
import com.example.roguelite.coop.CoopManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;

/**
 * Static-only holder for the augment catalogue and the roll that draws from it. It is final and
 * has a private constructor, so it can be neither subclassed nor instantiated.
 */
public final class AugmentPools
{
    /**
     * Full catalogue, built once with List.of, so it cannot be modified after class
     * initialisation. Each entry gives, in order, an id, a display label, a description, an
     * AugmentType, a numeric amount and an AugmentRarity. The roll reads only the type, the rarity
     * and the id. The id alone decides whether two picks count as the same card. Entries with the
     * same type and amount but different ids, such as the plain and "_b" variants, are therefore
     * separate cards that can both appear in one offer and that double that effect's share of the
     * weighted list.
     */
    private static final List<AugmentChoice> BASE_POOL = List.of(
            new AugmentChoice("ad_1_common", "+1 AD", "Augmente les dégâts de l'épée.", AugmentType.ATTACK_DAMAGE, 1.0D, AugmentRarity.COMMON),
            new AugmentChoice("ad_1_common_b", "+1 AD", "Un petit bonus offensif fiable.", AugmentType.ATTACK_DAMAGE, 1.0D, AugmentRarity.COMMON),
            new AugmentChoice("armor_15_common", "+15 Armure", "Réduit légèrement les dégâts.", AugmentType.ARMOR, 15.0D, AugmentRarity.COMMON),
            new AugmentChoice("hp_2_common", "+2 PV max", "Augmente légèrement la vie maximale.", AugmentType.MAX_HEALTH, 2.0D, AugmentRarity.COMMON),
            new AugmentChoice("hp_2_common_b", "+2 PV max", "Un petit bonus défensif.", AugmentType.MAX_HEALTH, 2.0D, AugmentRarity.COMMON),
            new AugmentChoice("regen_10_common", "Regen +10", "10 demi-cœurs par minute.", AugmentType.REGEN, 10.0D, AugmentRarity.COMMON),
            new AugmentChoice("regen_10_common_b", "Regen +10", "Une régénération légère mais constante.", AugmentType.REGEN, 10.0D, AugmentRarity.COMMON),
            new AugmentChoice("shield_1_common", "Bouclier +1", "Absorbe 1 attaque.", AugmentType.TEMP_SHIELD, 1.0D, AugmentRarity.COMMON),
            new AugmentChoice("shield_1_common_b", "Bouclier +1", "Une charge de protection.", AugmentType.TEMP_SHIELD, 1.0D, AugmentRarity.COMMON),
            new AugmentChoice("atkspd_02_common", "Vitesse ATK +0.2", "Attaque légèrement plus vite.", AugmentType.ATTACK_SPEED, 0.2D, AugmentRarity.COMMON),
            new AugmentChoice("crit_3_common", "Crit +3%", "Un peu de chance de critique.", AugmentType.CRIT_CHANCE, 3.0D, AugmentRarity.COMMON),
            new AugmentChoice("luck_5_common", "Chance +5", "Légère amélioration de la chance.", AugmentType.LUCK, 5.0D, AugmentRarity.COMMON),
            new AugmentChoice("lifesteal_1_common", "Vol de vie +1%", "Soigne 1% des dégâts infligés.", AugmentType.LIFESTEAL, 1.0D, AugmentRarity.COMMON),
            new AugmentChoice("critdmg_5_common", "Dégâts crit +5%", "Critiques légèrement plus forts.", AugmentType.CRIT_DAMAGE, 5.0D, AugmentRarity.COMMON),

            new AugmentChoice("ad_2_uncommon", "+2 AD", "Bonus de dégâts solide.", AugmentType.ATTACK_DAMAGE, 2.0D, AugmentRarity.UNCOMMON),
            new AugmentChoice("ad_2_uncommon_b", "+2 AD", "Une bonne hausse de dégâts.", AugmentType.ATTACK_DAMAGE, 2.0D, AugmentRarity.UNCOMMON),
            new AugmentChoice("armor_30_uncommon", "+30 Armure", "Réduction de dégâts notable.", AugmentType.ARMOR, 30.0D, AugmentRarity.UNCOMMON),
            new AugmentChoice("hp_4_uncommon", "+4 PV max", "Augmente bien la survie.", AugmentType.MAX_HEALTH, 4.0D, AugmentRarity.UNCOMMON),
            new AugmentChoice("regen_20_uncommon", "Regen +20", "20 demi-cœurs par minute.", AugmentType.REGEN, 20.0D, AugmentRarity.UNCOMMON),
            new AugmentChoice("regen_20_uncommon_b", "Regen +20", "Régénération plus visible.", AugmentType.REGEN, 20.0D, AugmentRarity.UNCOMMON),
            new AugmentChoice("luck_10_uncommon", "Chance +10", "Augments rares plus fréquentes.", AugmentType.LUCK, 10.0D, AugmentRarity.UNCOMMON),
            new AugmentChoice("luck_15_uncommon", "Chance +15", "Accès amélioré aux raretés supérieures.", AugmentType.LUCK, 15.0D, AugmentRarity.UNCOMMON),
            new AugmentChoice("crit_5_uncommon", "Crit +5%", "Chance correcte de critique.", AugmentType.CRIT_CHANCE, 5.0D, AugmentRarity.UNCOMMON),
            new AugmentChoice("atkspd_04_uncommon", "Vitesse ATK +0.4", "Frappe sensiblement plus vite.", AugmentType.ATTACK_SPEED, 0.4D, AugmentRarity.UNCOMMON),
            new AugmentChoice("shield_2_uncommon", "Bouclier +2", "Absorbe 2 attaques.", AugmentType.TEMP_SHIELD, 2.0D, AugmentRarity.UNCOMMON),
            new AugmentChoice("bleed_dmg_1_uncommon", "Dégâts saignement +1", "Augmente les dégâts par stack.", AugmentType.BLEED_DAMAGE, 1.0D, AugmentRarity.UNCOMMON),
            new AugmentChoice("lifesteal_2_uncommon", "Vol de vie +2%", "Soigne 2% des dégâts infligés.", AugmentType.LIFESTEAL, 2.0D, AugmentRarity.UNCOMMON),
            new AugmentChoice("critdmg_10_uncommon", "Dégâts crit +10%", "Critiques plus percutants.", AugmentType.CRIT_DAMAGE, 10.0D, AugmentRarity.UNCOMMON),
            new AugmentChoice("aoe_15_uncommon", "Taille AOE +15%", "Augmente la zone d'effet.", AugmentType.AOE_SIZE, 15.0D, AugmentRarity.UNCOMMON),

            new AugmentChoice("fire_sword_rare", "Épée de feu", "20% de chance d'enflammer l'ennemi.", AugmentType.FIRE_SWORD, 20.0D, AugmentRarity.RARE),
            new AugmentChoice("fire_dmg_1_rare", "Dégâts de feu +1", "Augmente les dégâts de brûlure.", AugmentType.FIRE_DAMAGE, 1.0D, AugmentRarity.RARE),
            new AugmentChoice("fire_dmg_2_rare", "Dégâts de feu +2", "Brûlure plus violente.", AugmentType.FIRE_DAMAGE, 2.0D, AugmentRarity.RARE),
            new AugmentChoice("ad_3_rare", "+3 AD", "Dégâts sérieux.", AugmentType.ATTACK_DAMAGE, 3.0D, AugmentRarity.RARE),
            new AugmentChoice("armor_50_rare", "+50 Armure", "Un vrai gain défensif.", AugmentType.ARMOR, 50.0D, AugmentRarity.RARE),
            new AugmentChoice("hp_6_rare", "+6 PV max", "Bonne réserve de survie.", AugmentType.MAX_HEALTH, 6.0D, AugmentRarity.RARE),
            new AugmentChoice("regen_30_rare", "Regen +30", "30 demi-cœurs par minute.", AugmentType.REGEN, 30.0D, AugmentRarity.RARE),
            new AugmentChoice("crit_10_rare", "Crit +10%", "Bonne chance de critique.", AugmentType.CRIT_CHANCE, 10.0D, AugmentRarity.RARE),
            new AugmentChoice("atkspd_06_rare", "Vitesse ATK +0.6", "Attaque nettement plus vite.", AugmentType.ATTACK_SPEED, 0.6D, AugmentRarity.RARE),
            new AugmentChoice("shield_2_rare", "Bouclier +2", "Protection fiable.", AugmentType.TEMP_SHIELD, 2.0D, AugmentRarity.RARE),
            new AugmentChoice("luck_20_rare", "Chance +20", "Beaucoup plus de chance.", AugmentType.LUCK, 20.0D, AugmentRarity.RARE),
            new AugmentChoice("explode_kill_rare", "Explosion sur kill", "Les kills explosent.", AugmentType.EXPLODE_ON_KILL, 1.0D, AugmentRarity.RARE),
            new AugmentChoice("lifesteal_3_rare", "Vol de vie +3%", "Soigne 3% des dégâts infligés.", AugmentType.LIFESTEAL, 3.0D, AugmentRarity.RARE),
            new AugmentChoice("critdmg_15_rare", "Dégâts crit +15%", "Critiques dévastateurs.", AugmentType.CRIT_DAMAGE, 15.0D, AugmentRarity.RARE),
            new AugmentChoice("aoe_25_rare", "Taille AOE +25%", "Zone d'effet plus large.", AugmentType.AOE_SIZE, 25.0D, AugmentRarity.RARE),

            new AugmentChoice("bleed_sword_epic", "Épée de sang", "20% de chance d'appliquer saignement.", AugmentType.BLEED_SWORD, 20.0D, AugmentRarity.EPIC),
            new AugmentChoice("bleed_crit_epic", "Crit saignement", "Si crit, 50% chance de saignement.", AugmentType.BLEED_CRIT, 50.0D, AugmentRarity.EPIC),
            new AugmentChoice("fire_crit_epic", "Crit feu", "Si crit, 50% chance de brûlure.", AugmentType.FIRE_CRIT, 50.0D, AugmentRarity.EPIC),
            new AugmentChoice("bleed_dmg_2_epic", "Dégâts saignement +2", "Très gros bonus de saignement.", AugmentType.BLEED_DAMAGE, 2.0D, AugmentRarity.EPIC),
            new AugmentChoice("bleed_dmg_3_epic", "Dégâts saignement +3", "Les stacks deviennent dangereux.", AugmentType.BLEED_DAMAGE, 3.0D, AugmentRarity.EPIC),
            new AugmentChoice("ad_4_epic", "+4 AD", "Excellente puissance.", AugmentType.ATTACK_DAMAGE, 4.0D, AugmentRarity.EPIC),
            new AugmentChoice("armor_80_epic", "+80 Armure", "Défense très solide.", AugmentType.ARMOR, 80.0D, AugmentRarity.EPIC),
            new AugmentChoice("hp_8_epic", "+8 PV max", "Grosse hausse de vie.", AugmentType.MAX_HEALTH, 8.0D, AugmentRarity.EPIC),
            new AugmentChoice("regen_40_epic", "Regen +40", "40 demi-cœurs par minute.", AugmentType.REGEN, 40.0D, AugmentRarity.EPIC),
            new AugmentChoice("crit_15_epic", "Crit +15%", "Critiques fréquents.", AugmentType.CRIT_CHANCE, 15.0D, AugmentRarity.EPIC),
            new AugmentChoice("atkspd_08_epic", "Vitesse ATK +0.8", "Rythme de frappe élevé.", AugmentType.ATTACK_SPEED, 0.8D, AugmentRarity.EPIC),
            new AugmentChoice("shield_3_epic", "Bouclier +3", "Très bonne protection.", AugmentType.TEMP_SHIELD, 3.0D, AugmentRarity.EPIC),
            new AugmentChoice("luck_30_epic", "Chance +30", "Raretés supérieures fréquentes.", AugmentType.LUCK, 30.0D, AugmentRarity.EPIC),
            new AugmentChoice("lifesteal_4_epic", "Vol de vie +4%", "Soigne 4% des dégâts infligés.", AugmentType.LIFESTEAL, 4.0D, AugmentRarity.EPIC),
            new AugmentChoice("critdmg_20_epic", "Dégâts crit +20%", "Critiques ravageurs.", AugmentType.CRIT_DAMAGE, 20.0D, AugmentRarity.EPIC),
            new AugmentChoice("aoe_35_epic", "Taille AOE +35%", "Grande zone d'effet.", AugmentType.AOE_SIZE, 35.0D, AugmentRarity.EPIC),

            new AugmentChoice("ad_5_legendary", "+5 AD", "Puissance massive.", AugmentType.ATTACK_DAMAGE, 5.0D, AugmentRarity.LEGENDARY),
            new AugmentChoice("ad_6_legendary", "+6 AD", "Très grosse montée de dégâts.", AugmentType.ATTACK_DAMAGE, 6.0D, AugmentRarity.LEGENDARY),
            new AugmentChoice("armor_120_legendary", "+120 Armure", "Très grosse défense.", AugmentType.ARMOR, 120.0D, AugmentRarity.LEGENDARY),
            new AugmentChoice("hp_10_legendary", "+10 PV max", "Énorme réserve de vie.", AugmentType.MAX_HEALTH, 10.0D, AugmentRarity.LEGENDARY),
            new AugmentChoice("regen_60_legendary", "Regen +60", "60 demi-cœurs par minute.", AugmentType.REGEN, 60.0D, AugmentRarity.LEGENDARY),
            new AugmentChoice("atkspd_10_legendary", "Vitesse ATK +1.0", "Rythme de frappe brutal.", AugmentType.ATTACK_SPEED, 1.0D, AugmentRarity.LEGENDARY),
            new AugmentChoice("crit_20_legendary", "Crit +20%", "Critiques très fréquents.", AugmentType.CRIT_CHANCE, 20.0D, AugmentRarity.LEGENDARY),
            new AugmentChoice("fire_dmg_3_legendary", "Dégâts de feu +3", "Brûlure extrême.", AugmentType.FIRE_DAMAGE, 3.0D, AugmentRarity.LEGENDARY),
            new AugmentChoice("bleed_dmg_3_legendary", "Dégâts saignement +3", "Saignement mortel.", AugmentType.BLEED_DAMAGE, 3.0D, AugmentRarity.LEGENDARY),
            new AugmentChoice("shield_4_legendary", "Bouclier +4", "Protection très forte.", AugmentType.TEMP_SHIELD, 4.0D, AugmentRarity.LEGENDARY),
            new AugmentChoice("luck_40_legendary", "Chance +40", "Chance exceptionnelle.", AugmentType.LUCK, 40.0D, AugmentRarity.LEGENDARY),
            new AugmentChoice("lifesteal_5_legendary", "Vol de vie +5%", "Soigne 5% des dégâts infligés.", AugmentType.LIFESTEAL, 5.0D, AugmentRarity.LEGENDARY),
            new AugmentChoice("critdmg_30_legendary", "Dégâts crit +30%", "Critiques terrifiants.", AugmentType.CRIT_DAMAGE, 30.0D, AugmentRarity.LEGENDARY),
            new AugmentChoice("aoe_50_legendary", "Taille AOE +50%", "Zone d'effet énorme.", AugmentType.AOE_SIZE, 50.0D, AugmentRarity.LEGENDARY),

            new AugmentChoice("mythic_luck_50", "Chance +50", "Explosion de chance.", AugmentType.LUCK, 50.0D, AugmentRarity.MYTHIC),
            new AugmentChoice("mythic_ad_10", "+10 AD", "Puissance monstrueuse.", AugmentType.ATTACK_DAMAGE, 10.0D, AugmentRarity.MYTHIC),
            new AugmentChoice("mythic_regen_80", "Regen +80", "Régénération extrême.", AugmentType.REGEN, 80.0D, AugmentRarity.MYTHIC),
            new AugmentChoice("mythic_bleed_4", "Dégâts saignement +4", "Stacks terrifiants.", AugmentType.BLEED_DAMAGE, 4.0D, AugmentRarity.MYTHIC),
            new AugmentChoice("mythic_armor_200", "+200 Armure", "Défense impénétrable.", AugmentType.ARMOR, 200.0D, AugmentRarity.MYTHIC),
            new AugmentChoice("mythic_hp_16", "+16 PV max", "Réserve de vie monstrueuse.", AugmentType.MAX_HEALTH, 16.0D, AugmentRarity.MYTHIC),
            new AugmentChoice("mythic_crit_30", "Crit +30%", "Critiques permanents.", AugmentType.CRIT_CHANCE, 30.0D, AugmentRarity.MYTHIC),
            new AugmentChoice("mythic_atkspd_15", "Vitesse ATK +1.5", "Vitesse surhumaine.", AugmentType.ATTACK_SPEED, 1.5D, AugmentRarity.MYTHIC),
            new AugmentChoice("mythic_shield_6", "Bouclier +6", "Bouclier indestructible.", AugmentType.TEMP_SHIELD, 6.0D, AugmentRarity.MYTHIC),
            new AugmentChoice("mythic_fire_5", "Dégâts de feu +5", "Enfer sur terre.", AugmentType.FIRE_DAMAGE, 5.0D, AugmentRarity.MYTHIC),
            new AugmentChoice("mythic_lifesteal_8", "Vol de vie +8%", "Vampirisme absolu.", AugmentType.LIFESTEAL, 8.0D, AugmentRarity.MYTHIC),
            new AugmentChoice("mythic_critdmg_50", "Dégâts crit +50%", "Critiques apocalyptiques.", AugmentType.CRIT_DAMAGE, 50.0D, AugmentRarity.MYTHIC),
            new AugmentChoice("mythic_aoe_75", "Taille AOE +75%", "Zone d'effet colossale.", AugmentType.AOE_SIZE, 75.0D, AugmentRarity.MYTHIC),

            // === ELITE SPAWN CHANCE ===
            new AugmentChoice("elite_05_common", "Chance d'elite +0.5%", "Un peu plus de mobs elite.", AugmentType.ELITE_SPAWN_CHANCE, 0.5D, AugmentRarity.COMMON),
            new AugmentChoice("elite_1_uncommon", "Chance d'elite +1%", "Plus de mobs elite.", AugmentType.ELITE_SPAWN_CHANCE, 1.0D, AugmentRarity.UNCOMMON),
            new AugmentChoice("elite_15_rare", "Chance d'elite +1.5%", "Beaucoup plus d'elite.", AugmentType.ELITE_SPAWN_CHANCE, 1.5D, AugmentRarity.RARE),
            new AugmentChoice("elite_2_epic", "Chance d'elite +2%", "Les elite sont fréquents.", AugmentType.ELITE_SPAWN_CHANCE, 2.0D, AugmentRarity.EPIC),
            new AugmentChoice("elite_3_legendary", "Chance d'elite +3%", "Les elite envahissent le champ de bataille.", AugmentType.ELITE_SPAWN_CHANCE, 3.0D, AugmentRarity.LEGENDARY),
            new AugmentChoice("elite_5_mythic", "Chance d'elite +5%", "Quasi tous les mobs sont elite.", AugmentType.ELITE_SPAWN_CHANCE, 5.0D, AugmentRarity.MYTHIC),

            // === DODGE CHANCE ===
            new AugmentChoice("dodge_1_common", "Esquive +1%", "Petite chance d'esquiver un coup.", AugmentType.DODGE_CHANCE, 1.0D, AugmentRarity.COMMON),
            new AugmentChoice("dodge_2_uncommon", "Esquive +2%", "Chance d'esquive correcte.", AugmentType.DODGE_CHANCE, 2.0D, AugmentRarity.UNCOMMON),
            new AugmentChoice("dodge_3_rare", "Esquive +3%", "Bonne chance d'esquive.", AugmentType.DODGE_CHANCE, 3.0D, AugmentRarity.RARE),
            new AugmentChoice("dodge_5_epic", "Esquive +5%", "Esquive fréquente.", AugmentType.DODGE_CHANCE, 5.0D, AugmentRarity.EPIC),
            new AugmentChoice("dodge_7_legendary", "Esquive +7%", "Esquive impressionnante.", AugmentType.DODGE_CHANCE, 7.0D, AugmentRarity.LEGENDARY),
            new AugmentChoice("dodge_10_mythic", "Esquive +10%", "Insaisissable.", AugmentType.DODGE_CHANCE, 10.0D, AugmentRarity.MYTHIC),

            // === THORNS (renvoie dégâts) ===
            new AugmentChoice("thorns_3_common", "Épines +3%", "Renvoie un peu de dégâts.", AugmentType.THORNS, 3.0D, AugmentRarity.COMMON),
            new AugmentChoice("thorns_5_uncommon", "Épines +5%", "Les ennemis souffrent en te frappant.", AugmentType.THORNS, 5.0D, AugmentRarity.UNCOMMON),
            new AugmentChoice("thorns_8_rare", "Épines +8%", "Renvoie des dégâts solides.", AugmentType.THORNS, 8.0D, AugmentRarity.RARE),
            new AugmentChoice("thorns_12_epic", "Épines +12%", "Dangereux à attaquer.", AugmentType.THORNS, 12.0D, AugmentRarity.EPIC),
            new AugmentChoice("thorns_15_legendary", "Épines +15%", "Les mobs se détruisent eux-mêmes.", AugmentType.THORNS, 15.0D, AugmentRarity.LEGENDARY),
            new AugmentChoice("thorns_20_mythic", "Épines +20%", "Mur de souffrance.", AugmentType.THORNS, 20.0D, AugmentRarity.MYTHIC),

            // === EXECUTE THRESHOLD (artéfact d'exécution requis) ===
            new AugmentChoice("exec_2_uncommon", "Exécution +2%", "Seuil d'exécution élargi.", AugmentType.EXECUTE_THRESHOLD, 2.0D, AugmentRarity.UNCOMMON),
            new AugmentChoice("exec_3_rare", "Exécution +3%", "Exécute plus facilement.", AugmentType.EXECUTE_THRESHOLD, 3.0D, AugmentRarity.RARE),
            new AugmentChoice("exec_5_epic", "Exécution +5%", "Seuil d'exécution massif.", AugmentType.EXECUTE_THRESHOLD, 5.0D, AugmentRarity.EPIC),
            new AugmentChoice("exec_8_legendary", "Exécution +8%", "Quasi la moitié des PV = mort.", AugmentType.EXECUTE_THRESHOLD, 8.0D, AugmentRarity.LEGENDARY),
            new AugmentChoice("exec_12_mythic", "Exécution +12%", "Sentence de mort.", AugmentType.EXECUTE_THRESHOLD, 12.0D, AugmentRarity.MYTHIC),

            // === CRIT_HEAL (on crit soin) ===
            new AugmentChoice("critheal_05_rare", "Soin critique +0.5", "Les crits soignent un peu.", AugmentType.CRIT_HEAL, 0.5D, AugmentRarity.RARE),
            new AugmentChoice("critheal_1_epic", "Soin critique +1", "Les crits soignent 1 HP.", AugmentType.CRIT_HEAL, 1.0D, AugmentRarity.EPIC),
            new AugmentChoice("critheal_2_legendary", "Soin critique +2", "Chaque crit est un soin.", AugmentType.CRIT_HEAL, 2.0D, AugmentRarity.LEGENDARY),
            new AugmentChoice("critheal_3_mythic", "Soin critique +3", "Crits vampiriques.", AugmentType.CRIT_HEAL, 3.0D, AugmentRarity.MYTHIC),

            // === DAMAGE_LOW_HP (flat AD under 50% HP) ===
            new AugmentChoice("lowdmg_1_uncommon", "Rage +1 AD", "+1 AD quand en dessous de 50% PV.", AugmentType.DAMAGE_LOW_HP, 1.0D, AugmentRarity.UNCOMMON),
            new AugmentChoice("lowdmg_2_rare", "Rage +2 AD", "+2 AD quand en dessous de 50% PV.", AugmentType.DAMAGE_LOW_HP, 2.0D, AugmentRarity.RARE),
            new AugmentChoice("lowdmg_3_epic", "Rage +3 AD", "+3 AD quand en dessous de 50% PV.", AugmentType.DAMAGE_LOW_HP, 3.0D, AugmentRarity.EPIC),
            new AugmentChoice("lowdmg_5_legendary", "Rage +5 AD", "+5 AD quand en dessous de 50% PV.", AugmentType.DAMAGE_LOW_HP, 5.0D, AugmentRarity.LEGENDARY),
            new AugmentChoice("lowdmg_8_mythic", "Rage +8 AD", "+8 AD dans la zone rouge.", AugmentType.DAMAGE_LOW_HP, 8.0D, AugmentRarity.MYTHIC),

            // === MULTISHOT (pas pour l'épéiste) ===
            new AugmentChoice("multi_5_uncommon", "Multi-tir +5%", "Petite chance de double flèche.", AugmentType.MULTISHOT, 5.0D, AugmentRarity.UNCOMMON),
            new AugmentChoice("multi_10_rare", "Multi-tir +10%", "Chance correcte de double flèche.", AugmentType.MULTISHOT, 10.0D, AugmentRarity.RARE),
            new AugmentChoice("multi_15_epic", "Multi-tir +15%", "Flèches fréquemment doublées.", AugmentType.MULTISHOT, 15.0D, AugmentRarity.EPIC),
            new AugmentChoice("multi_20_legendary", "Multi-tir +20%", "Pluie de flèches.", AugmentType.MULTISHOT, 20.0D, AugmentRarity.LEGENDARY),
            new AugmentChoice("multi_30_mythic", "Multi-tir +30%", "Tempête de flèches.", AugmentType.MULTISHOT, 30.0D, AugmentRarity.MYTHIC),

            // === COMBO_DAMAGE ===
            new AugmentChoice("combo_2_uncommon", "Combo +2%", "+2% dégâts par hit consécutif.", AugmentType.COMBO_DAMAGE, 2.0D, AugmentRarity.UNCOMMON),
            new AugmentChoice("combo_3_rare", "Combo +3%", "+3% dégâts par hit consécutif.", AugmentType.COMBO_DAMAGE, 3.0D, AugmentRarity.RARE),
            new AugmentChoice("combo_5_epic", "Combo +5%", "+5% dégâts par hit consécutif.", AugmentType.COMBO_DAMAGE, 5.0D, AugmentRarity.EPIC),
            new AugmentChoice("combo_7_legendary", "Combo +7%", "+7% dégâts par hit consécutif.", AugmentType.COMBO_DAMAGE, 7.0D, AugmentRarity.LEGENDARY),
            new AugmentChoice("combo_10_mythic", "Combo +10%", "Chaque coup est plus dévastateur.", AugmentType.COMBO_DAMAGE, 10.0D, AugmentRarity.MYTHIC),

            // === FIRE_BOW (archer) ===
            new AugmentChoice("fire_bow_rare", "Arc de feu", "20% de chance d'enflammer l'ennemi.", AugmentType.FIRE_BOW, 20.0D, AugmentRarity.RARE),

            // === BLEED_BOW (archer) ===
            new AugmentChoice("bleed_bow_epic", "Arc de sang", "20% de chance d'appliquer saignement.", AugmentType.BLEED_BOW, 20.0D, AugmentRarity.EPIC),

            // === HEALING_EFFICIENCY (artéfact requis) ===
            new AugmentChoice("healeff_5_common", "Efficacité soins +5", "Améliore les soins des artéfacts.", AugmentType.HEALING_EFFICIENCY, 5.0D, AugmentRarity.COMMON),
            new AugmentChoice("healeff_10_uncommon", "Efficacité soins +10", "Soins d'artéfacts plus efficaces.", AugmentType.HEALING_EFFICIENCY, 10.0D, AugmentRarity.UNCOMMON),
            new AugmentChoice("healeff_15_rare", "Efficacité soins +15", "Soins d'artéfacts bien meilleurs.", AugmentType.HEALING_EFFICIENCY, 15.0D, AugmentRarity.RARE),
            new AugmentChoice("healeff_20_epic", "Efficacité soins +20", "Soins d'artéfacts puissants.", AugmentType.HEALING_EFFICIENCY, 20.0D, AugmentRarity.EPIC),
            new AugmentChoice("healeff_30_legendary", "Efficacité soins +30", "Soins d'artéfacts exceptionnels.", AugmentType.HEALING_EFFICIENCY, 30.0D, AugmentRarity.LEGENDARY),
            new AugmentChoice("healeff_50_mythic", "Efficacité soins +50", "Soins d'artéfacts divins.", AugmentType.HEALING_EFFICIENCY, 50.0D, AugmentRarity.MYTHIC),

            // === ARMOR PENETRATION ===
            new AugmentChoice("armorpen_5_uncommon", "Perce-armure +5%", "Ignore 5% de l'armure ennemie.", AugmentType.ARMOR_PENETRATION, 5.0D, AugmentRarity.UNCOMMON),
            new AugmentChoice("armorpen_8_rare", "Perce-armure +8%", "Ignore 8% de l'armure ennemie.", AugmentType.ARMOR_PENETRATION, 8.0D, AugmentRarity.RARE),
            new AugmentChoice("armorpen_12_epic", "Perce-armure +12%", "Perce l'armure serieusement.", AugmentType.ARMOR_PENETRATION, 12.0D, AugmentRarity.EPIC),
            new AugmentChoice("armorpen_18_legendary", "Perce-armure +18%", "L'armure ne sert presque a rien.", AugmentType.ARMOR_PENETRATION, 18.0D, AugmentRarity.LEGENDARY),
            new AugmentChoice("armorpen_25_mythic", "Perce-armure +25%", "Destruction d'armure absolue.", AugmentType.ARMOR_PENETRATION, 25.0D, AugmentRarity.MYTHIC),

            // === CLEAVE (EPEE ONLY) ===
            new AugmentChoice("cleave_15_rare", "Degats de zone +15%", "Frappe les mobs autour de la cible.", AugmentType.CLEAVE_DAMAGE, 15.0D, AugmentRarity.RARE),
            new AugmentChoice("cleave_25_epic", "Degats de zone +25%", "Frappe large autour de la cible.", AugmentType.CLEAVE_DAMAGE, 25.0D, AugmentRarity.EPIC),
            new AugmentChoice("cleave_35_legendary", "Degats de zone +35%", "Devastation en zone.", AugmentType.CLEAVE_DAMAGE, 35.0D, AugmentRarity.LEGENDARY),
            new AugmentChoice("cleave_40_mythic", "Degats de zone +40%", "Chaque coup est un massacre.", AugmentType.CLEAVE_DAMAGE, 40.0D, AugmentRarity.MYTHIC),

            // === POISON DPS ===
            new AugmentChoice("poison_05_common", "Poison +0.5 DPS", "Les attaques empoisonnent.", AugmentType.POISON_DAMAGE, 0.5D, AugmentRarity.COMMON),
            new AugmentChoice("poison_1_uncommon", "Poison +1 DPS", "Poison correcte.", AugmentType.POISON_DAMAGE, 1.0D, AugmentRarity.UNCOMMON),
            new AugmentChoice("poison_15_rare", "Poison +1.5 DPS", "Poison solide.", AugmentType.POISON_DAMAGE, 1.5D, AugmentRarity.RARE),
            new AugmentChoice("poison_2_epic", "Poison +2 DPS", "Poison violente.", AugmentType.POISON_DAMAGE, 2.0D, AugmentRarity.EPIC),
            new AugmentChoice("poison_25_legendary", "Poison +2.5 DPS", "Poison mortelle.", AugmentType.POISON_DAMAGE, 2.5D, AugmentRarity.LEGENDARY),
            new AugmentChoice("poison_3_mythic", "Poison +3 DPS", "Venin letal.", AugmentType.POISON_DAMAGE, 3.0D, AugmentRarity.MYTHIC),

            // === RAGE CROISSANTE ===
            new AugmentChoice("ragegrow_05_common", "Rage croissante +0.5%", "+AD par vague completee.", AugmentType.RAGE_GROWTH, 0.5D, AugmentRarity.COMMON),
            new AugmentChoice("ragegrow_1_rare", "Rage croissante +1%", "AD grandit vague apres vague.", AugmentType.RAGE_GROWTH, 1.0D, AugmentRarity.RARE),
            new AugmentChoice("ragegrow_2_legendary", "Rage croissante +2%", "Puissance exponentielle.", AugmentType.RAGE_GROWTH, 2.0D, AugmentRarity.LEGENDARY),

            // === DOUBLE HIT ===
            new AugmentChoice("doublehit_5_rare", "Coup double +5%", "Chance de doubler les degats.", AugmentType.DOUBLE_HIT, 5.0D, AugmentRarity.RARE),
            new AugmentChoice("doublehit_8_epic", "Coup double +8%", "Coups doubles frequents.", AugmentType.DOUBLE_HIT, 8.0D, AugmentRarity.EPIC),
            new AugmentChoice("doublehit_12_legendary", "Coup double +12%", "Coups doubles tres frequents.", AugmentType.DOUBLE_HIT, 12.0D, AugmentRarity.LEGENDARY),
            new AugmentChoice("doublehit_20_mythic", "Coup double +20%", "Un coup sur cinq est double.", AugmentType.DOUBLE_HIT, 20.0D, AugmentRarity.MYTHIC),

            // === CRITARMORPEN (UNIQUE LEGENDARY) ===
            new AugmentChoice("critarmorpen_legendary", "Penetration Critique", "Les crits ignorent TOUTE l'armure.", AugmentType.CRIT_ARMOR_PEN, 1.0D, AugmentRarity.LEGENDARY),

            // === ARROWBOUNCE (ARCHER) ===
            new AugmentChoice("arrowbounce_30_rare", "Fleche rebondissante +30%", "La fleche rebondit sur un autre mob.", AugmentType.ARROW_BOUNCE, 30.0D, AugmentRarity.RARE),
            new AugmentChoice("arrowbounce_40_epic", "Fleche rebondissante +40%", "Rebonds frequents.", AugmentType.ARROW_BOUNCE, 40.0D, AugmentRarity.EPIC),
            new AugmentChoice("arrowbounce_50_legendary", "Fleche rebondissante +50%", "Une fleche sur deux rebondit.", AugmentType.ARROW_BOUNCE, 50.0D, AugmentRarity.LEGENDARY),
            new AugmentChoice("arrowbounce_60_mythic", "Fleche rebondissante +60%", "Ricochet permanent.", AugmentType.ARROW_BOUNCE, 60.0D, AugmentRarity.MYTHIC),

            // === CHARGEDSHOT (ARCHER) ===
            new AugmentChoice("chargedshot_10_uncommon", "Tir charge +10%", "Tir charge fait plus mal.", AugmentType.CHARGED_SHOT, 10.0D, AugmentRarity.UNCOMMON),
            new AugmentChoice("chargedshot_15_rare", "Tir charge +15%", "Tir charge puissant.", AugmentType.CHARGED_SHOT, 15.0D, AugmentRarity.RARE),
            new AugmentChoice("chargedshot_20_epic", "Tir charge +20%", "Tir charge devastateur.", AugmentType.CHARGED_SHOT, 20.0D, AugmentRarity.EPIC),
            new AugmentChoice("chargedshot_30_legendary", "Tir charge +30%", "Un seul tir pour regner.", AugmentType.CHARGED_SHOT, 30.0D, AugmentRarity.LEGENDARY),

            // === DEADLYMARK ===
            new AugmentChoice("deadlymark_8_rare", "Marque mortelle +8%", "3 hits = bonus degats.", AugmentType.DEADLY_MARK, 8.0D, AugmentRarity.RARE),
            new AugmentChoice("deadlymark_12_epic", "Marque mortelle +12%", "Marque plus puissante.", AugmentType.DEADLY_MARK, 12.0D, AugmentRarity.EPIC),
            new AugmentChoice("deadlymark_16_legendary", "Marque mortelle +16%", "La marque fait tres mal.", AugmentType.DEADLY_MARK, 16.0D, AugmentRarity.LEGENDARY),
            new AugmentChoice("deadlymark_20_mythic", "Marque mortelle +20%", "Sentence de mort.", AugmentType.DEADLY_MARK, 20.0D, AugmentRarity.MYTHIC),

            // === SECONDWIND (COMMUN) ===
            new AugmentChoice("secondwind_1_rare", "Second souffle +1", "Regen quand < 20% HP.", AugmentType.SECOND_WIND, 1.0D, AugmentRarity.RARE),
            new AugmentChoice("secondwind_2_epic", "Second souffle +2", "Forte regen en zone rouge.", AugmentType.SECOND_WIND, 2.0D, AugmentRarity.EPIC),
            new AugmentChoice("secondwind_3_legendary", "Second souffle +3", "Survie miraculeuse.", AugmentType.SECOND_WIND, 3.0D, AugmentRarity.LEGENDARY),
            new AugmentChoice("secondwind_4_mythic", "Second souffle +4", "Impossible a tuer.", AugmentType.SECOND_WIND, 4.0D, AugmentRarity.MYTHIC),

            // === HEALAURA (COOP) ===
            new AugmentChoice("healaura_2_uncommon", "Aura de soin +2", "Soigne les allies proches.", AugmentType.HEAL_AURA, 2.0D, AugmentRarity.UNCOMMON),
            new AugmentChoice("healaura_4_rare", "Aura de soin +4", "Soin d'equipe correct.", AugmentType.HEAL_AURA, 4.0D, AugmentRarity.RARE),
            new AugmentChoice("healaura_6_epic", "Aura de soin +6", "Soin d'equipe puissant.", AugmentType.HEAL_AURA, 6.0D, AugmentRarity.EPIC),
            new AugmentChoice("healaura_8_legendary", "Aura de soin +8", "Guerisseur supreme.", AugmentType.HEAL_AURA, 8.0D, AugmentRarity.LEGENDARY),

            // === FORTIFY (COMMUN) ===
            new AugmentChoice("fortify_05_common", "Fortification +0.5", "+armure par vague.", AugmentType.FORTIFY, 0.5D, AugmentRarity.COMMON),
            new AugmentChoice("fortify_1_rare", "Fortification +1", "Armure croissante.", AugmentType.FORTIFY, 1.0D, AugmentRarity.RARE),
            new AugmentChoice("fortify_2_legendary", "Fortification +2", "Mur de fer.", AugmentType.FORTIFY, 2.0D, AugmentRarity.LEGENDARY),

            // === DAMAGEABSORPTION (COMMUN) ===
            new AugmentChoice("dmgabsorb_5_rare", "Absorption +5%", "Degats subis deviennent bouclier.", AugmentType.DAMAGE_ABSORPTION, 5.0D, AugmentRarity.RARE),
            new AugmentChoice("dmgabsorb_8_epic", "Absorption +8%", "Absorption solide.", AugmentType.DAMAGE_ABSORPTION, 8.0D, AugmentRarity.EPIC),
            new AugmentChoice("dmgabsorb_12_legendary", "Absorption +12%", "Absorption puissante.", AugmentType.DAMAGE_ABSORPTION, 12.0D, AugmentRarity.LEGENDARY),
            new AugmentChoice("dmgabsorb_15_mythic", "Absorption +15%", "Chaque coup nourrit le bouclier.", AugmentType.DAMAGE_ABSORPTION, 15.0D, AugmentRarity.MYTHIC),

            // === VAMPIRICCRIT (COMMUN) ===
            new AugmentChoice("vampcrit_5_rare", "Vampirisme crit +5%", "Soigne sur les crits.", AugmentType.VAMPIRIC_CRIT, 5.0D, AugmentRarity.RARE),
            new AugmentChoice("vampcrit_8_epic", "Vampirisme crit +8%", "Crits vampiriques.", AugmentType.VAMPIRIC_CRIT, 8.0D, AugmentRarity.EPIC),
            new AugmentChoice("vampcrit_12_legendary", "Vampirisme crit +12%", "Drainer la vie sur crit.", AugmentType.VAMPIRIC_CRIT, 12.0D, AugmentRarity.LEGENDARY),
            new AugmentChoice("vampcrit_15_mythic", "Vampirisme crit +15%", "Seigneur vampire.", AugmentType.VAMPIRIC_CRIT, 15.0D, AugmentRarity.MYTHIC),

            // === ELITEDAMAGE (COMMUN) ===
            new AugmentChoice("elitedmg_10_uncommon", "Tueur d'elite +10%", "Plus de degats aux elites.", AugmentType.ELITE_DAMAGE, 10.0D, AugmentRarity.UNCOMMON),
            new AugmentChoice("elitedmg_15_rare", "Tueur d'elite +15%", "Chasseur d'elites.", AugmentType.ELITE_DAMAGE, 15.0D, AugmentRarity.RARE),
            new AugmentChoice("elitedmg_20_epic", "Tueur d'elite +20%", "Terreur des elites.", AugmentType.ELITE_DAMAGE, 20.0D, AugmentRarity.EPIC),
            new AugmentChoice("elitedmg_30_legendary", "Tueur d'elite +30%", "Les elites tremblent.", AugmentType.ELITE_DAMAGE, 30.0D, AugmentRarity.LEGENDARY),

            // === MOMENTUM ===
            new AugmentChoice("momentum_10_rare", "Momentum +10%", "Kill = boost vitesse + ATK SPD.", AugmentType.MOMENTUM, 10.0D, AugmentRarity.RARE),
            new AugmentChoice("momentum_15_epic", "Momentum +15%", "Momentum puissant.", AugmentType.MOMENTUM, 15.0D, AugmentRarity.EPIC),
            new AugmentChoice("momentum_20_legendary", "Momentum +20%", "Unstoppable apres un kill.", AugmentType.MOMENTUM, 20.0D, AugmentRarity.LEGENDARY),
            new AugmentChoice("momentum_25_mythic", "Momentum +25%", "Machine de guerre.", AugmentType.MOMENTUM, 25.0D, AugmentRarity.MYTHIC),

            // === MOVESPEED (COMMUN, CHACUN) ===
            new AugmentChoice("movespd_3_common", "Vitesse +3%", "Un peu plus rapide.", AugmentType.MOVE_SPEED, 3.0D, AugmentRarity.COMMON),
            new AugmentChoice("movespd_5_uncommon", "Vitesse +5%", "Nettement plus rapide.", AugmentType.MOVE_SPEED, 5.0D, AugmentRarity.UNCOMMON),
            new AugmentChoice("movespd_8_rare", "Vitesse +8%", "Rapide comme le vent.", AugmentType.MOVE_SPEED, 8.0D, AugmentRarity.RARE),
            new AugmentChoice("movespd_10_epic", "Vitesse +10%", "Eclair sur pattes.", AugmentType.MOVE_SPEED, 10.0D, AugmentRarity.EPIC),

            // === DIFFICULTY (mobs plus forts = malus joueur) ===
            new AugmentChoice("diff_10_uncommon", "Difficulte +10%", "Mobs +10% plus forts.", AugmentType.DIFFICULTY, 10.0D, AugmentRarity.UNCOMMON),
            new AugmentChoice("diff_15_rare", "Difficulte +15%", "Mobs +15% plus forts.", AugmentType.DIFFICULTY, 15.0D, AugmentRarity.RARE),
            new AugmentChoice("diff_25_epic", "Difficulte +25%", "Mobs +25% plus forts.", AugmentType.DIFFICULTY, 25.0D, AugmentRarity.EPIC),
            new AugmentChoice("diff_40_legendary", "Difficulte +40%", "Mobs +40% plus forts.", AugmentType.DIFFICULTY, 40.0D, AugmentRarity.LEGENDARY),
            new AugmentChoice("diff_75_mythic", "Difficulte +75%", "Mobs +75% plus forts.", AugmentType.DIFFICULTY, 75.0D, AugmentRarity.MYTHIC)
    );

    /**
     * Kept private so the class is only ever used through its static methods.
     */
    private AugmentPools()
    {
    }

    /**
     * Convenience overload for callers with no ServerPlayer. Passing no player narrows the results
     * as described in the three-argument version.
     */
    public static List<AugmentChoice> roll3(RandomSource random, RunPlayerStats stats)
    {
        // Delegates with a null player. Every player-based check then fails: no healing-artifact
        // or execution-artifact augments, no heal aura and no amulet bonus for mythics, and the
        // class falls back to the swordsman rules.
        return roll3(random, stats, null);
    }

    /**
     * Returns a new, mutable list of at most three distinct augments for this player. The list can
     * hold fewer than three when filtering and weighting leave fewer than three distinct entries,
     * and it is empty when every entry is filtered out or weighted to zero. The stats argument
     * must not be null because its luck is read straight away. The filters read only the current
     * stats. An augment picked from this offer therefore changes later rolls only once the caller
     * has applied it to the stats.
     */
    public static List<AugmentChoice> roll3(RandomSource random, RunPlayerStats stats, ServerPlayer player)
    {
        // Weighted pool: each surviving choice appears here as many times as its weight. A uniform
        // index into this list therefore picks a choice with probability proportional to its
        // weight.
        List<AugmentChoice> weighted = new ArrayList<>();
        // Read once and reused for every entry's weight in this roll.
        double luck = stats.getLuck();
        // Evaluated once before the loop, so the artifact lookup is not repeated for every
        // catalogue entry. It is false whenever the player is null.
        boolean hasHealingArtifact = player != null && ArtifactManager.hasAnyHealingArtifact(player);
        // Without a player the class defaults to SWORDSMAN. Bow-only augments are then removed,
        // while sword-only ones such as cleave stay in.
        RunClassType playerClass = player != null ? RunClassManager.getPlayerClass(player) : RunClassType.SWORDSMAN;
        // Each flag compares against a single class. For any class value other than ARCHER and
        // SWORDSMAN, both flags are false, so neither the archer-only nor the swordsman-only
        // exclusions apply.
        boolean isArcher = playerClass == RunClassType.ARCHER;
        boolean isSwordsman = playerClass == RunClassType.SWORDSMAN;
        // Gates the coop-only heal aura augments. It is false whenever the player is null.
        boolean isInCoop = player != null && CoopManager.isInCoop(player);

        // Fire/bleed damage and crit augments require an existing fire/bleed source
        boolean hasAnyFire = stats.hasFireSword() || stats.hasFireBow();
        // Either weapon can provide the source. For example, an archer who owns only the bleed bow
        // still has hasAnyBleed true and can roll bleed damage and bleed crit.
        boolean hasAnyBleed = stats.hasBleedSword() || stats.hasBleedBow();

        // Every filter below ends with continue, so an excluded entry adds no copies to the
        // weighted list. Types that no filter mentions, such as ATTACK_DAMAGE, ARMOR or LUCK, stay
        // eligible on every roll and can be taken again and again.
        for (AugmentChoice choice : BASE_POOL)
        {
            // Filter class-specific augments and ones already acquired
            if (choice.type() == AugmentType.FIRE_SWORD && (stats.hasFireSword() || isArcher)) continue;
            // Both on-hit weapon effects are one-time unlocks per weapon: once the stats report
            // the effect, every entry of that type is skipped. The sword versions are withheld
            // from archers, and the bow versions below from swordsmen.
            if (choice.type() == AugmentType.BLEED_SWORD && (stats.hasBleedSword() || isArcher)) continue;
            // A null player counts as a swordsman here, so the fire bow is never offered without a
            // player.
            if (choice.type() == AugmentType.FIRE_BOW && (stats.hasFireBow() || isSwordsman)) continue;
            // Same rule as the fire bow, applied to the bleed bow.
            if (choice.type() == AugmentType.BLEED_BOW && (stats.hasBleedBow() || isSwordsman)) continue;

            // Filter fire/bleed augments when there is no source yet
            if (choice.type() == AugmentType.FIRE_DAMAGE && !hasAnyFire) continue;
            // The source check reads the stats as they are before this roll. The first fire sword
            // and a fire damage bonus cannot both appear in one offer unless a fire bow is already
            // owned, because the source is only recorded once the caller applies the pick.
            if (choice.type() == AugmentType.BLEED_DAMAGE && !hasAnyBleed) continue;
            // Crit procs need both a source and no earlier copy: a player with a fire sword but no
            // fire crit can roll it, and after taking it they never see it again.
            if (choice.type() == AugmentType.FIRE_CRIT && (!hasAnyFire || stats.hasFireCrit())) continue;
            // Same rule as fire crit, applied to the bleed crit proc.
            if (choice.type() == AugmentType.BLEED_CRIT && (!hasAnyBleed || stats.hasBleedCrit())) continue;

            // Filter one-time upgrades already acquired
            if (choice.type() == AugmentType.EXPLODE_ON_KILL && stats.hasExplodeOnKill()) continue;

            // Filtrage HEALING_EFFICIENCY si pas d'artéfact de soin
            if (choice.type() == AugmentType.HEALING_EFFICIENCY && !hasHealingArtifact) continue;

            // Filtrage EXECUTE_THRESHOLD si pas d'artéfact d'exécution
            if (choice.type() == AugmentType.EXECUTE_THRESHOLD && (player == null || !ArtifactManager.hasArtifact(player, ArtifactType.EXECUTION))) continue;

            // Filtrage MULTISHOT pour les épéistes
            if (choice.type() == AugmentType.MULTISHOT && isSwordsman) continue;

            // Filtrage CLEAVE pour les non-épéistes
            if (choice.type() == AugmentType.CLEAVE_DAMAGE && !isSwordsman) continue;

            // Filtrage ARROWBOUNCE pour les non-archers
            if (choice.type() == AugmentType.ARROW_BOUNCE && !isArcher) continue;

            // Filtrage CHARGEDSHOT pour les non-archers
            if (choice.type() == AugmentType.CHARGED_SHOT && !isArcher) continue;

            // Filtrage CRITARMORPEN deja obtenu
            if (choice.type() == AugmentType.CRIT_ARMOR_PEN && stats.hasCritArmorPen()) continue;

            // Filtrage HEALAURA si pas en coop
            if (choice.type() == AugmentType.HEAL_AURA && !isInCoop) continue;

            // The base weight depends only on rarity and the player's luck. At luck 0 a common
            // entry gets 90 copies and a rare one 10, so on each draw any single common entry is
            // nine times as likely as any single rare entry.
            int weight = getWeight(choice.rarity(), luck);
            // The amulet only doubles mythic weights, and the doubling happens after rounding. At
            // luck 0 the mythic weight is 0 and stays 0, so the amulet has no effect below luck
            // 10. At luck 10 each mythic goes from 1 copy to 2.
            if (choice.rarity() == AugmentRarity.MYTHIC && player != null && ArtifactManager.hasArtifact(player, ArtifactType.AMULETTE_CHANCE)) weight *= 2;
            // A weight of 0 skips this loop entirely, which is how mythics stay out of low-luck
            // rolls even after passing every filter.
            for (int i = 0; i < weight; i++)
            {
                // The same object is added repeatedly, not copied, so duplicate picks can be
                // detected later by id.
                weighted.add(choice);
            }
        }

        // Accepted picks, in the order they were drawn. The order is randomised again just before
        // returning.
        List<AugmentChoice> picks = new ArrayList<>();
        // Caps the draw attempts at 500. When fewer than three distinct ids remain in the pool,
        // rejected duplicates would otherwise keep the loop running forever; the cap ends it with
        // a short list instead.
        int safety = 0;

        // The empty check comes before any draw. This matters because nextInt on a size of 0 is
        // invalid, and that size occurs when every entry was filtered out or weighted to zero.
        while (picks.size() < 3 && safety < 500 && !weighted.isEmpty())
        {
            // Counted before the draw, so a rejected duplicate still uses up one of the 500
            // attempts.
            safety++;
            // Drawing with replacement from the expanded list is what turns the copy counts into
            // selection odds. Nothing is removed after a pick; repeats are handled by the id check
            // instead.
            AugmentChoice pick = weighted.get(random.nextInt(weighted.size()));

            // Compares ids, not types. Two different ids of the same type, for instance two attack
            // damage entries of different rarities, can therefore both end up in one offer.
            boolean already = picks.stream().anyMatch(a -> a.id().equals(pick.id()));
            // A repeated id is simply discarded, and the loop draws again until three distinct
            // picks are found or the attempt cap is reached.
            if (!already)
            {
                picks.add(pick);
            }
        }

        // Uses the shuffle overload without a Random argument, so the final card order does not
        // come from the RandomSource passed in, even though the draws did.
        Collections.shuffle(picks);
        // The caller gets a new ArrayList owned by this call, so modifying it does not affect the
        // catalogue.
        return picks;
    }

    /**
     * Converts a rarity and a luck value into a whole number of copies for the weighted list. Luck
     * lowers the weights of common and uncommon entries and raises the higher tiers, and every
     * tier has a floor. At luck 50 the weights are 30, 25, 30, 14, 7 and 3, from common to mythic.
     * At that luck one rare entry is as likely as one common entry, and a legendary entry is
     * already more likely than it was at luck 0.
     */
    private static int getWeight(AugmentRarity rarity, double luck)
    {
        // Every 10 points of luck add 1 to the factor, so luck 25 gives 2.5. The slopes below are
        // per factor step.
        double luckFactor = luck / 10.0D;

        // The switch covers each of the six rarities, so each case yields a value and no default
        // branch is needed. Math.round on a double returns a long, which is cast back to int.
        return switch (rarity)
        {
            // Drops by 12 per factor step and reaches its floor of 10 from luck 67 upward: factor
            // 6.7 gives 90 − 80.4 = 9.6, which rounds to 10. At luck 100 the raw value is −30 and
            // is clamped to 10.
            case COMMON -> Math.max(10, (int) Math.round(90 - luckFactor * 12));
            // Drops by 6 per factor step and reaches its floor of 10 at luck 75, where 55 − 45 =
            // 10. The common and uncommon floors are equal, so from luck 75 upward each entry of
            // these two tiers carries the same weight.
            case UNCOMMON -> Math.max(10, (int) Math.round(55 - luckFactor * 6));
            // Rises by 4 per factor step: 14 at luck 10 and 50 at luck 100. The floor of 2 only
            // matters for negative luck; at luck −50 the raw value is −10 and is clamped to 2.
            case RARE -> Math.max(2, (int) Math.round(10 + luckFactor * 4));
            // Rises by 2 per factor step: 6 at luck 10 and 24 at luck 100. The floor keeps at
            // least one copy of each epic entry in the pool when luck is negative.
            case EPIC -> Math.max(1, (int) Math.round(4 + luckFactor * 2));
            // Rounding makes small luck gains count in steps. At luck 10 the value is 2.1, which
            // rounds to 2. At luck 50 it is 6.5, which Math.round rounds up to 7. Below luck 5 the
            // value stays under 1.5, which rounds to the floor weight of 1.
            case LEGENDARY -> Math.max(1, (int) Math.round(1 + luckFactor * 1.1));
            // This is the only tier whose floor is 0, so mythics are left out entirely until the
            // rounded value reaches 1. That happens at luck 10, where the factor 1 times 0.5 gives
            // 0.5 and Math.round rounds it up. At luck 5 the value is 0.25, which rounds to 0. At
            // luck 100 the weight is 5.
            case MYTHIC -> Math.max(0, (int) Math.round(luckFactor * 0.5));
        };
    }
}
