/*
 * Reads the destroy speed printed when a player mines stone with a diamond pickaxe carrying an
 * EmeraldUpgradeLevel tag or with talents unlocked. mine equips the tool, places a stone beside
 * the player and mines it; each test compares the printed speeds with worked numbers.
 */
package com.example.template.player;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.Game;

import org.junit.jupiter.api.Test;

/** Players hb1.. in x 17000..17300; a stone at z 0 next to each. */
class BreakSpeedTest {

    /**
     * The stone goes at x + 1, beside a player standing at x; pick is tag text added to the hold
     * line, empty for a plain pickaxe.
     */
    private static String mine(String p, int x, String pick) {
        return Game.run("hold " + p + " main minecraft:diamond_pickaxe 1 " + pick, "setblock " + (x + 1) + " 64 0 minecraft:stone",
                "mine " + p + " " + (x + 1) + " 64 0");
    }

    @Test
    void anEmeraldUpgradedToolBreaksFaster() {
        // The plain pickaxe runs first and gives the 8.0 baseline.
        String out = Game.run("join hb1", "tp hb1 17000 64 0") + mine("hb1", 17000, "") + mine("hb1", 17000, "{EmeraldUpgradeLevel:5}");
        // 8 + 5 × 1.2
        assertTrue(out.contains("destroy speed 8.0 on") && out.contains("destroy speed 14.0 on"), out);
    }

    @Test
    void fromLevel30EachLevelAddsFourAndFrom36TheSpeedGrowsATenth() {
        // 34.8 is 29 levels at 1.2 each, so levels up to 29 add 1.2 and each level from 30 adds 4;
        // the float product prints as 77.880005.
        String out = Game.run("join hb2", "tp hb2 17100 64 0") + mine("hb2", 17100, "{EmeraldUpgradeLevel:30}")
                + mine("hb2", 17100, "{EmeraldUpgradeLevel:36}");
        // 8 + 34.8 + 4; (8 + 34.8 + 7 × 4) × 1.1
        assertTrue(out.contains("destroy speed 46.8 on") && out.contains("destroy speed 77.880005 on"), out);
    }

    @Test
    void theMinerAndHasteTalentsMultiplyAfterTheItemBonus() {
        // Two experience levels pay for the two talent unlocks, which are made before the pickaxe
        // is held.
        String out = Game.run("join hb3", "client hb3", "tp hb3 17200 64 0", "xp hb3 2", "press U", "tick",
                "click 终极矿工 0/1", "click 急迫 0/5", "close") + mine("hb3", 17200, "{EmeraldUpgradeLevel:5}");
        // 14 × 1.4 × 1.1
        assertTrue(out.contains("destroy speed 21.56"), out);
    }
}
