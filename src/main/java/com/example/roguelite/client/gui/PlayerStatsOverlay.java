/*
 * Draws a translucent panel at the left edge of the screen listing the player's current run stats
 * and owned artifacts, but only while Tab is held, no screen is open and a run is active. render
 * reads the synced stats payload from ClientStatsData and the artifact state from
 * ClientArtifactData, and turns them into a list of localized text lines. Empty strings in that
 * list act as half-height spacers. It then measures the list, scales the panel down to fit the GUI
 * height, fills the background and draws each line inside a pushed pose transform. The list is
 * rebuilt from scratch on every call.
 */
package com.example.roguelite.client.gui;

import com.example.roguelite.artifact.ArtifactType;
import com.example.roguelite.client.ClientArtifactData;
import com.example.roguelite.client.ClientStatsData;
import com.example.roguelite.client.ModKeyBindings;
import com.example.roguelite.network.S2CSyncPlayerStatsPayload;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;

/**
 * Holds only static members; the private constructor prevents instances.
 */
public final class PlayerStatsOverlay {

    private PlayerStatsOverlay() {}

    /**
     * Returns without drawing anything if there is no player, a screen is open, Tab is up, no run
     * is active, or no stats have been synced yet.
     */
    public static void render(GuiGraphics graphics, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // A non-null screen means a GUI such as chat or the inventory is open, so the panel is
        // hidden behind menus.
        if (mc.screen != null) return;

        // Shown only while Tab is held
        if (!InputConstants.isKeyDown(mc.getWindow().getWindow(), InputConstants.KEY_TAB)) {
            return;
        }

        if (!ClientStatsData.isInRun()) return;

        S2CSyncPlayerStatsPayload stats = ClientStatsData.get();
        // The payload can still be null before the first sync arrives.
        if (stats == null) return;

        List<String> lines = new ArrayList<>();
        lines.add(I18n.get("gui.roguelite.stats_title"));
        // An empty string is a spacer: it counts as 5 px instead of 11 when sizing, and it is
        // skipped when drawing.
        lines.add("");


        lines.add(String.format("%s : +%.1f", I18n.get("stat.roguelite.ad"), stats.attackDamage()));


        // Damage reduction from armor, approaching 80% asymptotically
        double armorReduction = 0.8 * (1.0 - Math.exp(-stats.armor() / 360.67));
        // Example: 100 armor gives exp(-0.2773) ≈ 0.758, so the reduction is 0.8 × 0.242 ≈ 0.194,
        // shown as -19% because the int cast truncates.
        lines.add(String.format("%s : +%.1f  (-%d%%)", I18n.get("stat.roguelite.armor"), stats.armor(), (int)(armorReduction * 100)));

        lines.add(String.format("%s : +%.1f", I18n.get("stat.roguelite.max_health"), stats.maxHealth()));

        lines.add(String.format("%s : %d /min", I18n.get("stat.roguelite.regen"), stats.regen()));

        lines.add(String.format("%s : %.0f", I18n.get("stat.roguelite.luck"), stats.luck()));
        // The crit multiplier is a base of 1.5 plus the bonus divided by 100, so a bonus of 100
        // prints x2.50.
        lines.add(String.format("%s : %.0f%%  (x%.2f)", I18n.get("stat.roguelite.crit"), stats.critChance(), 1.5 + stats.critDamageBonus() / 100));

        lines.add(String.format("%s : +%.1f", I18n.get("stat.roguelite.attack_speed"), stats.attackSpeed()));

        lines.add(String.format("%s : %d / %d", I18n.get("stat.roguelite.shield"), stats.shield(), stats.maxShield()));
        // From here on, numeric stats are listed only when positive and boolean flags only when
        // true, so a fresh run shows just the fixed lines above.
        if (stats.lifesteal() > 0) lines.add(String.format("%s : %.1f%%", I18n.get("stat.roguelite.lifesteal"), stats.lifesteal()));
        if (stats.moveSpeedBonus() > 0) lines.add(String.format("%s : +%.0f%%", I18n.get("stat.roguelite.move_speed"), stats.moveSpeedBonus()));
        if (stats.aoeSize() > 0) lines.add(String.format("%s : +%.0f%%", I18n.get("stat.roguelite.aoe"), stats.aoeSize()));
        if (stats.eliteChance() > 0) lines.add(String.format("%s : +%.1f%%", I18n.get("stat.roguelite.elite_chance"), stats.eliteChance()));
        if (stats.dodgeChance() > 0) lines.add(String.format("%s : %.1f%%", I18n.get("stat.roguelite.dodge"), stats.dodgeChance()));
        if (stats.thornsPercent() > 0) lines.add(String.format("%s : %.0f%%", I18n.get("stat.roguelite.thorns"), stats.thornsPercent()));

        if (stats.executeThresholdBonus() > 0) lines.add(String.format("%s : +%.0f%%", I18n.get("stat.roguelite.execute"), stats.executeThresholdBonus()));
        if (stats.critHealAmount() > 0) lines.add(String.format("%s : +%.1f", I18n.get("stat.roguelite.crit_heal"), stats.critHealAmount()));
        if (stats.damageLowHpBonus() > 0) lines.add(String.format("%s : +%.1f AD", I18n.get("stat.roguelite.rage"), stats.damageLowHpBonus()));
        if (stats.multishotChance() > 0) lines.add(String.format("%s : %.0f%%", I18n.get("stat.roguelite.multishot"), stats.multishotChance()));

        if (stats.comboDamagePercent() > 0) lines.add(String.format("%s : +%.0f%%/hit", I18n.get("stat.roguelite.combo"), stats.comboDamagePercent()));
        if (stats.armorPenPercent() > 0) lines.add(String.format("%s : %.0f%%", I18n.get("stat.roguelite.armor_pen"), stats.armorPenPercent()));
        if (stats.cleavePercent() > 0) lines.add(String.format("%s : %.0f%%", I18n.get("stat.roguelite.cleave"), stats.cleavePercent()));
        if (stats.poisonDps() > 0) lines.add(String.format("%s : %.1f dps", I18n.get("stat.roguelite.poison"), stats.poisonDps()));
        if (stats.rageGrowthPercent() > 0) lines.add(String.format("%s : +%.1f%%", I18n.get("stat.roguelite.rage_growth"), stats.rageGrowthPercent()));
        if (stats.doubleHitChance() > 0) lines.add(String.format("%s : %.0f%%", I18n.get("stat.roguelite.double_hit"), stats.doubleHitChance()));
        if (stats.critArmorPen()) lines.add(String.format("%s : %s", I18n.get("stat.roguelite.crit_armor_pen"), I18n.get("gui.roguelite.yes")));

        if (stats.arrowBouncePercent() > 0) lines.add(String.format("%s : %.0f%%", I18n.get("stat.roguelite.arrow_bounce"), stats.arrowBouncePercent()));
        if (stats.chargedShotBonus() > 0) lines.add(String.format("%s : +%.0f%%", I18n.get("stat.roguelite.charged_shot"), stats.chargedShotBonus()));
        if (stats.deadlyMarkBonus() > 0) lines.add(String.format("%s : +%.0f%%", I18n.get("stat.roguelite.deadly_mark"), stats.deadlyMarkBonus()));

        if (stats.secondWindRegen() > 0) lines.add(String.format("%s : %.1f HP/s", I18n.get("stat.roguelite.second_wind"), stats.secondWindRegen()));
        if (stats.healAuraHpPerMin() > 0) lines.add(String.format("%s : %.0f HP/min", I18n.get("stat.roguelite.heal_aura"), stats.healAuraHpPerMin()));
        if (stats.fortifyPerWave() > 0) lines.add(String.format("%s : +%.1f/wave", I18n.get("stat.roguelite.fortify"), stats.fortifyPerWave()));
        if (stats.damageAbsorptionPercent() > 0) lines.add(String.format("%s : %.0f%%", I18n.get("stat.roguelite.absorption"), stats.damageAbsorptionPercent()));

        if (stats.vampCritPercent() > 0) lines.add(String.format("%s : %.0f%%", I18n.get("stat.roguelite.vamp_crit"), stats.vampCritPercent()));
        if (stats.eliteDamageBonus() > 0) lines.add(String.format("%s : +%.0f%%", I18n.get("stat.roguelite.elite_damage"), stats.eliteDamageBonus()));
        if (stats.momentumBonus() > 0) lines.add(String.format("%s : +%.0f%% AS", I18n.get("stat.roguelite.momentum"), stats.momentumBonus()));

        // If both the sword and bow flags are set, only the sword label appears. The fire
        // sub-lines are indented by two spaces beneath it.
        if (stats.fireSword() || stats.fireBow()) {
            lines.add("");
            lines.add(stats.fireSword() ? I18n.get("stat.roguelite.fire_sword") : I18n.get("stat.roguelite.fire_bow"));
            if (stats.fireDamage() > 0) lines.add(String.format("  %s : +%.1f", I18n.get("stat.roguelite.fire"), stats.fireDamage()));
            if (stats.fireCrit()) lines.add(String.format("  %s : %s", I18n.get("stat.roguelite.fire_crit"), I18n.get("gui.roguelite.yes")));
        }
        // Unlike the fire block, no spacer is added here, so the bleed header follows the previous
        // line directly.
        if (stats.bleedSword() || stats.bleedBow()) {
            lines.add(stats.bleedSword() ? I18n.get("stat.roguelite.bleed_sword") : I18n.get("stat.roguelite.bleed_bow"));
            if (stats.bleedDamage() > 0) lines.add(String.format("  %s : +%.1f", I18n.get("stat.roguelite.bleed"), stats.bleedDamage()));
            if (stats.bleedCrit()) lines.add(String.format("  %s : %s", I18n.get("stat.roguelite.bleed_crit"), I18n.get("gui.roguelite.yes")));
        }

        if (stats.difficultyBonus() > 0) lines.add(String.format("%s : +%.0f%%", I18n.get("stat.roguelite.difficulty"), stats.difficultyBonus()));
        if (stats.explodeOnKill()) lines.add(I18n.get("stat.roguelite.explode_on_kill"));
        if (stats.healingEfficiency() > 0) lines.add(String.format("%s : +%.0f", I18n.get("stat.roguelite.healing_eff"), stats.healingEfficiency()));

        List<ArtifactType> artifacts = ClientArtifactData.getOwned();
        if (!artifacts.isEmpty()) {
            lines.add("");
            lines.add(I18n.get("gui.roguelite.artifacts_title"));
            Map<ArtifactType, Integer> cds = ClientArtifactData.getCooldowns();
            for (ArtifactType art : artifacts) {
                // Only passive artifacts with no cooldown are listed by name. Other owned
                // artifacts appear only through the selected-artifact line below.
                if (art.isPassive() && art.getCooldownTicks() == 0) {
                    lines.add("  " + ArtifactHudOverlay.getArtifactName(art) + " (" + I18n.get("gui.roguelite.passive") + ")");
                }
            }
            ArtifactType selected = ClientArtifactData.getSelectedArtifact();
            if (selected != null) {
                // A selected artifact with no cooldown entry defaults to 0 and shows as ready.
                int cd = cds.getOrDefault(selected, 0);
                // Converts cooldown ticks to seconds, rounding up: 21 ticks gives (21+19)/20 = 2
                // s, and 20 ticks gives 1 s.
                String status = cd > 0 ? " (CD: " + ((cd + 19) / 20) + "s)" : " (" + I18n.get("gui.roguelite.ready") + ")";
                lines.add("");
                String useKey = ModKeyBindings.ARTIFACT_USE.getTranslatedKeyMessage().getString();
                // Because this line starts with "[", the draw loop colours it green.
                lines.add("[" + useKey + "] " + ArtifactHudOverlay.getArtifactName(selected) + status);
            }
        }

        int screenHeight = graphics.guiHeight();
        // Reserves a 20 px margin out of the full GUI height.
        int maxAvailableHeight = screenHeight - 20;
        int baseLineHeight = 11;
        int baseEmptyLineHeight = 5;
        int basePadding = 10;

        // Unscaled height is the padding plus 11 per text line and 5 per spacer. For example, 30
        // text lines and 3 spacers give 10 + 330 + 15 = 355.
        int totalContentHeight = basePadding;
        for (String line : lines) {
            totalContentHeight += line.isEmpty() ? baseEmptyLineHeight : baseLineHeight;
        }

        // Shrink the panel to fit the screen, but never below half size
        float scale = 1.0f;
        // With a GUI height of 240 the limit is 220, so 355 px of content gives a scale of about
        // 0.62. Because of the 0.5 floor, a list more than twice the limit still overflows it.
        if (totalContentHeight > maxAvailableHeight) {
            scale = (float) maxAvailableHeight / totalContentHeight;
            scale = Math.max(scale, 0.5f);
        }

        // The 180 px base width shrinks with the same factor, for example to 111 at 0.62.
        int panelWidth = (int) (180 * scale);
        float lineHeight = baseLineHeight * scale;
        float emptyLineHeight = baseEmptyLineHeight * scale;
        float padding = basePadding * scale;

        // Re-summed with the scaled sizes so that the background height matches the text as drawn,
        // rather than being the integer base height multiplied once.
        float scaledHeight = padding;
        for (String line : lines) {
            scaledHeight += line.isEmpty() ? emptyLineHeight : lineHeight;
        }

        int panelHeight = (int) scaledHeight;
        int x = 6;
        // Centred vertically, while x stays fixed at 6 px from the left.
        int y = (screenHeight - panelHeight) / 2;

        // The alpha byte 0xCC makes the black fill about 80% opaque.
        graphics.fill(x, y, x + panelWidth, y + panelHeight, 0xCC000000);

        // Translating before scaling keeps the panel origin in screen pixels. Text coordinates
        // below stay in unscaled units, inset 6 px from the left and half the padding from the
        // top.
        graphics.pose().pushPose();
        graphics.pose().translate(x + 6, y + padding / 2, 0);
        graphics.pose().scale(scale, scale, 1.0f);

        float textY = 0;
        for (String line : lines) {
            if (line.isEmpty()) {
                // Base heights are used here because the pose scale already shrinks them, which
                // matches the scaled sums used for the panel.
                textY += baseEmptyLineHeight;
                continue;
            }
            int color = 0xFFFFFFFF;
            // Colours are ARGB: lines starting with "---" are orange, lines starting with "[" are
            // green, and everything else is white.
            if (line.startsWith("---")) {
                color = 0xFFFFAA00;
            } else if (line.startsWith("[")) {
                color = 0xFF55FF55;
            }
            // The final false turns off the drop shadow. The float y is truncated to whole units
            // before drawing.
            graphics.drawString(Minecraft.getInstance().font, line, 0, (int) textY, color, false);
            textY += baseLineHeight;
        }

        // Pops the transform pushed above so that later HUD rendering is not translated or scaled.
        graphics.pose().popPose();
    }
}
