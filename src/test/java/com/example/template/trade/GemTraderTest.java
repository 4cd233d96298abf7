/*
 * Tests the gem trader doll: a use makes an offer, and a use while an offer is pending trades if
 * the player holds enough jade. Offers are random, so offer finds the first offer text in the
 * output and jade turns the jade name in it into an item id through the matching positions of
 * JADES and IDS. Tests then give jade, use the doll again and check the messages, inventory slots
 * and the PuyuGemTrader counters in persistent data.
 */
package com.example.template.trade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.Game;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Players g1.. in x 11000..11900; offers are random, so each test reads the offer it got from the message. */
class GemTraderTest {
    /**
     * Case-insensitive; group 1 is the jade cost, group 2 the jade name and group 3 the number of
     * items the trade gives.
     */
    private static final Pattern OFFER = Pattern.compile("(?i)offer: (\\d+) (\\S+) for (\\d+) x");
    /**
     * Same order as IDS: the name at index i maps to the id at index i.
     */
    private static final List<String> JADES = List.of("凡品宝玉", "罕见宝玉", "稀有宝玉", "史诗宝玉", "传说宝玉");
    private static final String[] IDS = {"normal", "uncommon", "rare", "epic", "legendary"};

    /**
     * Fails the test, showing the whole output, when no offer text is present.
     */
    private static Matcher offer(String out) {
        Matcher m = OFFER.matcher(out);
        assertTrue(m.find(), out);
        return m;
    }

    private static String jade(Matcher m) {
        // A name missing from JADES gives index -1 and an ArrayIndexOutOfBoundsException.
        return "puyu:" + IDS[JADES.indexOf(m.group(2))] + "_jade";
    }

    @Test
    void theDollOffersAndTradesForJade() {
        Matcher m = offer(Game.run("join g1", "tp g1 11000 64 0", "hold g1 main puyu:gem_trader_doll", "use g1"));
        int cost = Integer.parseInt(m.group(1));
        String out = Game.run("give g1 " + jade(m) + " 64", "use g1", "status g1", "quit g1");
        assertTrue(out.contains("[to g1] Trade complete."), out);
        // The cost comes out of the 64 jade in slot 1 and the reward lands in slot 2.
        assertTrue(out.contains("inventory 1: " + (64 - cost) + " " + jade(m) + "\n  inventory 2: " + m.group(3) + " puyu:"), out);
        assertTrue(out.contains("persistent data {PuyuGemTrader:{ExtraOffers:"), out);
    }

    @Test
    void aTradeWithAFullInventoryDropsTheItemAtThePlayer() {
        Matcher m = offer(Game.run("join g4", "tp g4 11300 64 0", "hold g4 main puyu:gem_trader_doll", "use g4"));
        // 64 jade in slot 1 (an offer costs at most 50), bones in the other 34 slots.
        String out = Game.run("give g4 " + jade(m) + " 64", "give g4 minecraft:bone 2176", "use g4", "entities", "quit g4");
        assertTrue(out.contains("[to g4] Trade complete."), out);
        // An item entity at the player's x and z is the reward that did not fit.
        assertTrue(out.contains(" minecraft:item (11300.0, 65.3, 0.0)"), out);
    }

    @Test
    void anOfferWaitsForEnoughJadeThenTakesLooseJadeBeforeTheBags() {
        // The second use, with no jade held, leaves the offer pending.
        String out = Game.run("join g2", "tp g2 11100 64 0", "hold g2 main puyu:gem_trader_doll", "use g2", "use g2", "status g2");
        Matcher m = offer(out);
        String jade = jade(m);
        assertTrue(out.contains("[to g2] Not enough " + m.group(2) + ": " + m.group(1) + " needed."), out);
        assertTrue(out.contains("CurrentOffer:{"), out);
        // The bag holds exactly the cost and one loose jade is added; after the trade the bag
        // keeps one, so the loose jade was taken first.
        out = Game.run("give g2 puyu:gem_bag 1 {Items:[{Count:" + m.group(1) + ",Slot:0b,id:\"" + jade + "\"}]}",
                "give g2 " + jade, "use g2", "status g2", "quit g2");
        assertTrue(out.contains("[to g2] Trade complete."), out);
        assertTrue(out.contains("inventory 1: 1 puyu:gem_bag {Items:[{Count:1,Slot:0b,id:\"" + jade + "\"}]}"), out);
        assertFalse(out.contains("inventory 2: 1 " + jade), out);
    }

    @Test
    void fiveOffersADayThenOnlyExtraOnesTheSemicolonRejectsAndANewDayResets() {
        // The first SEMICOLON press rejects the offer just made, the second finds nothing to
        // reject.
        List<String> lines = new ArrayList<>(List.of("join g3", "client g3", "tp g3 11200 64 0", "hold g3 main puyu:gem_trader_doll",
                "use g3", "press SEMICOLON", "tick", "press SEMICOLON", "tick"));
        // 200 of every kind, so any offer can be paid.
        for (String id : IDS) lines.add("give g3 puyu:" + id + "_jade 200");
        // Four pairs of uses, each making an offer and paying it; with the rejected one that is
        // five offers.
        for (int i = 0; i < 4; i++) lines.addAll(List.of("use g3", "use g3"));
        String out = Game.run(lines.toArray(String[]::new));
        assertTrue(out.contains("[to g3] 你拒绝了当前的报价。\n> press SEMICOLON\n> tick\n[to g3] 你当前没有需要拒绝的报价。"), out);
        assertEquals(4, out.split("Trade complete").length - 1, out);
        // Extra offers arrive at random, so their count decides how many more offers to draw.
        int extra = out.split("You gained an extra offer").length - 1;
        lines.clear();
        // Each extra offer is drawn and rejected; the final use finds none left.
        for (int i = 0; i < extra; i++) lines.addAll(List.of("use g3", "press SEMICOLON", "tick"));
        lines.addAll(List.of("use g3", "status g3"));
        out = Game.run(lines.toArray(String[]::new));
        assertEquals(extra, out.split("(?i)offer: ").length - 1, out);
        assertTrue(out.contains("[to g3] The gem trader has no more offers."), out);
        assertTrue(out.matches("(?s).*\\{PuyuGemTrader:\\{ExtraOffers:0,LastOfferDay:\\d+L,OfferCount:5}}.*"), out);
        // 24000 ticks make a new day, so the next use gives an offer and OfferCount starts again
        // at 1.
        out = Game.run("tick 24000", "use g3", "status g3", "quit g3");
        offer(out);
        assertTrue(out.contains("ExtraOffers:0,LastOfferDay:") && out.contains("OfferCount:1}}"), out);
    }
}
