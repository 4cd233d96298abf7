/*
 * Opens a legendary loot box with a client attached and checks the LootBoxScreen it shows: 50
 * rolled candidates, the one at index 40 as the reward, and the inventory effects. The label built
 * from the winner's rarity tag, count and name is the text of the final button; clicking it closes
 * the screen.
 */
package com.example.template.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.Game;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class LootBoxScreenTest {

    @Test
    void openingABoxConsumesOneAndRollsTheRewardToIndex40() {
        String out = Game.run("join r5", "client r5", "tp r5 7040 64 10", "hold r5 main puyu:legendary_loot_box 2", "use r5", "status r5");
        LootBoxScreen screen = (LootBoxScreen) Minecraft.m_91087_().f_91080_;
        // Every candidate must carry a LootRarity tag, because the label below reads it.
        assertEquals(50, screen.candidates.size());
        for (ItemStack s : screen.candidates) assertTrue(s.m_41783_().m_128441_("LootRarity"), s.toString());
        ItemStack winner = screen.candidates.get(40);
        String reward = winner.m_41613_() + " " + BuiltInRegistries.f_257033_.m_7981_(winner.m_41720_());
        // The stack of 2 boxes drops to 1, and the reward is already in inventory slot 1 while the
        // screen is still rolling.
        assertTrue(out.contains("main hand 1 puyu:legendary_loot_box, off hand -\n  inventory 0: 1 puyu:legendary_loot_box\n  inventory 1: " + reward + "\n"), out);
        String label = winner.m_41783_().m_128461_("LootRarity") + " " + winner.m_41613_() + " " + winner.m_41786_().getString();
        out = Game.run("tick 100", "screen", "tick 100", "screen", "click " + label, "screen", "quit r5");
        assertTrue(out.contains("> tick 100\n> screen\nscreen \"Legendary Loot Box\" (LootBoxScreen)\n  button ["), out);
        // The buttons are inactive 100 ticks in; after 200 the winner's label is shown as a
        // button.
        assertTrue(out.matches("(?s).*\\] inactive\n> tick 100\n> screen\n.*  button \\[\\Q" + label + "\\E\\]\n> click .*"), out);
        assertTrue(out.endsWith("no screen\n> quit r5\n"), out);
    }

    @Test
    void aRewardTheFullInventoryCannotTakeIsDroppedAtThePlayer() {
        // Bones fill the 35 slots beside the two boxes.
        String out = Game.run("join r6", "client r6", "tp r6 7060 64 10", "hold r6 main puyu:legendary_loot_box 2", "give r6 minecraft:bone 2240",
                "use r6", "entities", "close", "quit r6");
        // With no free slot, the reward appears as an item entity at the player's x and z.
        assertTrue(out.contains(" minecraft:item (7060.0, 65.3, 10.0)"), out);
    }
}
