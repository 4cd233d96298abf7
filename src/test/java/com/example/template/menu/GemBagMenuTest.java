/*
 * Drives a player through the gem bag's menu with scripted Game.run lines and checks the bag's
 * saved Items tag, what stays in the inventory and what the reopened screen lists. Each test holds
 * a bag in the main hand, opens it with use, moves items with pairs of slotclick lines and reads
 * the result from status or screen output.
 */
package com.example.template.menu;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.Game;

import org.junit.jupiter.api.Test;

class GemBagMenuTest {

    @Test
    void theBagKeepsGemsAndRefusesOtherItems() {
        String out = Game.run("join r4", "client r4", "tp r4 7030 64 10",
                "hold r4 main puyu:gem_bag 1 {Items:[{Count:99,Slot:5b,id:\"puyu:rare_jade\"}]}",
                "give r4 puyu:epic_jade 10", "give r4 minecraft:diamond 3",
                "use r4", "slotclick 82", "slotclick 0", "slotclick 83", "slotclick 1", "close",
                "status r4", "use r4", "screen", "close", "quit r4");
        // The epic jade goes into bag slot 0 next to the 99 rare jade already in slot 5.
        assertTrue(out.contains("main hand 1 puyu:gem_bag {Items:[{Count:10,Slot:0b,id:\"puyu:epic_jade\"},{Count:99,Slot:5b,id:\"puyu:rare_jade\"}]}"), out);
        // The diamonds aimed at bag slot 1 stay in inventory slot 1.
        assertTrue(out.contains("inventory 1: 3 minecraft:diamond"), out);
        // Reopening the bag lists the same two stacks, read back from the saved tag.
        assertTrue(out.contains("  slot 0: 10 puyu:epic_jade\n  slot 5: 99 puyu:rare_jade\n"), out);
    }

    @Test
    void theOpenBagsOwnSlotCannotBeTaken() {
        String out = Game.run("join gb1", "client gb1", "tp gb1 7050 64 10", "hold gb1 main puyu:gem_bag", "use gb1",
                "slotclick 81", "slotclick 60", "give gb1 puyu:rare_jade 10", "slotclick 82", "slotclick 0", "close",
                "status gb1", "quit gb1");
        // The bag is still in the main hand and holds only the jade given afterwards, so the
        // earlier clicks on 81 and 60 did not move it.
        assertTrue(out.contains("main hand 1 puyu:gem_bag {Items:[{Count:10,Slot:0b,id:\"puyu:rare_jade\"}]}"), out);
    }
}
