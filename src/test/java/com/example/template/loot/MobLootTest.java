package com.example.template.loot;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.Game;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class MobLootTest {

    /** Kills mobs where the player stands, 20 a round, until it picks up the item or the rounds run out; its last status. */
    private static String killUntil(String player, int x, String type, String item, int rounds) {
        String status = Game.run("join " + player, "tp " + player + " " + x + " 64 0");
        for (int r = 0; r < rounds && !status.contains(item); r++) {
            List<String> lines = new ArrayList<>();
            for (int i = 0; i < 20; i++) lines.add("summon " + type + " " + x + " 64 0");
            Matcher m = Pattern.compile("summoned #(\\d+)").matcher(Game.run(lines.toArray(new String[0])));
            lines.clear();
            while (m.find()) lines.add("kill " + m.group(1));
            lines.add("tick 11");
            lines.add("status " + player);
            status = Game.run(lines.toArray(new String[0]));
        }
        return status;
    }

    @Test
    void aKilledWitherSkeletonDropsTheRefiningStoneAddedToItsTable() {
        // 25% a kill: 120 kills miss it about once in 10^15 runs.
        String out = killUntil("la1", 15000, "minecraft:wither_skeleton", "puyu:refining_stone", 6);
        assertTrue(out.contains("puyu:refining_stone"), out);
    }

    @Test
    void aTableGainsThePoolOfEachGroupItsIdNamesAndOthersNone() {
        // "wither_skeleton" names both the wither and the skeleton group: 2% a kill for the upgrade stone.
        assertTrue(killUntil("la3", 15200, "minecraft:wither_skeleton", "puyu:weapon_upgrade_stone", 75).contains("puyu:weapon_upgrade_stone"));
        // A ravager gains the smashing stone (10%); "witch" names no group.
        assertTrue(killUntil("la4", 15300, "minecraft:ravager", "puyu:smashing_stone", 15).contains("puyu:smashing_stone"));
        String out = killUntil("la5", 15400, "minecraft:witch", "puyu:", 5);
        assertFalse(out.contains("puyu:"), out);
    }
}
