package com.example.template.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.Game;

import org.junit.jupiter.api.Test;

class AttributeMergeTooltipTest {
    private static final String DAMAGE = " attribute.name.generic.attack_damage\n", SPEED = " attribute.name.generic.attack_speed\n";

    @Test
    void anUpgradedAndRefinedSwordShowsOneMergedLinePerAttribute() {
        // Three locked entries: the refining stone rolls nothing new and only rebuilds their modifiers.
        String out = Game.run("join sa1", "client sa1", "tp sa1 16000 64 10", "hold sa1 main minecraft:diamond_sword 1 {RefinedAttributes:["
                + "{AttributeName:\"ATTACK_DAMAGE\",AttributeValue:0.2d,Locked:1b},{AttributeName:\"ATTACK_SPEED\",AttributeValue:0.1d,Locked:1b},"
                + "{AttributeName:\"MOVEMENT_SPEED\",AttributeValue:0.15d,Locked:1b}]}",
                "hold sa1 off puyu:weapon_upgrade_stone", "use sa1", "tick 5", "hold sa1 off puyu:refining_stone", "use sa1", "tooltip");
        assertTrue(out.contains("[to sa1] §a强化成功！当前等级: +1") && out.contains("[to sa1] §d洗炼成功！获得新词条！"), out);
        String block = out.substring(out.indexOf("  item.modifiers.mainhand\n"));
        // With the player's base 1 and 4: (1 + 6 + 1) x 1.2, (4 - 2.4) x 1.1, and the 15 % of movement speed, each in place of the game's lines.
        assertEquals(4, block.split("\n").length, out);
        assertTrue(block.contains("   +9.6" + DAMAGE) && block.contains("   +1.8" + SPEED), out);
        assertTrue(block.contains("   +15% attribute.name.generic.movement_speed\n"), out);
    }

    @Test
    void upgradeBonusesByKindAndMissingLinesAdded() {
        String out = Game.run("hold sa1 main minecraft:diamond_sword", "tooltip", "hold sa1 main minecraft:diamond_sword 1 {EmeraldUpgradeLevel:24}", "tooltip",
                "hold sa1 main minecraft:diamond_pickaxe 1 {EmeraldUpgradeLevel:6}", "tooltip",
                "hold sa1 main minecraft:iron_chestplate 1 {EmeraldUpgradeLevel:8}", "tooltip",
                "hold sa1 main minecraft:bow 1 {EmeraldUpgradeLevel:3}", "tooltip");
        String[] t = out.split("> hold ");
        // Untouched without a level or refining: the game's own line, the player's base 1 included.
        assertTrue(t[1].contains("   7" + DAMAGE) && t[1].contains("   1.6" + SPEED), out);
        // From level 24 a weapon's damage x 1.1: 1 + (6 + 24) x 1.1; a tool adds half its level: 1 + 4 + 3.
        assertTrue(t[2].contains("   +34" + DAMAGE) && t[3].contains("   +8" + DAMAGE), out);
        // Armor adds its level, and from 8 a toughness line the game did not show (iron has none).
        assertTrue(t[4].contains("  item.modifiers.chest\n   +14 attribute.name.generic.armor\n   +1 attribute.name.generic.armor_toughness\n"), out);
        // A bow has no attribute lines: the handler adds the main-hand header and its ranged damage.
        assertTrue(t[5].endsWith("  item.minecraft.bow\n  \n  item.modifiers.mainhand\n   +3 远程伤害\n"), out);
    }

    @Test
    void theLongestNameClaimsTheLineSoArmorToughnessStays() {
        String out = Game.run("join am1", "client am1", "hold am1 main minecraft:diamond_sword 1 {RefinedAttributes:[{AttributeName:\"ARMOR\","
                + "AttributeValue:0.1d},{AttributeName:\"ARMOR_TOUGHNESS\",AttributeValue:0.05d}],AttributeModifiers:["
                + "{AttributeName:\"minecraft:generic.armor\",Amount:0.1d,Operation:1,Slot:\"mainhand\",Name:\"a\",UUID:[I;1,1,1,1]},"
                + "{AttributeName:\"minecraft:generic.armor_toughness\",Amount:0.05d,Operation:1,Slot:\"mainhand\",Name:\"t\",UUID:[I;1,1,1,2]},"
                + "{AttributeName:\"minecraft:generic.attack_damage\",Amount:6d,Operation:0,Slot:\"mainhand\",Name:\"d\",UUID:[I;1,1,1,3]}]}",
                "tooltip");
        String block = out.substring(out.indexOf("  item.modifiers.mainhand\n"));
        assertEquals(4, block.split("\n").length, out);
        assertTrue(block.contains("   +10% attribute.name.generic.armor\n") && block.contains("   +5% attribute.name.generic.armor_toughness\n"), out);
    }
}
