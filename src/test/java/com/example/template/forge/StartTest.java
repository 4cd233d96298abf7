/*
 * Checks that the mod loads: a team command answers, the gem trader's offer survives a quit and
 * rejoin, and the creative tab lists the mod's items in order.
 */
package com.example.template.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.Game;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void theModStartsAndItsMixinsKeepPlayerDataAcrossQuitAndJoin() {
        String out = Game.run("join dora",
                "as dora /puyu team create green",
                "hold dora main puyu:gem_trader_doll",
                "use dora",
                "status dora",
                "quit dora",
                "join dora",
                "status dora");
        assertTrue(out.contains("[to dora] §a成功创建队伍: green"), out);
        // The gem trader keeps its offer in the player data that MixinPlayer adds and saves.
        String offer = "persistent data {PuyuGemTrader:{CurrentOffer:";
        // Splitting with limit -1 keeps trailing empty parts, so parts minus one counts the
        // prefix; it is quoted because its braces are regex syntax. A count of two means the offer
        // was printed before quitting and again after rejoining.
        assertEquals(2, out.split(java.util.regex.Pattern.quote(offer), -1).length - 1, out);
    }

    @Test
    void theCreativeTabListsTheModsItemsInRegistrationOrder() {
        String out = Game.run("tab puyu:puyu_tab");
        // The output echoes each command after "> ", so it starts with the command itself.
        assertTrue(out.startsWith("> tab puyu:puyu_tab\ntab \"Puyu\" icon 1 puyu:weapon_upgrade_stone\n  puyu:experience_talisman\n"
                + "  puyu:weapon_upgrade_stone\n  puyu:lucky_stone\n"), out);
        assertTrue(out.endsWith("  puyu:gem_trader_doll\n  puyu:upgraded_apple\n  puyu:upgraded_golden_apple\n"), out);
    }
}
