/*
 * Covers the dungeon stone from start to finish: identifying and upgrading it, rolling its
 * affixes, entry after a 300-tick wait, leaving with L or a sneaking use, team battles, room
 * contents, and the level, rarity and loot of mobs. enter() performs the standard tier-3 entry,
 * and num and arrival pull numbers and block positions from output. Players start in an overworld
 * strip at x −1990 to −1950 with distinct z values, and the dungeon tests read their arrival point
 * to find markers placed relative to it.
 */
package com.example.template.dungeon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.Game;
import com.example.template.item.DungeonAffix;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class DungeonTest {
    /**
     * Already identified (DungeonTypeFixed), at level 3 and of type "111", so using it starts
     * entry at once.
     */
    private static final String STONE = "puyu:dungeon_stone 1 {DungeonLevel:3,DungeonType:\"111\",DungeonTypeFixed:1b}";

    private static int num(String regex, String out) {
        // Returns the first group of the first match as an int; the test fails with the regex and
        // output if nothing matches.
        Matcher m = Pattern.compile(regex).matcher(out);
        assertTrue(m.find(), regex + " in " + out);
        return Integer.parseInt(m.group(1));
    }

    /** Joins p in this test class's overworld area (x -1950), uses an identified tier-3 stone and waits the 300 ticks. */
    private static String enter(String p, int z) {
        // tick 299 and tick 1 give one status just before entry and one just after, which callers
        // split on "> tick 1\n".
        return Game.run("join " + p, "tp " + p + " -1950 65 " + z, "hold " + p + " main " + STONE, "use " + p,
                "tick 299", "status " + p, "tick 1", "status " + p);
    }

    @Test
    void anUnidentifiedStoneIsRefusedAndKeptThenBreakthroughStonesIdentifyAndTierItUp() {
        // The first breakthrough stone identifies the unidentified stone and the second upgrades
        // it.
        String out = Game.run("join d1", "tp d1 -1990 65 10", "hold d1 main puyu:dungeon_stone", "use d1", "status d1",
                "hold d1 off puyu:breakthrough_stone", "use d1", "hold d1 off puyu:breakthrough_stone", "use d1", "status d1");
        assertTrue(out.contains("[to d1] §c该副本石尚未鉴定，无法使用！请先使用突破石进行鉴定。"), out);
        assertTrue(out.contains("main hand 1 puyu:dungeon_stone, off hand -"), out);
        int identified = num("已鉴定：随机 Lv\\.(\\d+)", out), upgraded = num("已升级至 Lv\\.(\\d+)", out);
        // An upgrade adds 1 to 3 levels, unless identification already gave 10, where no higher
        // level is allowed.
        assertTrue(upgraded > identified && upgraded <= identified + 3 || identified == 10, out);
        assertTrue(out.contains("DungeonLevel:" + upgraded + ",DungeonType:") && out.contains("DungeonTypeFixed:1b}, off hand -"), out);
    }

    @Test
    void aRefiningStoneRollsTheStonesAffixesShownInItsTooltip() {
        String out = Game.run("join d2", "client d2", "tp d2 -1980 65 10", "hold d2 main puyu:dungeon_stone",
                "hold d2 off puyu:refining_stone", "use d2", "status d2", "tooltip");
        int n = num("\\[to d2\\] §d副本石洗炼成功！获得 (\\d+) 条副本词缀。", out);
        // Between 1 and 3 affixes, stored as a string list in the stone's data.
        assertTrue(n >= 1 && n <= 3 && out.contains("{DungeonAffixes:[\"") && out.contains("}, off hand -"), out);
        assertTrue(out.contains("  §6--- 副本词缀 ---"), out);
        // The tooltip must show exactly n known affix names.
        assertEquals(n, Arrays.stream(DungeonAffix.values()).filter(a -> out.contains("  " + a.getDisplayName() + "\n")).count(), out);
    }

    @Test
    void theStoneEntersAfter300TicksAndIsRefusedInsideTheDungeon() {
        String out = enter("d3", 20);
        // halves[0] is the output up to tick 299, and halves[1] the output after the final tick.
        String[] halves = out.split("> tick 1\n");
        assertTrue(halves[0].contains("[to d3] §e15秒后进入副本，请保持周围空间安全。") && halves[0].contains("in minecraft:overworld, survival"), out);
        assertTrue(halves[1].contains("[to d3] §d进入副本世界（westlibrary（西方图书馆） Lv.3）"), out);
        assertTrue(halves[1].contains("in puyu:dungeon, adventure") && halves[1].contains("inventory 0: 3 minecraft:ender_pearl"), out);
        assertTrue(halves[1].contains("effect minecraft:resistance amplifier 255 for 199 ticks") && halves[1].contains("DungeonEntryTime:"), out);
        // A level 9 copy of the stone is used from inside the dungeon.
        out = Game.run("hold d3 main " + STONE.replace("Level:3", "Level:9"), "use d3", "status d3");
        assertTrue(out.contains("[to d3] §c副本中无法再次使用副本石。") && out.contains("main hand 1 puyu:dungeon_stone {"), out);
        // The refused stone leaves the running dungeon's data as it was.
        assertTrue(out.contains("DungeonTier:3") && !out.contains("DungeonTier:9"), out);
    }

    @Test
    void pressingLTwiceInsideTheDungeonSendsTheExitPacket() {
        enter("d4", 30);
        // client d4 attaches a client, so the key press goes through the client.
        String out = Game.run("client d4", "press L", "status d4");
        // One press (and its release) only prompts.
        assertTrue(out.contains("in puyu:dungeon, adventure"), out);
        out = Game.run("press L", "status d4");
        assertTrue(out.contains("[to d4] §a已返回主世界。") && out.contains("in minecraft:overworld, survival"), out);
        // Leaving also removes the stored entry time.
        assertTrue(!out.contains("DungeonEntryTime"), out);
    }

    @Test
    void aBattleTakesEveryAcceptedMemberInAndEndsWhenTheLastLeaves() {
        // d6 has accepted the invite, so its own stone is refused. d5's stone then starts entry
        // for both, and each leaves by sneaking and using a stone. d6's final use, without
        // sneaking, starts a new entry.
        String out = Game.run("join d5", "join d6", "tp d5 -1960 65 40", "tp d6 -1960 65 42",
                "as d5 /puyu team create dteam5", "as d6 /puyu team join dteam5",
                "as d5 /puyu team battle", "as d6 /puyu team battle accept", "hold d6 main " + STONE, "use d6",
                "hold d5 main " + STONE, "use d5", "tick 300", "status d5", "status d6",
                "sneak d5 on", "hold d5 main " + STONE, "use d5", "sneak d6 on", "hold d6 main " + STONE, "use d6",
                "sneak d6 off", "use d6", "quit d6");
        assertTrue(out.contains("[to d6] §c你已接受战斗邀请，无法使用自己的副本石。"), out);
        for (String p : new String[] {"d5", "d6"}) {
            assertTrue(out.contains("[to " + p + "] §e队长开启了副本挑战！§f15秒§e后进入..."), out);
            // The part after each player's first health line must show the dungeon dimension in
            // adventure mode.
            assertTrue(out.contains(p + ": health 20.0/20.0, ") && out.split(p + ": health")[1].contains("in puyu:dungeon, adventure"), out);
            assertTrue(out.contains("[to " + p + "] §a已返回主世界。"), out);
        }
        // The battle is over, so d6 may use its own stone again.
        assertTrue(out.contains("[to d6] §e15秒后进入副本，请保持周围空间安全。"), out);
    }

    /** The block x, y, z the player arrived on, from its status line. */
    private static int[] arrival(String p, String out) {
        // X and z may be negative and y may not. Each is floored to the block the player stands
        // in.
        Matcher m = Pattern.compile(p + ": health [^,]*, (-?[\\d.]+) ([\\d.]+) (-?[\\d.]+) in puyu:dungeon").matcher(out);
        assertTrue(m.find(), out);
        return new int[] {(int) Math.floor(Double.parseDouble(m.group(1))), (int) Math.floor(Double.parseDouble(m.group(2))), (int) Math.floor(Double.parseDouble(m.group(3)))};
    }

    @Test
    void theTemplateRoomGetsAWaveAndFilledChestsAndItsMobsGoWhenTheLastPlayerLeaves() {
        String stone = "puyu:dungeon_stone 1 {DungeonLevel:10,DungeonType:\"cherrycastle\",DungeonTypeFixed:1b}";
        // At level 10, the cherrycastle type supplies the template room checked below.
        int[] at = arrival("d11", Game.run("join d11", "tp d11 -1950 65 110", "hold d11 main " + stone, "use d11", "tick 300", "status d11"));
        String before = Game.run("entities puyu:dungeon");
        // The placeholder room's chest stands 10 blocks north of the spawn marker, on the floor.
        String out = Game.run("tick 40", "entities puyu:dungeon", "block " + at[0] + " " + (at[1] - 1) + " " + (at[2] - 10) + " puyu:dungeon");
        assertTrue(out.contains("minecraft:chest\n  slot "), out);
        // Only dungeon mobs missing from the earlier listing count as the wave; ids end with a
        // space so that #12 cannot match #123.
        List<String> wave = Pattern.compile("#(\\d+) .*TemplateMod_DungeonMob").matcher(out).results().map(r -> "#" + r.group(1) + " ")
                .filter(id -> !before.contains(id)).toList();
        assertTrue(wave.size() > 1, out);
        // Finds the player's entity id, which is listed half a block into the arrival block and
        // 0.2 above it.
        String player = Game.id(out, String.format("%.1f, %.1f, %.1f", at[0] + 0.5, at[1] + 0.2, at[2] + 0.5));
        String mob = wave.get(0).substring(1).trim(), targets = Game.run("target " + mob + " " + wave.get(1).substring(1), "target " + mob + " " + player);
        // The mob will not target another wave mob but does target the player.
        assertTrue(targets.contains("targets nothing") && targets.contains("targets #" + player + " minecraft:player"), targets);
        out = Game.run("sneak d11 on", "hold d11 main " + stone, "use d11", "tick", "entities puyu:dungeon");
        // Once the last player leaves, none of the wave's ids remain in the dungeon listing.
        assertTrue(out.contains("[to d11] §a已返回主世界。") && wave.stream().noneMatch(out::contains), out);
    }

    @Test
    void aBossStonesRoomHoldsItsBossAtTheMarker() {
        // A stone of type "1001" at level 2 puts a Boss1001 skeleton in the room.
        String out = Game.run("join d12", "tp d12 -1950 65 120", "hold d12 main puyu:dungeon_stone 1 {DungeonLevel:2,DungeonType:\"1001\",DungeonTypeFixed:1b}",
                "use d12", "tick 300", "status d12", "entities puyu:dungeon");
        int[] at = arrival("d12", out);
        assertTrue(out.contains("boss bar 创世主宰 1.0"), out);
        // The boss marker lies 16 blocks south of the spawn marker.
        String boss = out.lines().filter(l -> l.contains(String.format("minecraft:skeleton (%.1f, %.1f, %.1f)", at[0] + 0.5, at[1] - 0.9, at[2] + 16.5)))
                .findFirst().orElse(out);
        assertTrue(boss.contains("health 450.0/450.0") && boss.contains("TemplateMod_Boss1001") && boss.contains("TemplateMod_Tier:2"), boss);
        // This class has no teardown, so the boss is killed here.
        Game.killBosses();
    }

    @Test
    void anExpiredBattleInviteCannotBeAccepted() {
        String out = Game.run("join d7", "join d8", "as d7 /puyu team create dteam7", "as d8 /puyu team join dteam7",
                "as d7 /puyu team battle", "tick 1200", "as d8 /puyu team battle accept");
        assertTrue(out.contains("[to d8] §c战斗邀请已过期或尚未发起。"), out);
    }

    @Test
    void dungeonMobsGetALevelInTheEnteringPlayersRangeAndForeignMobsAreRefused() {
        // Two zombies are summoned in the dungeon: the untagged one is refused and the tagged one
        // is kept.
        String out = enter("d9", 50) + Game.run("tp d9 -1950 81 90 puyu:dungeon",
                "summon minecraft:zombie -1950 81 90 puyu:dungeon", "summon minecraft:zombie -1950 81 90 puyu:dungeon TemplateMod_DungeonMob");
        assertTrue(out.contains("refused by the level: #"), out);
        int level = num("summoned #\\d+ .*TemplateMod_Level:(\\d+)", out);
        // The level must lie between the DungeonMinLevel and DungeonMaxLevel in the player's data.
        assertTrue(num("DungeonMinLevel:(\\d+)", out) <= level && level <= num("DungeonMaxLevel:(\\d+)", out), out);
        assertTrue(Pattern.compile("summoned #.*TemplateMod_Rarity:[A-Z]+").matcher(out).find(), out);
    }

    @Test
    void mythicDungeonMobsDropJadeAndSixteenfoldLoot() {
        StringBuilder kills = new StringBuilder();
        Game.run("join d10", "tp d10 -1950 81 70 puyu:dungeon");
        // Eight mythic zombies are summoned and all killed in one batch.
        for (int i = 0; i < 8; i++) {
            String s = Game.run("summon minecraft:zombie -1950 81 70 puyu:dungeon TemplateMod_DungeonMob TemplateMod_Rarity:MYTHIC TemplateMod_Level:100");
            kills.append("kill ").append(num("summoned #(\\d+)", s)).append('\n');
        }
        // 20 ticks let d10 pick up the drops so its status lists them.
        String out = Game.run((kills + "tick 20\nstatus d10").split("\n"));
        assertTrue(out.contains("_jade"), out);
        Matcher m = Pattern.compile("(\\d+) minecraft:rotten_flesh").matcher(out);
        int flesh = 0;
        while (m.find()) flesh += Integer.parseInt(m.group(1));
        // Every flesh drop is multiplied by 16, so the total is a positive multiple of 16.
        assertTrue(flesh > 0 && flesh % 16 == 0, out);
    }
}
