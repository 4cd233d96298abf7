/*
 * Exercises the talent screen opened with U: unlocking, its cost and cap, reset, the sync to the
 * client, and single talents at work in combat, on respawn and on modified right-clicks. start
 * builds each test's opening script (join, become the client's player, teleport, set the
 * experience level, press U, tick) and runs it with the caller's lines in one Game.run call. Later
 * calls in the same test continue with that player, and the order of lines in a script is the
 * order of events; entity ids are looked up by position in entities output.
 */
package com.example.template.talent;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.Game;

import org.junit.jupiter.api.Test;

/** Players t1.. in x 5000..5100; each test makes its player the client's and opens the screen with U. */
class TalentTest {

    private static String start(String name, int x, int xp, String... lines) {
        // The experience level set here pays for the caller's unlocks, one level each.
        String[] head = {"join " + name, "client " + name, "tp " + name + " " + x + " 64 10", "xp " + name + " " + xp, "press U", "tick"};
        // The head always runs before the caller's lines.
        String[] all = new String[head.length + lines.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(lines, 0, all, head.length, lines.length);
        return Game.run(all);
    }

    @Test
    void anUnlockedThornsTalentHurtsTheAttacker() {
        // A button's label carries its current and maximum level, so clicking 荆棘 0/5 raises thorns
        // from 0 to 1.
        String out = start("t1", 5010, 1, "click 荆棘 0/5", "close", "join t2", "tp t2 5011 64 10", "entities");
        assertTrue(out.contains("[to t1] §a荆棘升至 1/5"), out);
        // t2 hits t1 barehanded and its own health shows what came back.
        out = Game.run("attack t2 " + Game.id(out, "5010.0, 64.0, 10.0"), "status t2");
        // 1 damage from the fist, thorns 0.05 at level 1: 1 * 0.05 * 2 comes back.
        assertTrue(out.contains("t2: health 19.9/20.0"), out);
    }

    @Test
    void thornsDamageIsNotReflectedBetweenTwoThornsPlayers() {
        start("t12", 5098, 1, "click 荆棘 0/5", "close");
        // the first click brings the client t13's talents (it still shows t12's)
        String out = start("t13", 5099, 2, "click 夜视 0/1", "click 荆棘 0/5", "close", "hold t13 main minecraft:iron_chestplate", "use t13", "entities");
        // t13 hits t12; ArmorXP stays at 1 only if the reflected damage does not bounce back
        // again.
        out = Game.run("attack t13 " + Game.id(out, "5098.0, 64.0, 10.0"), "status t13");
        // t13 is hurt once (by t12's thorns), so its chestplate gains 1 XP
        assertTrue(out.contains("inventory 38: 1 minecraft:iron_chestplate {ArmorLevel:1,ArmorXP:1L,"), out);
    }

    @Test
    void theSyncFillsTheScreenAndRespawnKeepsAndAppliesTheTalents() {
        // screen lists the open screen's buttons, so 1/1 here shows the unlock reached the client.
        String out = start("t3", 5020, 1, "click 终极泰坦 0/1", "screen", "entities");
        assertTrue(out.contains("button [终极泰坦 1/1]"), out);
        // After death and respawn the reopened screen must still show the talent and max health
        // must again be 26.
        out = Game.run("close", "kill " + Game.id(out, "5020.0, 64.0, 10.0"), "respawn t3", "tp t3 5020 64 10", "press U", "tick", "screen", "status t3");
        assertTrue(out.contains("button [终极泰坦 1/1]"), out);
        assertTrue(out.contains("t3: health 26.0/26.0"), out);
        assertTrue(out.contains("template_mod_talent_nodes:{ULTIMATE_TITAN:1}"), out);
    }

    @Test
    void resetClearsEveryTalentAndRefundsItsLevels() {
        // Three levels buy the titan and two thorns levels, which the reset must give back.
        String out = start("t4", 5030, 3, "click 终极泰坦 0/1", "click 荆棘 0/5", "click 荆棘 1/5", "click 重置天赋", "screen", "status t4");
        assertTrue(out.contains("[to t4] §a天赋已重置，返还 3 级经验"), out);
        assertTrue(out.contains("button [荆棘 0/5]") && out.contains("button [终极泰坦 0/1]"), out);
        // Health falls back to 20 and all 3 levels are returned.
        assertTrue(out.contains("t4: health 20.0/20.0") && out.contains("experience level 3"), out);
        assertFalse(out.contains("template_mod_talent_nodes"), out);
    }

    @Test
    void shiftRightClickSummonsAWardenMinionOnlyWithTheWarlockTalent() {
        String out = start("t5", 5040, 1, "close", "down LEFT_SHIFT on", "use t5", "entities",
                "press U", "tick", "click 终极术士 0/1", "close", "use t5", "down LEFT_SHIFT off", "entities");
        // Cuts the output at the first talent click, keeping only the shift-use made without the
        // warlock talent.
        String before = out.substring(0, out.indexOf("click"));
        assertFalse(before.contains("minecraft:warden (5042.0"), before);
        // The warden appears two blocks from the player along x with 500 health and the
        // SummonedWardenNoDarkness tag.
        assertTrue(out.matches("(?s).*minecraft:warden \\(5042.0, 64.0, 10.0\\) health 500.0/500.0 in minecraft:overworld tags \\[[^]]*SummonedWardenNoDarkness.*"), out);
    }

    @Test
    void ctrlRightClickShootsAFireballThatHitsAMobAhead() {
        // The zombie stands 6 blocks ahead along z; control is held only around the use.
        String out = start("t6", 5050, 1, "click 传说奥术之神 0/1", "close", "summon minecraft:zombie 5050 64 16",
                "down LEFT_CONTROL on", "use t6", "down LEFT_CONTROL off", "entities", "tick 15", "entities");
        assertTrue(out.contains("use: taken by the client event"), out);
        // Just after the use the fireball is one block ahead of the player at a height of 65.6.
        assertTrue(out.contains("minecraft:fireball (5050.0, 65.6, 11.0)"), out);
        // 6 less the zombie's armor.
        assertTrue(out.contains("minecraft:zombie (5050.0, 64.0, 16.0) health 14.096/20.0"), out);
    }

    @Test
    void anUnlockCostsOneExperienceLevelAndStopsAtTheCap() {
        // At level 0 the first click is refused; after xp 2 one unlock succeeds and the click at
        // 1/1 hits the cap, leaving level 1.
        String out = start("t7", 5060, 0, "click 夜视 0/1", "xp t7 2", "click 夜视 0/1", "click 夜视 1/1", "screen", "status t7");
        assertTrue(out.contains("[to t7] §c经验等级不足，每级天赋需要1级经验"), out);
        assertTrue(out.contains("[to t7] §c夜视已达最高等级") && out.contains("button [夜视 1/1]"), out);
        assertTrue(out.contains("experience level 1") && out.contains("template_mod_talent_nodes:{NIGHT_VISION:1}"), out);
    }

    @Test
    void theTitanHealthBonusDoesNotStackOverRepeatedUpdates() {
        String out = start("t8", 5070, 1, "click 终极泰坦 0/1", "close", "tick 60", "status t8");
        // After 60 ticks of updates there is still just one modifier on max_health.
        assertTrue(out.contains("max_health 26.00000023841858 (base 20.0, 1 modifiers)"), out);
    }

    @Test
    void theBerserkerIgnoresHitsUpToItsValueAndAKillRestartsTheYuban11Timer() {
        // t9 takes berserker at level 1 and t10 is the attacker.
        String out = start("t9", 5080, 1, "click 狂战士 0/5", "close", "join t10", "tp t10 5081 64 10", "entities");
        String t9 = Game.id(out, "5080.0, 64.0, 10.0");
        out = Game.run("attack t10 " + t9, "status t9", "hold t10 main minecraft:diamond_sword", "attack t10 " + t9, "status t9");
        // The barehanded hit does nothing; the diamond sword hit gets through for 7.
        assertTrue(out.contains("t9: health 20.0/20.0") && out.contains("t9: health 13.0/20.0"), out);
        String zombie = Game.id(Game.run("summon minecraft:zombie 5082 64 10"), "5082.0, 64.0, 10.0");
        // status before the hits gives a baseline; the three hits are 11 ticks apart.
        out = Game.run("status t10", "attack t10 " + zombie, "tick 11", "attack t10 " + zombie, "tick 11", "attack t10 " + zombie, "status t10");
        // The key must be absent before the first attack and present after, so the kill writes it.
        assertFalse(out.substring(0, out.indexOf("attack")).contains("Yuban11LastKill"), out);
        assertTrue(out.contains("{Yuban11LastKill:"), out);
        // Without Yuban11 in rune slot 4 the dissipate time passes without effect.
        out = Game.run("tick 1201", "status t10");
        // With no tablet in slot 4 the 1201 ticks pass without setting the flag.
        assertFalse(out.contains("Yuban11DissipateTriggered"), out);
    }

    @Test
    void yuban11InRuneSlot4DissipatesAndItsReviveWaitsForAMove() {
        // Puts the ethereal jade tablet into rune slot 4, then waits 1201 ticks.
        String out = Game.run("join t11", "client t11", "tp t11 5090 64 10", "give t11 puyu:ethereal_jade_tablet",
                "press I", "tick", "slotclick 37", "slotclick 4", "close", "tick 1201", "status t11", "entities");
        assertTrue(out.contains("Yuban11DissipateTriggered:1b"), out);
        // After the kill t11 stays at 1 health with AwaitMove set and the dissipate flag cleared,
        // still so 1300 ticks later.
        out = Game.run("kill " + Game.id(out, "5090.0, 64.0, 10.0"), "status t11", "tick 1300", "status t11");
        assertTrue(out.contains("t11: health 1.0/20.0"), out);
        assertTrue(out.contains("Yuban11AwaitMove:1b") && !out.contains("Yuban11DissipateTriggered:1b"), out);
        // A one-block move clears AwaitMove, and the next 1201 ticks set the dissipate flag again.
        out = Game.run("tp t11 5091 64 10", "tick 1201", "status t11");
        assertTrue(out.contains("Yuban11AwaitMove:0b") && out.contains("Yuban11DissipateTriggered:1b"), out);
    }
}
