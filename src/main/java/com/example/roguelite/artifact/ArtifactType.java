/*
 * Fixed catalogue of artifacts. Each constant carries a display name, a short French description,
 * a passive flag and a cooldown in game ticks, all in final fields set once by the constructor.
 * The predicate methods group constants into categories (healing, co-op only, area-scaled) by
 * naming them explicitly, so a new constant joins a category only when it is added to the matching
 * comparison.
 */
package com.example.roguelite.artifact;

public enum ArtifactType {
    /**
     * Cooldowns are written as seconds times 20, the game's ticks per second: GELURE's 20 * 35 is
     * 700 ticks, or 35 seconds. Factor order varies, so ONDE_CHOC's 30 * 20 gives the same 600
     * ticks as TIR_GLACON's 20 * 30.
     */
    GELURE("Gelure", "Gele auto les ennemis dans 5 blocs pendant 3s", true, 20 * 35),
    TIR_GLACON("Tir de Glacon", "Lance des glacons : 4 degats + gel 2s", false, 20 * 30),
    ZTRISTANA("Ztristana", "Saut de 10 blocs + Slow Falling", false, 20 * 45),
    /**
     * Every non-passive entry has a nonzero cooldown. Passive entries mostly use 0; the exceptions
     * are GELURE (700), AURA_FEU (40) and CHAINE_ECLAIRS (40).
     */
    ARMURE_EPINES("Armure d'Epines", "Renvoie des degats bases sur l'armure max", true, 0),
    TROUSSE_SECOURS("Trousse de Secours", "Soigne toi et tes allies de 4 coeurs", false, 20 * 60),
    AURA_FEU("Aura de Feu", "Inflige des degats de feu aux ennemis proches", true, 40),
    TOTEM_WARDING("Totem de Warding", "Pose un totem qui repousse les ennemis 8s", false, 20 * 60),
    CLONE_OMBRE("Clone d'Ombre", "Cree un leurre qui attire les mobs 5s", false, 20 * 45),
    CHAINE_ECLAIRS("Chaine d'Eclairs", "Les attaques chain-lightning sur 3 mobs", true, 40),
    SIPHON_AMES("Siphon d'Ames", "10 kills = explosion massive", true, 0),
    BOUCLIER_MAGNETIQUE("Bouclier Magnetique", "Attire et blesse les mobs lents proches", true, 0),
    ONDE_CHOC("Onde de Choc", "Knockback + degats autour de toi", false, 30 * 20),
    MARQUE_CHASSEUR("Marque du Chasseur", "Le mob frappe prend +25% degats 3s", true, 0),
    LIEN_VITAL("Lien Vital", "15% des degats subis repartis entre allies", true, 0),
    RAGE_BERSERKER("Rage Berserker", "Sous 30% PV : +30% ATK SPD, +20% AD", true, 0),
    RESONANCE_ARCANE("Resonance Arcane", "Chaque 5eme attaque = nova AOE", true, 0),
    PIEGE_OURS("Piege a Ours", "Pose un piege : gros degats + root 3s", false, 40 * 20),
    DASH_FANTOME("Dash Fantome", "Dash 8 blocs + degats aux mobs traverses", false, 20 * 20),
    AURA_GIVRE("Aura de Givre", "Les mobs dans 3 blocs sont ralentis en permanence", true, 0),
    EXECUTION("Execution", "Les mobs sous 15% PV meurent instantanement", true, 0),
    LAME_SPECTRALE("Lame Spectrale", "3 lames tournent autour de toi 8s", false, 40 * 20),
    BOUCLIER_MIROIR("Bouclier Miroir", "Renvoie 100% des degats + immunite 5s", false, 90 * 20),
    CRI_GUERRE("Cri de Guerre", "+30% AD +20% ATK SPD 8s (equipe)", false, 50 * 20),
    PLUIE_FLECHES("Pluie de Fleches", "20 fleches dans une zone devant toi", false, 35 * 20),
    TOTEM_REGEN("Totem de Regen", "Pose un totem qui soigne 2 HP/s 15s", false, 50 * 20),
    CHAINE_INFERNALE("Chaine Infernale", "Prochain hit = feu AOE 5 blocs 8s", false, 30 * 20),
    VOILE_OMBRE("Voile d'Ombre", "Invisible 5s, premier hit x3 degats", false, 40 * 20),
    COEUR_PHOENIX("Coeur de Phoenix", "Ressuscite sur place a 30% HP (1 fois)", true, 0),
    AURA_VAMPIRIQUE("Aura Vampirique", "Allies proches gagnent 50% de ton lifesteal", true, 0),
    INSTINCT_CHASSEUR("Instinct du Chasseur", "Mobs <25% HP surbrillance + +15% degats", true, 0),
    AMULETTE_CHANCE("Amulette de Chance", "+15 Luck + 2x chance Mythique", true, 0),
    LIEN_SYMBIOTIQUE("Lien Symbiotique", "Degats allies = stacks, 10 = soin equipe", true, 0),
    PACTE_SANGLANT("Pacte Sanglant", "-20% PV max mais +35% AD", true, 0),
    OEIL_TEMPETE("Oeil de la Tempete", "Mobs frappes par artefacts +20% degats 5s", true, 0),
    GARDIEN_ANCESTRAL("Gardien Ancestral", "Bouclier brise = onde de choc", true, 0),
    DERNIER_REMPART("Dernier Rempart", "<15% HP = immunite 2s (CD 90s)", true, 0),
    DEFI_MORTEL("Defi Mortel", "Mobs +50% plus forts, +50% coins", true, 0);

    private final String displayName;
    private final String description;
    private final boolean passive;
    private final int cooldownTicks;

    /**
     * The enum constructor is implicitly private, so these four values are fixed per constant and
     * cannot change at runtime.
     */
    ArtifactType(String displayName, String description, boolean passive, int cooldownTicks) {
        this.displayName = displayName;
        this.description = description;
        this.passive = passive;
        this.cooldownTicks = cooldownTicks;
    }

    public String getDisplayName() { return displayName; }
    public String getDescription() { return description; }
    public boolean isPassive() { return passive; }
    public int getCooldownTicks() { return cooldownTicks; }

    /**
     * Exactly two constants answer true here. A new healing artifact would have to be added to
     * this comparison, since no field records the category.
     */
    public boolean canHeal() {
        return this == TROUSSE_SECOURS || this == TOTEM_REGEN;
    }

    /**
     * Only LIEN_VITAL is flagged as needing co-op.
     */
    public boolean requiresCoop() {
        return this == LIEN_VITAL;
    }

    /**
     * Returns false for every constant, whatever this is.
     */
    public boolean requiresPermaPurchase() {
        return false;
    }

    /**
     * Membership is by identity against a fixed list of 12 constants, mixing passive and active
     * ones; any constant not named returns false.
     */
    public boolean scalesWithAoe() {
        return this == GELURE || this == TIR_GLACON || this == AURA_FEU
                || this == SIPHON_AMES || this == BOUCLIER_MAGNETIQUE
                || this == ONDE_CHOC || this == RESONANCE_ARCANE
                || this == AURA_GIVRE || this == CHAINE_ECLAIRS
                || this == LAME_SPECTRALE || this == PLUIE_FLECHES
                || this == CHAINE_INFERNALE;
    }
}
