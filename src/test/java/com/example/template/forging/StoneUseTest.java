/*
 * Uses the mod's stones by right-click, with the stone in the off hand and the target in the main
 * hand. Each test checks the stone's chat message, the NBT written to the target and whether the
 * stone was spent. Targets are held with NBT appended to SWORD, so each case starts from a chosen
 * upgrade level or refined attribute list. Most repeated uses are separated by tick 5. status
 * prints both hands, so a refused use can be seen keeping its stone.
 */
package com.example.template.forging;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.Game;

import org.junit.jupiter.api.Test;

/** The stones used by right-click, the stone in the off hand and the target in the main hand. */
class StoneUseTest {
    /**
     * Ends in a space so an NBT compound can be appended after the count.
     */
    private static final String SWORD = "minecraft:diamond_sword 1 ";

    @Test
    void upgradeStoneRaisesTheLevelAndIsRefusedAtTheDualThreshold() {
        // The first use takes the sword from 0 to +1 and spends one of two stones. The second use,
        // on a +20 sword, is refused, so one stone remains.
        String out = Game.run("join f2", "tp f2 1010 65 10", "hold f2 main " + SWORD, "hold f2 off puyu:weapon_upgrade_stone 2",
                "use f2", "status f2", "tick 5", "hold f2 main " + SWORD + "{EmeraldUpgradeLevel:20}", "use f2", "status f2");
        assertTrue(out.contains("[to f2] §a强化成功！当前等级: +1"), out);
        // The level shows as a "[+1] " prefix in the item's display text.
        assertTrue(out.contains("EmeraldUpgradeLevel:1,") && out.contains("\"text\":\"[+1] \""), out);
        assertTrue(out.contains("[to f2] §c等级 >= 20 时，必须双持两件同等级同种武器进行融合强化！"), out);
        assertTrue(out.contains("off hand 1 puyu:weapon_upgrade_stone"), out);
    }

    @Test
    void godStoneSucceedsPastTheDualThresholdEvenAsTheLastStone() {
        // The god stone is the off hand's only item, so its success at +20 leaves the off hand
        // empty.
        String out = Game.run("join f3", "tp f3 1020 65 10", "hold f3 main " + SWORD + "{EmeraldUpgradeLevel:20}",
                "hold f3 off puyu:god_reinforcement_stone", "use f3", "status f3");
        assertTrue(out.contains("[to f3] §6不殆玉已生效！100% 成功！"), out);
        assertTrue(out.contains("[to f3] §a强化成功！当前等级: +21"), out);
        assertTrue(out.contains(", off hand -"), out);
    }

    @Test
    void luckyStoneDoublesTheNextChanceAndIsRefusedTwice() {
        // The second lucky stone is refused because UpgradeLucky is already set, which leaves one
        // of the two. The upgrade stone then uses the doubled chance.
        String out = Game.run("join f4", "tp f4 1030 65 10", "hold f4 main " + SWORD + "{EmeraldUpgradeLevel:13}", "hold f4 off puyu:lucky_stone 2",
                "use f4", "tick 5", "use f4", "status f4", "hold f4 off puyu:weapon_upgrade_stone", "use f4");
        assertTrue(out.contains("[to f4] §d幸运石使用成功！下次强化成功率翻倍！"), out);
        assertTrue(out.contains("[to f4] §e这件装备已经使用了幸运石，下次强化成功率将翻倍！"), out);
        assertTrue(out.contains("off hand 1 puyu:lucky_stone"), out);
        // Level 13 has 40 %: doubled to 80.
        assertTrue(out.contains("[to f4] §d幸运加成已生效！当前成功率：80%"), out);
    }

    @Test
    void dualUpgradeWithMismatchedLevelsIsRefusedAndConsumesNothing() {
        // Neither sword is changed or removed: status shows both hands as they were held.
        String out = Game.run("join f5", "tp f5 1040 65 10", "hold f5 main " + SWORD + "{EmeraldUpgradeLevel:20}",
                "hold f5 off " + SWORD + "{EmeraldUpgradeLevel:19}", "use f5", "status f5");
        assertTrue(out.contains("[to f5] §c祭品武器等级不匹配！需要一件 +20 的同种武器。"), out);
        assertTrue(out.contains("main hand 1 minecraft:diamond_sword {EmeraldUpgradeLevel:20}, off hand 1 minecraft:diamond_sword {EmeraldUpgradeLevel:19}"), out);
    }

    @Test
    void breakthroughRaisesGearTwoLevelsAndTriesAnEnchantedBook() {
        String out = Game.run("join f6", "tp f6 1050 65 10", "hold f6 main " + SWORD, "hold f6 off puyu:breakthrough_stone", "use f6", "status f6",
                "tick 5", "hold f6 main minecraft:enchanted_book 1 {StoredEnchantments:[{id:\"minecraft:sharpness\",lvl:1s}]}",
                "hold f6 off puyu:breakthrough_stone", "use f6", "status f6");
        assertTrue(out.contains("[to f6] §d§l突破成功！等级连升两级！") && out.contains("EmeraldUpgradeLevel:2,"), out);
        // A first book breakthrough succeeds 80 times in 100: either way the stone is spent.
        assertTrue(out.contains("[to f6] §d§l突破成功！魔咒等级提升！") && out.contains("PuyuBreakthroughCount:1,StoredEnchantments:[{id:\"minecraft:sharpness\",lvl:2}]")
                || out.contains("[to f6] §c突破失败！附魔书安然无恙。"), out);
        // The book's status line closes its NBT with a brace. The empty off hand after it shows
        // the second stone was spent whichever way the book fared.
        assertTrue(out.contains("}, off hand -\n"), out);
    }

    @Test
    void refiningLockAndUnlockChangeTheRefinedAttributes() {
        // Refine, lock and unlock run on the same sword with no ticks between them; hold swaps
        // each stone into the off hand.
        String out = Game.run("join f7", "tp f7 1060 65 10", "hold f7 main " + SWORD, "hold f7 off puyu:refining_stone", "use f7",
                "hold f7 off puyu:lock_stone", "use f7", "status f7", "hold f7 off puyu:unlock_stone", "use f7", "status f7");
        assertTrue(out.contains("[to f7] §d洗炼成功！获得新词条！"), out);
        assertTrue(out.contains("[to f7] §e成功锁定属性：") && out.contains("Locked:1b"), out);
        assertTrue(out.contains("[to f7] §a成功解锁所有词条！"), out);
    }

    @Test
    void refinedAttackKnockbackAddsToTheHolder() {
        // The knockback entry is locked at 0.5, so refining keeps it. After a tick the holder's
        // knockback is 0.5 from one modifier.
        String out = Game.run("join f13", "tp f13 1120 65 10", "hold f13 main " + SWORD + "{RefinedAttributes:[{AttributeName:\"ATTACK_KNOCKBACK\","
                + "AttributeValue:0.5d,Locked:1b}]}", "hold f13 off puyu:refining_stone", "use f13", "tick", "status f13");
        assertTrue(out.contains("attribute minecraft:generic.attack_knockback 0.5 (base 0.0, 1 modifiers)"), out);
    }

    @Test
    void smashingStoneClearsEveryRefinedAttribute() {
        // One of the two entries is locked, yet the smash clears both and spends one of the two
        // stones.
        String out = Game.run("join f8", "tp f8 1070 65 10",
                "hold f8 main " + SWORD + "{RefinedAttributes:[{AttributeName:\"ARMOR\",AttributeValue:0.1d,Locked:1b},{AttributeName:\"MOVEMENT_SPEED\",AttributeValue:0.2d}]}",
                "hold f8 off puyu:smashing_stone 2", "use f8", "status f8");
        assertTrue(out.contains("[to f8] §a粉碎成功！所有洗炼词条已清除！"), out);
        // With no refined entries left, status lists no refined attribute modifier.
        assertTrue(out.contains("RefinedAttributes:[]") && !out.contains("Refined generic"), out);
        assertTrue(out.contains("off hand 1 puyu:smashing_stone"), out);
    }

    @Test
    void smashingIsRefusedWithoutRefinedAttributesOrOnOtherItems() {
        // The plain sword has no refined list, and a stick is not a valid target. The single stone
        // is kept through both refusals.
        String out = Game.run("join f9", "tp f9 1080 65 10", "hold f9 main " + SWORD, "hold f9 off puyu:smashing_stone", "use f9",
                "tick 5", "hold f9 main minecraft:stick", "use f9", "status f9");
        assertTrue(out.contains("[to f9] §c该物品没有洗炼属性，无法粉碎！"), out);
        assertTrue(out.contains("[to f9] §c无法对该物品使用此功能石！"), out);
        assertTrue(out.contains("off hand 1 puyu:smashing_stone"), out);
    }

    @Test
    void breakthroughAndLuckyRefusalsKeepTheirStones() {
        // Four refusals in turn: breakthrough on a sword already marked lucky, breakthrough at
        // +23, lucky stone at +24, and upgrade stone at +24, where the message reports the top
        // level.
        String out = Game.run("join f10", "tp f10 1090 65 10", "hold f10 main " + SWORD + "{UpgradeLucky:1b}", "hold f10 off puyu:breakthrough_stone",
                "use f10", "tick 5", "hold f10 main " + SWORD + "{EmeraldUpgradeLevel:23}", "use f10", "status f10",
                "hold f10 main " + SWORD + "{EmeraldUpgradeLevel:24}", "hold f10 off puyu:lucky_stone", "use f10", "hold f10 off puyu:weapon_upgrade_stone", "use f10");
        assertTrue(out.contains("[to f10] §c幸运石与突破石不能同时使用！"), out);
        assertTrue(out.contains("[to f10] §c该武器等级过高，无法使用突破石（需连升两级）！"), out);
        assertTrue(out.contains("off hand 1 puyu:breakthrough_stone"), out);
        assertTrue(out.contains("[to f10] §c这件装备已经达到或超过幸运石可用的等级上限！"), out);
        assertTrue(out.contains("[to f10] §c这件武器已经达到最高强化等级！"), out);
        // No use in the script succeeds.
        assertFalse(out.contains("强化成功"), out);
    }

    @Test
    void upgradeLevelsRaiseTheHoldersAttackArmorAndToughnessByWhatTheTooltipAdds() {
        // use equips the chestplate, which leaves the main hand free for the sword. Holding a
        // diamond afterwards removes the sword's modifiers.
        String out = Game.run("join f12", "tp f12 1110 65 10", "hold f12 main minecraft:iron_chestplate 1 {EmeraldUpgradeLevel:8}", "use f12",
                "hold f12 main " + SWORD + "{EmeraldUpgradeLevel:24}", "tick", "status f12", "hold f12 main minecraft:diamond", "tick", "status f12");
        // 1 + (6 + 24) x 1.1; the chestplate's 6 + 8 and toughness 0 + 1; then the base 1 alone.
        assertTrue(out.contains("attack_damage 34.0 (base 1.0, 2 modifiers)") && out.contains("attack_damage 1.0\n"), out);
        assertTrue(out.contains("armor 14.0 (base 0.0, 2 modifiers)") && out.contains("armor_toughness 1.0 (base 0.0, 2 modifiers)"), out);
    }
}
