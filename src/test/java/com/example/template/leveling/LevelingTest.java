/*
 * Checks that weapons, armor and tools gain XP from hits and kills, damage taken and blocks
 * broken, then level up and scale their stats with level. Each case sets an item's NBT near a
 * level boundary, so one or two actions cross it. The thresholds traced here are 100 times the
 * level: 100 at Lv.1, 5100 at Lv.51, 5200 at Lv.52 and 9900 at Lv.99.
 */
package com.example.template.leveling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.Game;

import org.junit.jupiter.api.Test;

class LevelingTest {

    @Test
    void aWeaponLevelsUpFromHitsAndKillsAndItsBonusShowsInHitsAndTooltip() {
        // The sword starts 10 XP short of Lv.52.
        String out = Game.run("join l1", "client l1", "tp l1 3010 64 10",
                "hold l1 main minecraft:diamond_sword {EmeraldUpgradeLevel:1,WeaponLevel:51,WeaponXP:5090L}",
                "tick", "summon minecraft:skeleton 3011 64 10");
        String skeleton = Game.id(out, "3011.0, 64.0, 10.0");
        out = Game.run("tooltip", "attack l1 " + skeleton, "tick 10", "attack l1 " + skeleton, "tooltip");
        // Level 51 raises the sword's own 6 and the upgrade's 1 by half: 1 + (6 + 1) x 1.5 per hit, as the tooltip merges.
        assertTrue(out.contains("+11.5 attribute.name.generic.attack_damage"), out);
        // The first hit deals 11.5, taking the skeleton from 20 to 8.5.
        assertTrue(out.contains("skeleton (3011.0, 64.0, 10.0) health 8.5/20.0"), out);
        // Two hits and a kill: 5090 + 1 + 1 + 10 reaches 5100, and 2 carry over.
        assertTrue(out.contains("[to l1] §6武器等级提升至 Lv.52"), out);
        assertTrue(out.contains("skeleton (3011.0, 64.0, 10.0) health 0.0/20.0"), out);
        // The tooltip's XP bar stays empty at 2 of 5200.
        assertTrue(out.contains(" Lv.52\n   XP: [----------] 2/5200"), out);
    }

    @Test
    void armorLevelsUpFromDamageItsWearerTakesAndRaisesTheArmorValue() {
        // l3 stands next to l2 so it can hit it. use equips the chestplate one XP short of Lv.52.
        String out = Game.run("join l2", "join l3", "tp l2 3020 64 10", "tp l3 3021 64 10",
                "hold l2 main minecraft:iron_chestplate {ArmorLevel:51,ArmorXP:5099L}", "use l2", "tick", "status l2", "entities");
        // The chestplate's 6 raised by half at level 51.
        assertTrue(out.contains("attribute minecraft:generic.armor 9.0 (base 0.0, 2 modifiers)"), out);
        out = Game.run("attack l3 " + Game.id(out, "3020.0, 64.0, 10.0"), "status l2");
        assertTrue(out.contains("[to l2] §b盔甲等级提升至 Lv.52"), out);
        // A single hit from l3 gives the one XP. The level-up resets ArmorXP to 0, and the worn
        // chestplate is listed at inventory slot 38.
        assertTrue(out.contains("inventory 38: 1 minecraft:iron_chestplate {ArmorLevel:52,ArmorXP:0L}"), out);
    }

    @Test
    void aToolLevelsUpFromBlocksItBreaksAndBreaksFaster() {
        // The pickaxe is one XP short of Lv.52, and each stone mined gives one XP.
        String out = Game.run("join l4", "tp l4 3030 64 10",
                "hold l4 main minecraft:diamond_pickaxe {ToolLevel:51,ToolXP:5099L}",
                "setblock 3030 64 12 minecraft:stone", "mine l4 3030 64 12",
                "setblock 3030 64 12 minecraft:stone", "mine l4 3030 64 12", "status l4");
        // The pickaxe's 8 raised by 50%, then by 51% after the level-up.
        assertTrue(out.contains("destroy speed 12.0 on minecraft:stone\n[to l4] §a工具等级提升至 Lv.52"), out);
        assertTrue(out.contains("destroy speed 12.08 on minecraft:stone"), out);
        // XP from the second stone starts Lv.52 at 1.
        assertTrue(out.contains("main hand 1 minecraft:diamond_pickaxe {ToolLevel:52,ToolXP:1L}"), out);
    }

    @Test
    void levelsStopAt100() {
        // The first stone takes Lv.99 to 100 and resets XP to 0. The second stone gives no XP and
        // no second level-up.
        String out = Game.run("join l5", "tp l5 3040 64 10",
                "hold l5 main minecraft:diamond_pickaxe {ToolLevel:99,ToolXP:9899L}",
                "setblock 3040 64 12 minecraft:stone", "mine l5 3040 64 12",
                "setblock 3040 64 12 minecraft:stone", "mine l5 3040 64 12", "status l5");
        // Splitting with limit -1 counts the level-up messages, and there must be exactly one.
        assertEquals(1, out.split("工具等级提升至", -1).length - 1, out);
        assertTrue(out.contains("[to l5] §a工具等级提升至 Lv.100"), out);
        assertTrue(out.contains("main hand 1 minecraft:diamond_pickaxe {ToolLevel:100,ToolXP:0L}"), out);
    }

    @Test
    void aWeaponShowsNoLevelBlockUntilItHasXP() {
        // A fresh sword has no level NBT, so its tooltip has no level block until one hit gives it
        // 1 XP at Lv.1.
        String out = Game.run("join l6", "client l6", "tp l6 3050 64 10", "hold l6 main minecraft:diamond_sword",
                "summon minecraft:skeleton 3051 64 10", "tooltip");
        assertFalse(out.contains("◆ 武器等级 ◆"), out);
        out = Game.run("attack l6 " + Game.id(out, "3051.0, 64.0, 10.0"), "tooltip");
        assertTrue(out.contains("◆ 武器等级 ◆\n   Lv.1\n   XP: [----------] 1/100"), out);
    }
}
