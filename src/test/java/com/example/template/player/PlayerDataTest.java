/*
 * Checks what a rejoin and a respawn leave in a player's persistent data, and which players a boss
 * bar lists. The first test unlocks a talent, uses the gem trader doll, rejoins and dies in
 * adventure mode; the second moves a player between dimensions near a boss, quits, and queries
 * bossbars after each step.
 */
package com.example.template.player;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.Game;

import org.junit.jupiter.api.Test;

/** Players hb5.. in x 17400..17900. */
class PlayerDataTest {

    @Test
    void savedTalentsApplyAgainAtJoinAndARespawnKeepsOnlyTheTalentKeyInSurvival() {
        String out = Game.run("join hb5", "client hb5", "tp hb5 17400 64 0", "xp hb5 1", "press U", "tick",
                "click 终极泰坦 0/1", "close", "hold hb5 main puyu:gem_trader_doll", "use hb5", "quit hb5", "join hb5",
                "status hb5", "entities");
        // Max health 26 right after the rejoin shows the saved titan talent was applied again.
        assertTrue(out.contains("hb5: health 20.0/26.0") && out.contains("{PuyuGemTrader:{"), out);
        assertTrue(out.contains("template_mod_talent_nodes:{ULTIMATE_TITAN:1}}"), out);
        // The kill targets hb5, found in the entities listing by its position.
        out = Game.run("mode hb5 adventure", "kill " + Game.id(out, "17400.0, 64.0, 0.0"), "respawn hb5", "status hb5");
        // The respawn restores full health at 0.5 65.0 0.5 and leaves the player in survival
        // although adventure was set before death.
        assertTrue(out.contains("hb5: health 26.0/26.0, 0.5 65.0 0.5 in minecraft:overworld, survival"), out);
        // Only the Yuban11 keys and the talent nodes are left; the PuyuGemTrader data written by
        // the doll is gone.
        assertTrue(out.matches("(?s).*persistent data \\{Yuban11DissipateTriggered:0b,Yuban11LastKill:\\d+L,"
                + "template_mod_talent_nodes:\\{ULTIMATE_TITAN:1}}\n.*"), out);
    }

    @Test
    void aBossBarDropsAPlayerWhoChangesDimensionOrQuits() {
        String out = Game.run("join hb6", "tp hb6 17500 65 0", "summon minecraft:vindicator 17505 65 0 TemplateMod_Boss1000",
                "tick", "bossbars", "tp hb6 17500 65 0 puyu:dungeon", "bossbars", "tp hb6 17500 65 0 minecraft:overworld",
                "tick", "bossbars", "quit hb6", "bossbars");
        // Splitting on the echoed command makes parts[1] to parts[4] the answers to the four
        // bossbars queries, in order.
        String[] parts = out.split("> bossbars\n");
        assertTrue(parts[1].contains("boss bar 庭院之主: [hb6]") && parts[3].contains("boss bar 庭院之主: [hb6]"), out);
        // Query 2 follows the move into puyu:dungeon and query 4 the quit; hb6 must be missing
        // from both.
        assertFalse(parts[2].contains("[hb6]") || parts[4].contains("[hb6]"), out);
        // Kills the summoned boss, found by its position, once the checks have run.
        Game.run("kill " + Game.id(out, "17505.0, 65.0, 0.0"));
    }
}
