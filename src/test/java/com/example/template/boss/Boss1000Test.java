/*
 * Exercises the Boss1000 vindicator through the shared console: each test joins players, summons
 * the boss with dungeon tags, advances ticks and checks the printed status, entity and message
 * text. summon and bounds build the command text the tests share. All tests run in one game, so
 * each uses its own x range, from 12100 to 12700, to keep players and bosses from meeting. The
 * teardown runs after the whole class and removes the bosses it left.
 */
package com.example.template.boss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.Game;

import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class Boss1000Test {

    /**
     * Runs once after every test here, so bosses still alive keep ticking through no later test
     * class.
     */
    @AfterAll
    static void killBosses() {
        Game.killBosses();
    }

    /** Summons the boss at a position ("x y z [dimension]") with the given extra tags and returns its id. */
    private static String summon(String at, String tags) {
        // The id comes from the console's "summoned #id minecraft:vindicator" reply, and the test
        // fails if that reply is missing. tags is appended as it is, so callers start it with a
        // space or pass an empty string.
        Matcher m = Pattern.compile("summoned #(\\d+) minecraft:vindicator").matcher(Game.run("summon minecraft:vindicator " + at
                + " TemplateMod_DungeonMob TemplateMod_Boss1000 TemplateMod_Rarity:EPIC" + tags));
        assertTrue(m.find());
        return m.group(1);
    }

    private static String bounds(int minX, int maxX, int z) {
        // Y is fixed at 60 to 80 and z spans 10 either side; for example, bounds(12090, 12120, 10)
        // yields a box from 12090 0 to 12120 20 in x and z.
        return " DungeonBoundMinX:" + minX + " DungeonBoundMinY:60 DungeonBoundMinZ:" + (z - 10) + " DungeonBoundMaxX:" + maxX
                + " DungeonBoundMaxY:80 DungeonBoundMaxZ:" + (z + 10);
    }

    @Test
    void theBossShowsItsBarInItsBoundsAndThrowsItsAxeAtAPlayerOutOfReach() {
        // With the boss at 12100, ba1 stands 10 blocks away, ba2 24 and ba3 60; ba2 is outside the
        // 12120 limit but within 12125.
        Game.run("join ba1", "join ba2", "join ba3", "tp ba1 12110 64 10", "tp ba2 12124 64 10", "tp ba3 12160 64 10");
        summon("12100 64 10", bounds(12090, 12120, 10));
        // The single tick lets the bar appear before the status lines; the 200 ticks that follow
        // leave time for the axe throw, which the entity list shows.
        String out = Game.run("tick", "status ba1", "status ba2", "status ba3", "tick 200", "entities");
        // ba2 is within the bounds widened by 5, ba3 is not
        for (String p : new String[] {"ba1: health 20.0/20.0, 12110", "ba2: health 20.0/20.0, 12124"}) {
            // The bar line must follow right after the hands line, at full progress 1.0.
            assertTrue(out.contains(p + ".0 64.0 10.0 in minecraft:overworld, survival\n  main hand -, off hand -\n  boss bar 庭院之主 1.0"), out);
        }
        // For ba3 the hands line is followed directly by attribute lines, which shows that no bar
        // line was printed.
        assertTrue(out.contains("ba3: health 20.0/20.0, 12160.0 64.0 10.0 in minecraft:overworld, survival\n"
                + "  main hand -, off hand -\n  attribute"), out);
        assertTrue(out.contains("minecraft:snowball (12100.0, 65.6, 10.0) in minecraft:overworld tags [TemplateMod_BossAxe]"), out);
        // 20 more ticks let the thrown axe reach ba1 and be removed.
        out = Game.run("tick 20", "status ba1", "entities");
        // 40% of the boss's attack damage (5, and 8 from the iron axe it spawns with); a lightning strike at the
        // throw falls in this hit's cooldown
        assertTrue(out.contains("ba1: health 14.8/20.0"), out);
        assertFalse(out.contains("TemplateMod_BossAxe"), out);
    }

    @Test
    void withoutBoundsTheBarReachesPlayersWithin32BlocksFollowsHealthAndHidesWhenTheBossDies() {
        // The diamond sword makes each hit from ba4 worth 7. ba5 stands 55 blocks from the boss,
        // beyond the 32-block reach.
        Game.run("join ba4", "join ba5", "tp ba4 12220 64 40", "tp ba5 12255 64 40", "hold ba4 main minecraft:diamond_sword");
        String boss = summon("12200 64 40", "");
        // Splitting on "> kill" gives the output from before the kill in out[0] and from after it
        // in out[1].
        String[] out = Game.run("tick", "attack ba4 " + boss, "tick", "status ba4", "status ba5", "kill " + boss, "tick",
                "status ba4").split("> kill");
        // The boss has 24 max health, so one hit of 7 leaves 17, and 17 / 24 = 0.7083333.
        assertTrue(out[0].contains("  boss bar 庭院之主 0.7083333"), out[0]);
        assertTrue(out[0].contains("ba5: health 20.0/20.0, 12255.0 64.0 40.0 in minecraft:overworld, survival\n"
                + "  main hand -, off hand -\n  attribute"), out[0]);
        // Only ba4's status is printed after the kill, so a missing bar line here means the bar
        // was hidden.
        assertFalse(out[1].contains("boss bar"), out[1]);
    }

    @Test
    void lightningHitsPlayersWithin12BlocksForATenthOfTheirMaxHealthTimesTheTierAndNoAxeFliesAtAPlayerWithin6() {
        // ba6 stands 5 blocks from the boss, within 6, so it draws no axe; ba7 stands 14 blocks
        // away, outside the 12-block lightning reach.
        Game.run("join ba6", "join ba7", "tp ba6 12305 64 70", "tp ba7 12314 64 70");
        summon("12300 64 70", " TemplateMod_Tier:3");
        String out = "";
        // Up to 30 rounds of 200 ticks run until the lightning warning reaches ba6; out then holds
        // the statuses from that same round.
        for (int i = 0; i < 30 && !out.contains("[to ba6]"); i++) {
            out = Game.run("tick 200", "status ba6", "status ba7", "entities");
        }
        assertTrue(out.contains("[to ba6] §c§l[警告] 庭院之主释放了万均雷霆！"), out);
        // ba6 loses 4 of its 20 health and ba7 loses nothing.
        assertTrue(out.contains("ba6: health 16.0/20.0") && out.contains("ba7: health 20.0/20.0"), out);
        assertFalse(out.contains("snowball"), out);
    }

    @Test
    void anAxeLandingOnABlockHitsPlayersWithin3BlocksForATenthOfTheirMaxHealth() {
        // In the middle of a block's width, so the axe's small spread keeps it on the wall
        Game.run("join ba8", "tp ba8 12413.75 64 100.5", "setblock 12412 63 100 minecraft:stone",
                "setblock 12412 64 100 minecraft:stone", "setblock 12412 65 100 minecraft:stone");
        summon("12400 64 100.5", "");
        // 220 ticks give the boss time to throw the axe and the axe time to land on the stone
        // column beside ba8.
        String out = Game.run("tick 220", "status ba8");
        // A tenth of 20 max health is 2, so 20 becomes 18.
        assertTrue(out.contains("ba8: health 18.0/20.0"), out);
    }

    @Test
    void belowHalfHealthTheBossHealsAQuarterOfItsMaxHealthOverFiveSecondsOnlyOnce() {
        Game.run("join ba9", "tp ba9 12505 64 130", "hold ba9 main minecraft:diamond_sword");
        String boss = summon("12500 64 130", "");
        // Two sword hits of 7 take the boss from 24 to 17 and then to 10. That is below half, so
        // the heal starts, and 100 ticks cover its five seconds.
        String out = Game.run("tick", "attack ba9 " + boss, "tick 10", "attack ba9 " + boss, "tick 100", "entities");
        assertTrue(out.contains("[to ba9] §6§l庭院之主开始吸收生机..."), out);
        // 10 plus a quarter of 24 (6) gives 16, printed as 15.999999.
        assertTrue(Pattern.compile("#" + boss + " minecraft:vindicator .* health 15.999999/24.0").matcher(out).find(), out);
        // A third hit takes the boss from 16 to 9 and does not restart the heal.
        out = Game.run("attack ba9 " + boss, "tick 100", "entities");
        assertFalse(out.contains("吸收生机"), out);
        assertTrue(Pattern.compile("#" + boss + " minecraft:vindicator .* health 8.999999/24.0").matcher(out).find(), out);
    }

    @Test
    void aHitFromALivingAttackerTeleportsTheBossBehindItOneTimeInFive() {
        Game.run("join ba10", "tp ba10 12610 64 160");
        String boss = summon("12600 64 160", "");
        // Hits in the hurt cooldown deal nothing but still roll
        String out = Game.run(Collections.nCopies(60, "attack ba10 " + boss).toArray(new String[0]));
        // 24 − 1 = 23 shows that only one unarmed hit landed. The position, 1.5 blocks off ba10's
        // z of 160, shows that the boss teleported.
        assertTrue(out.contains("attacked #" + boss + " minecraft:vindicator (12610.0, 64.0, 158.5) health 23.0/24.0"), out);
    }

    @Test
    void theBossDyingInTheDungeonDropsFiveJades() {
        // ba11 waits at the kill spot in the dungeon dimension so it can pick up the drops during
        // the 30 ticks.
        Game.run("join ba11", "tp ba11 12700 81 190 puyu:dungeon");
        String out = Game.run("kill " + summon("12700 81 190 puyu:dungeon", ""), "tick 30", "status ba11");
        Matcher m = Pattern.compile("inventory \\d+: (\\d+) puyu:\\w+_jade").matcher(out);
        int jades = 0;
        while (m.find()) {
            // Jade of any kind counts, summed over every inventory stack that matches.
            jades += Integer.parseInt(m.group(1));
        }
        assertEquals(5, jades, out);
    }
}
