/*
 * Tests the Boss1002 ravager: its bar, its shock and the bleed that follows, and its dash. Each
 * test formats BOSS with a position and extra tags, runs ticks, and reads the players' status, the
 * bar holders listed by bossbars, or entity positions and health. Tests use x ranges from 14000
 * upward to stay apart, and the class teardown kills the bosses they leave.
 */
package com.example.template.boss;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.Game;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class Boss1002Test {

    @AfterAll
    static void killBosses() {
        // Runs after all tests in this class so leftover ravagers stop acting before other classes
        // run.
        Game.killBosses();
    }


    /**
     * The first %s is the position and optional dimension; the second is extra tags, and may be
     * empty.
     */
    private static final String BOSS = "summon minecraft:ravager %s TemplateMod_DungeonMob TemplateMod_Boss1002 %s";

    @Test
    void summonedBossShowsItsBarShocksBleedsAndDashes() {
        // bc1 stands 2 blocks from the boss. The first status comes 301 ticks in, the second 220
        // ticks later.
        String out = Game.run("join bc1", "tp bc1 14010 64 10",
                String.format(BOSS, "14012 64 10", "TemplateMod_Rarity:EPIC TemplateMod_Level:50 TemplateMod_Tier:1"),
                "tick", "bossbars", "tick 300", "status bc1", "tick 220", "status bc1");
        assertTrue(out.contains("boss bar 创世巨兽: [bc1]"), out);
        // The shock sets 100 bleed ticks on bc1.
        assertTrue(out.contains("persistent data {TemplateMod_ShockBleedTicks:100}"), out);
        // Shock, bleed and melee together bring bc1 down to 0 health.
        assertTrue(out.contains("bc1: health 0.0/20.0"), out);
    }

    @Test
    void barGoesToPlayersWithinTheDungeonBoundsElseWithin32BlocksAndLeavesOnQuitOrDeath() {
        // In the dungeon, bc2 at x 14110 is inside the bounds and bc3 at 14125 is outside. The
        // unbounded boss at 14200 has bc4 31 blocks away and bc5 33.
        String out = Game.run("join bc2", "join bc3", "join bc4", "join bc5",
                "tp bc2 14110 81 10 puyu:dungeon", "tp bc3 14125 81 10 puyu:dungeon", "tp bc4 14231 64 10", "tp bc5 14233 64 10",
                String.format(BOSS, "14112 81 10 puyu:dungeon", "DungeonBoundMinX:14100 DungeonBoundMinY:70 DungeonBoundMinZ:0"
                        + " DungeonBoundMaxX:14115 DungeonBoundMaxY:100 DungeonBoundMaxZ:20"),
                String.format(BOSS, "14200 64 10", ""), "tick", "bossbars");
        assertTrue(out.contains("创世巨兽: [bc2]\n"), out);
        assertTrue(out.contains("创世巨兽: [bc4]\n"), out);
        assertFalse(out.contains("bc3]") || out.contains("bc5]"), out);
        // After the quit, bossbars runs before the kill, so bc4 must be gone straight away.
        out = Game.run("quit bc4", "bossbars", "kill " + Game.id(out, "14112.0, 81.0, 10.0"), "tick", "bossbars");
        // The text after "> tick" must no longer list bc2 once its boss is dead.
        assertFalse(out.contains("bc4]") || out.split("> tick")[1].contains("bc2]"), out);
    }

    @Test
    void shockReachesFiveBlocksAndBleedsOneASecondForFiveSeconds() {
        // bc6 stands 5 blocks from the boss and bc7 stands 7.
        String out = Game.run("join bc6", "join bc7", "tp bc6 14305 64 10", "tp bc7 14307 64 10",
                String.format(BOSS, "14300 64 10", ""), "tick 301", "status bc7", "tick 100", "status bc6");
        assertTrue(out.contains("bc7: health 20.0/20.0, 14307.0 64.0 10.0"), out);
        // Five seconds at one a second takes 5 from 20. The shock has pushed bc6 to 14308, 66.5.
        assertTrue(out.contains("bc6: health 15.0/20.0, 14308.0 66.5 10.0"), out);
        // The bleed counter runs back down to 0 when it ends.
        assertTrue(out.contains("persistent data {TemplateMod_ShockBleedTicks:0}"), out);
    }

    @Test
    void dashWaitsForAPlayerWithin16AndHitsForTwiceTheAttackDamage() {
        // bc8 stands 20 blocks off, beyond 16, so no dash happens in the first 502 ticks. An
        // untagged ravager stands at 14407 in the dash path.
        String out = Game.run("join bc8", "tp bc8 14420 64 10", String.format(BOSS, "14400 64 10", ""),
                "summon minecraft:ravager 14407 64 10", "tick 502", "entities minecraft:overworld", "tp bc8 14414 64 10", "tick 16",
                "entities minecraft:overworld");
        // The boss is still in place at full health before bc8 comes closer.
        assertTrue(out.contains("(14400.0, 64.0, 10.0) health 100.0/100.0"), out);
        assertTrue(out.contains("(14412.0, 64.0, 10.0) health 100.0/100.0"), out);
        // The ravager in the path loses 24, which is twice an attack damage of 12, and is thrown
        // to 14410.7, 66.0.
        assertTrue(out.contains("(14410.7, 66.0, 10.0) health 76.0/100.0"), out);
    }
}
