/*
 * Opens a forging table through a simulated client and moves items from the hotbar into its slots
 * with slot clicks. It then checks the preview drawn on screen, the forged result and the stones
 * left over. give fills the hotbar from slot 31 on, so the first given item sits in 31, the next
 * in 32, and so on.
 */
package com.example.template.forging;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.Game;

import org.junit.jupiter.api.Test;

/** The forging table's screen as the client of its player; menu slots 0-3 are the table's, 31-39 the hotbar. */
class ForgingTableTest {

    @Test
    void forgingFillsTheOutputConsumesTheInputsAndIsRefusedWhileTheOutputIsFull() {
        // Slot 0 takes the sword and slot 1 the lucky stone. Forging closes the screen, and
        // reopening it shows the result in output slot 3 without the preview tag. A second run
        // with the axe and refining stone is refused because slot 3 still holds the sword.
        String out = Game.run("join f1", "client f1", "tp f1 1000 65 0", "setblock 1000 64 0 puyu:forging_table",
                "give f1 minecraft:diamond_sword", "give f1 puyu:lucky_stone", "give f1 minecraft:iron_axe", "give f1 puyu:refining_stone",
                "useon f1 1000 64 0", "slotclick 31", "slotclick 0", "slotclick 32", "slotclick 1", "screen",
                "click 精锻", "screen", "useon f1 1000 64 0", "screen", "slotclick 33", "slotclick 0", "slotclick 34", "slotclick 1", "click 精锻", "close");
        assertTrue(out.contains("screen \"Forging Table\" (ForgingTableScreen)"), out);
        assertTrue(out.contains("draws 1 minecraft:diamond_sword {Damage:0,PuyuForgingPreview:1b,UpgradeLucky:1b}"), out);
        assertTrue(out.contains("[to f1] §a精锻完成，成果已生成在输出槽！\n> screen\nno screen"), out);
        assertTrue(out.contains("carried -\n  slot 3: 1 minecraft:diamond_sword {Damage:0,UpgradeLucky:1b}\n  slot 33"), out);
        assertTrue(out.contains("[to f1] §c请先取走输出槽中的物品！"), out);
    }

    @Test
    void aRunUsesOneStone() {
        String out = Game.run("join fo1", "client fo1", "tp fo1 1000 65 40", "setblock 1000 64 40 puyu:forging_table",
                "give fo1 minecraft:diamond_sword", "give fo1 puyu:breakthrough_stone 3", "useon fo1 1000 64 40",
                "slotclick 31", "slotclick 0", "slotclick 32", "slotclick 1", "click 精锻", "useon fo1 1000 64 40", "screen", "close");
        // Three stones went into slot 1, and one run leaves two.
        assertTrue(out.contains("  slot 1: 2 puyu:breakthrough_stone\n"), out);
    }

    @Test
    void thePreviewRunsWithNoPlayerAndTakesNothing() {
        // The sword, two breakthrough stones and the lucky stone fill slots 0 to 2 for the first
        // preview. For the second preview the sword goes back out, the dungeon stone takes slot 0,
        // and the lucky stone moves to slot 35.
        String out = Game.run("join f11", "client f11", "tp f11 1000 65 20", "setblock 1000 64 20 puyu:forging_table",
                "give f11 minecraft:diamond_sword", "give f11 puyu:breakthrough_stone 2", "give f11 puyu:lucky_stone", "give f11 puyu:dungeon_stone",
                "useon f11 1000 64 20", "slotclick 31", "slotclick 0", "slotclick 32", "slotclick 1", "slotclick 33", "slotclick 2", "screen",
                "slotclick 0", "slotclick 34", "slotclick 0", "slotclick 2", "slotclick 35", "screen", "close");
        assertTrue(out.contains("draws 1 minecraft:diamond_sword {AttributeModifiers:"), out);
        assertTrue(out.contains("EmeraldUpgradeLevel:2,") && out.contains("PuyuForgingPreview:1b,UpgradeLucky:1b,"), out);
        assertTrue(out.contains("draws 1 puyu:dungeon_stone {DungeonLevel:"), out);
        // Both previews leave slot 1's two breakthrough stones untouched.
        assertTrue(out.contains("slot 1: 2 puyu:breakthrough_stone"), out);
        assertFalse(out.contains("Exception"), out);
    }
}
