/*
 * Tests the Boss1001 skeleton: its bar, its elemental arrows, the shot-speed boost that grows when
 * a shield blocks its arrows, its alternating strong hits, and its low-health phases. boss()
 * builds one summon command with fixed stats, and id, data and count pull ids, stored data and
 * match totals out of console output. entity() reaches the live entity object, which needs a
 * client line to have been run first. Each test uses its own x range above 13000 so the bosses
 * don't interfere, and the class teardown kills whatever is left.
 */
package com.example.template.boss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.Game;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class Boss1001Test {

    @AfterAll
    static void killBosses() {
        // Clears the bosses this class leaves so their ticks don't run on into other test classes.
        Game.killBosses();
    }

    /** The boss as spawnBoss1001 makes it (skeleton, its tags, 300 health, 24 armor, 6 attack), at x y z, then extra SNBT; speed 0 keeps its open-space goal from moving it. */
    private static String boss(String xyz, String tags, String health, String data) {
        // health is written before "f" and data inside ForgeData, so callers pass plain numbers
        // and SNBT entries without braces, or empty strings.
        return "summon minecraft:skeleton " + xyz + " TemplateMod_DungeonMob TemplateMod_Boss1001 TemplateMod_Rarity:EPIC TemplateMod_Level:50 " + tags
                + " {Attributes:[{Name:\"minecraft:generic.max_health\",Base:300d},{Name:\"minecraft:generic.armor\",Base:24d},{Name:\"minecraft:generic.movement_speed\",Base:0d},"
                + "{Name:\"minecraft:generic.attack_damage\",Base:6d}],Health:" + health + "f,ForgeData:{" + data + "}}";
    }

    private static String id(String out, String x) {
        // Bosses here stand at a block centre with y 64 and z 40.5, so only the x block is passed.
        // For example, "13100" matches "13100.5, 64.0, 40.5".
        return Game.id(out, x + ".5, 64.0, 40.5");
    }

    private static String data(String out, String id) {
        // Takes everything after " data " up to the end of the boss's line, starting at its
        // opening brace.
        Matcher m = Pattern.compile("#" + id + " [^\n]* data (\\{[^\n]*)").matcher(out);
        assertTrue(m.find(), out);
        return m.group(1);
    }

    /** The overworld entity with this id, through the server of the client (attached by a `client` line). */
    private static Entity entity(String id) {
        // Throws if no overworld entity carries this numeric id.
        return Minecraft.m_91087_().m_91092_().m_129880_(Level.f_46428_).entities().stream().filter(e -> e.m_19879_() == Integer.parseInt(id)).findFirst().orElseThrow();
    }

    private static int count(String out, String what) {
        // Counts non-overlapping matches of the regex what; zero means none.
        Matcher m = Pattern.compile(what).matcher(out);
        int n = 0;
        while (m.find()) n++;
        return n;
    }

    @Test
    void summonedBossShowsItsBarAndShootsAnElementalArrow() {
        // Starting at 150 of 300 health makes the bar read 0.5. The bounds put bb1, 4 blocks in
        // front of the boss, inside them.
        String out = Game.run("join bb1", "tp bb1 13010.5 64 36.5", boss("13010.5 64 40.5", "TemplateMod_Tier:1 DungeonBoundMinX:13000 DungeonBoundMinY:60 "
                + "DungeonBoundMinZ:30 DungeonBoundMaxX:13031 DungeonBoundMaxY:80 DungeonBoundMaxZ:71", "150", ""), "tick", "status bb1", "tick 200", "entities");
        assertTrue(out.contains("boss bar 创世主宰 0.5"), out);
        Matcher arrow = Pattern.compile("#(\\d+) minecraft:arrow \\(13010").matcher(out);
        assertTrue(arrow.find(), out);
        // The arrow's stored data must hold only an element between 1 and 4.
        assertTrue(Game.run("data " + arrow.group(1)).matches("(?s).*data \\{TemplateMod_ElementalArrow:[1-4]}.*"));
    }

    @Test
    void shieldBlocksOfItsArrowsRaiseTheShotSpeedBoostToTenAtMostAndItDecaysAfter300Ticks() {
        // bb2 and bb3 raise shields in front of their bosses. The third boss has no player near it
        // and tests decay alone.
        String out = Game.run("join bb2", "tp bb2 13100.5 64 36.5", "hold bb2 off minecraft:shield", "use bb2 off", "join bb3", "tp bb3 13150.5 64 36.5",
                "hold bb3 off minecraft:shield", "use bb3 off", boss("13100.5 64 40.5", "", "300", ""),
                boss("13150.5 64 40.5", "", "300", "TemplateMod_Boss1001_ShotSpeedBoost:10,TemplateMod_Boss1001_LastShieldBlock:9000000000000000000L"),
                boss("13890.5 64 40.5", "", "300", "TemplateMod_Boss1001_ShotSpeedBoost:3,TemplateMod_Boss1001_LastShieldBlock:0L"), "entities");
        String first = id(out, "13100"), capped = id(out, "13150"), decaying = id(out, "13890");
        // The first entities listing comes after 201 ticks, when the capped boss has fired its
        // first volley.
        out = Game.run("tick 201", "entities", "tick 5", "data " + first, "data " + capped, "tick 100", "data " + decaying);
        // the boost of 10 gives every shot an extra one
        assertEquals(2, count(out, "minecraft:arrow \\(13150"), out);
        // One blocked arrow raises a fresh boss's boost from 0 to 1.
        assertTrue(data(out, first).matches("\\{TemplateMod_Boss1001_LastShieldBlock:\\d+L,TemplateMod_Boss1001_ShotSpeedBoost:1,.*"), out);
        // At 10 the boost stays at 10. The huge starting block time has been replaced by a value
        // of at most six digits, so the new block was recorded.
        assertTrue(data(out, capped).matches("\\{TemplateMod_Boss1001_LastShieldBlock:\\d{1,6}L,TemplateMod_Boss1001_ShotSpeedBoost:10,.*"), out);
        // Its last block time is 0, so 300 or more ticks have passed by now and the boost of 3 has
        // fallen to 0.
        assertTrue(data(out, decaying).endsWith("TemplateMod_Boss1001_ShotSpeedBoost:0}"), out);
    }

    @Test
    void everySecondHitOnAPlayerIsStrongAndNoShieldBlocksIt() {
        // The players stand about 58 blocks away while the bosses build up. bb5 and bb6 raise
        // shields; the middle boss starts with its next hit already set to strong.
        String out = Game.run("join bb4", "join bb5", "join bb6", "tp bb4 13200.5 64 99", "tp bb5 13250.5 64 99", "tp bb6 13300.5 64 99",
                "hold bb5 off minecraft:shield", "use bb5 off", "hold bb6 off minecraft:shield", "use bb6 off",
                boss("13200.5 64 40.5", "", "300", ""), boss("13250.5 64 40.5", "", "300", "Boss1001NextStrong:1b"), boss("13300.5 64 40.5", "", "300", ""),
                "entities");
        String normal = id(out, "13200"), strong = id(out, "13250"), blocked = id(out, "13300");
        // the shockwave (half the attack damage) hits whoever is within 2 blocks once 200 ticks have passed
        out = Game.run("tick 201", "tp bb4 13200.5 64 39", "tp bb5 13250.5 64 39", "tp bb6 13300.5 64 39", "tick",
                "status bb4", "status bb5", "status bb6", "data " + normal, "data " + strong, "data " + blocked);
        // Half of the attack damage of 6 is 3, so 20 becomes 17.
        assertTrue(out.contains("bb4: health 17.0/20.0"), out);
        // A strong hit ignores bb5's shield, so bb5 loses the same 3.
        assertTrue(out.contains("bb5: health 17.0/20.0"), out);
        // bb6's shield blocks the normal hit, so bb6 keeps its full 20.
        assertTrue(out.contains("bb6: health 20.0/20.0"), out);
        assertTrue(out.contains("boss bar 创世主宰 1.0"), out);
        // After a normal hit the flag is set to 1b, so the next hit will be strong.
        assertTrue(out.contains("#" + normal + " minecraft:skeleton (13200.5, 64.0, 40.5) health 300.0/300.0 data {Boss1001NextStrong:1b"), out);
        // After a strong hit the flag is cleared back to 0b.
        assertTrue(out.contains("#" + strong + " minecraft:skeleton (13250.5, 64.0, 40.5) health 300.0/300.0 data {Boss1001NextStrong:0b"), out);
        // After a blocked hit, the blocked boss's data does not start with the flag in this form.
        assertFalse(out.contains("#" + blocked + " minecraft:skeleton (13300.5, 64.0, 40.5) health 300.0/300.0 data {Boss1001NextStrong"), out);
    }

    @Test
    void elementalArrowsBurnStrikeSlowAndPullWhereTheyLand() {
        StringBuilder lines = new StringBuilder();
        // Element t goes to player bb1(t+6), who stands at x 13400 + 10t. Its arrow falls onto a
        // stone block 2 blocks east, so it lands beside the player rather than on them.
        for (int t = 1; t <= 4; t++) {
            int x = 13400 + 10 * t;
            lines.append("join bb1").append(t + 6).append("\ntp bb1").append(t + 6).append(" ").append(x).append(".5 64 40.5\nsetblock ").append(x + 2)
                    .append(" 63 40 minecraft:stone\nsummon minecraft:arrow ").append(x + 2).append(".5 65 40.5 {Motion:[0d,-1d,0d],ForgeData:{TemplateMod_ElementalArrow:")
                    .append(t).append("}}\n");
        }
        String out = Game.run((lines + "tick 3\nstatus bb17\nstatus bb18\nstatus bb19\nstatus bb110\nentities").split("\n"));
        // Element 1 costs bb17 one health.
        assertTrue(out.contains("bb17: health 19.0/20.0"), out);
        // Element 2 costs bb18 five health and leaves a lightning bolt at the landing spot.
        assertTrue(out.contains("bb18: health 15.0/20.0"), out);
        assertTrue(out.contains("minecraft:lightning_bolt (13422.5"), out);
        // Element 3 does no damage but gives 199 remaining ticks of slowness.
        assertTrue(out.contains("bb19: health 20.0/20.0"), out);
        assertTrue(out.contains("effect minecraft:slowness amplifier 0 for 199 ticks"), out);
        // The element 4 arrow is still in place after 3 ticks.
        assertTrue(out.contains("minecraft:arrow (13442.5"), out);
        out = Game.run("tick 60", "status bb110", "entities");
        // After 60 more ticks bb110 has been moved off its starting spot, and the arrow is gone.
        assertFalse(out.contains("bb110: health 20.0/20.0, 13440.5 64.0 40.5"), out);
        assertFalse(out.contains("minecraft:arrow (13442.5"), out);
    }

    @Test
    void aGravityArrowThatHitsAPlayerStaysAndPullsForSixtyTicks() {
        // The arrow falls from 2 blocks above bb27, so it hits the player instead of the ground.
        String out = Game.run("join bb27", "tp bb27 13460.5 64 40.5", "summon minecraft:arrow 13460.5 66 40.5 {Motion:[0d,-1d,0d],ForgeData:{TemplateMod_ElementalArrow:4}}",
                "tick 3", "status bb27", "entities");
        assertTrue(out.contains("bb27: health 18.0/20.0"), out);
        // bb27 takes 2 damage and is moved from where it stood.
        assertFalse(out.contains("bb27: health 18.0/20.0, 13460.5 64.0 40.5"), out);
        // The arrow stays at its height of 66 rather than dropping.
        assertTrue(out.contains("minecraft:arrow (13460.5, 66.0, 40.5)"), out);
        out = Game.run("tick 60", "entities");
        // After 60 ticks the arrow is removed.
        assertFalse(out.contains("minecraft:arrow (13460.5"), out);
    }

    @Test
    void theBossGetsTheOpenSpaceGoalOnceAfterItsTagsAreSet() {
        String out = Game.run("join bb28", "client bb28", "tp bb28 13950.5 64 99", boss("13950.5 64 40.5", "", "300", ""), "tick 2");
        Mob boss = (Mob) entity(id(out, "13950"));
        // Exactly one matching goal rules out both a missing goal and a second copy.
        assertEquals(1, boss.f_21345_.goals().stream().filter(g -> g.getClass().getName().contains("OpenSpaceGoal")).count());
    }

    @Test
    void discardedBossesTakeTheirBarsAway() {
        String out = Game.run("join bb29", "client bb29", "tp bb29 13970.5 64 150", boss("13970.5 64 140.5", "", "300", ""),
                "summon minecraft:ravager 13980 64 140 TemplateMod_DungeonMob TemplateMod_Boss1002", "tick", "status bb29");
        // A Boss1002 ravager is summoned too, so both kinds of bar are checked.
        assertTrue(out.contains("boss bar 创世主宰 1.0") && out.contains("boss bar 创世巨兽 1.0"), out);
        // Both bosses are discarded straight on the server rather than killed, so their bars can
        // only be removed by the discard itself.
        entity(Game.id(out, "13970.5, 64.0, 140.5")).m_146870_();
        entity(Game.id(out, "13980.0, 64.0, 140.0")).m_146870_();
        out = Game.run("tick", "status bb29");
        assertFalse(out.contains("boss bar"), out);
    }

    @Test
    void belowThirtyPercentOnlyBurstsAndExtraShotsFireAndTheBoostGivesExtraShots() {
        StringBuilder lines = new StringBuilder();
        String[] data = {"", "TemplateMod_Boss1001_ShotSpeedBoost:10,TemplateMod_Boss1001_LastShieldBlock:9000000000000000000L"};
        // 80 of 300 health is below 30%, which is 90. data[b == 1 ? 0 : 1] gives the boost only to
        // the first and third bosses.
        String[] health = {"300", "80", "80"};
        for (int b = 0; b < 3; b++) {
            int x = 13500 + 50 * b;
            lines.append("join bb2").append(b).append("\ntp bb2").append(b).append(" ").append(x).append(".5 64 60.5\n")
                    .append(boss(x + ".5 64 40.5", "", health[b], data[b == 1 ? 0 : 1])).append("\n");
            // A three-block stone column at z 42 stands between each boss (z 40.5) and its player
            // (z 60.5), blocking the line of fire.
            for (int y = 64; y <= 66; y++) lines.append("setblock ").append(x).append(" ").append(y).append(" 42 minecraft:stone\n");
        }
        // Through the first 159 ticks none of the three bosses has fired.
        String out = Game.run((lines + "tick 159\nentities").split("\n"));
        // The regex matches arrows at 135xx and 136xx, so all three bosses are covered.
        assertEquals(0, count(out, "minecraft:arrow \\(13[56]"), out);
        out = Game.run("tick 62", "entities");
        // the boost of 10 doubles the pillar shot (2); below 30% five burst shots (5), doubled with the boost, plus the cancelled pillar shot's extra one (11)
        assertEquals(2, count(out, "minecraft:arrow \\(13500"), out);
        assertEquals(5, count(out, "minecraft:arrow \\(13550"), out);
        assertEquals(11, count(out, "minecraft:arrow \\(13600"), out);
    }

    @Test
    void theBarFollowsTheDungeonBoundsAndGoesAtDimensionChangeAndDeath() {
        // The bounds run to x 13731; bb24 at 13740 is outside them.
        String out = Game.run("join bb23", "join bb24", "tp bb23 13710 64 50", "tp bb24 13740 64 50", boss("13710.5 64 40.5", "DungeonBoundMinX:13700 "
                + "DungeonBoundMinY:60 DungeonBoundMinZ:30 DungeonBoundMaxX:13731 DungeonBoundMaxY:80 DungeonBoundMaxZ:71", "300", ""), "tick", "status bb24");
        // Only bb24's status was printed, so no bar at all means bb24 did not get one.
        assertFalse(out.contains("boss bar"), out);
        // At x 13735 bb24 is counted, and bb23 moves to the dungeon dimension.
        out = Game.run("tp bb24 13735 64 50", "tick", "status bb24", "tp bb23 13710 64 50 puyu:dungeon", "tick", "status bb23");
        // A single bar line shows that bb24 now has the bar and bb23 lost it on changing
        // dimension.
        assertEquals(1, count(out, "boss bar 创世主宰 1.0"), out);
        assertTrue(out.contains("bb24: health"), out);
        out = Game.run("kill " + Game.id(Game.run("entities"), "13710.5, 64.0, 40.5"), "tick", "status bb24");
        assertFalse(out.contains("boss bar"), out);
    }

    @Test
    void belowHalfHealthTheCollapsePushesPlayersAwayThenExplodes() {
        // 140 of 300 is below half. The 700 ticks let the collapse begin, and 6 ticks after bb25
        // moves to 4 blocks away it has been pushed.
        String out = Game.run("join bb25", "tp bb25 13800.5 64 100.5", "/effect give bb25 minecraft:resistance 100 1",
                boss("13800.5 64 40.5", "TemplateMod_Tier:1", "140", ""), "tick 700", "tp bb25 13800.5 64 44.5", "tick 6", "status bb25");
        assertFalse(out.contains("bb25: health 20.0/20.0, 13800.5 64.0 44.5"), out);
        // 25 at tier 1, 40% less with resistance II
        out = Game.run("tick 94", "tp bb25 13800.5 64 45.5", "tick", "status bb25");
        // 25 × (1 − 0.4) = 15, and 20 − 15 = 5.
        assertTrue(out.contains("bb25: health 5.0/20.0"), out);
    }
}
