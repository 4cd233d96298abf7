package com.example.template.menu;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.Game;

import org.junit.jupiter.api.Test;

class RunePanelMenuTest {
    /**
     * One empty slot as it is written inside the saved Items list; repeated for the empty slots
     * before each tablet.
     */
    private static final String AIR = "{Count:0b,id:\"minecraft:air\"},";

    @Test
    void tabletsAreSavedByPositionAndReadBack() {
        String out = Game.run("join r1", "client r1", "tp r1 7010 64 10",
                "give r1 puyu:ethereal_jade_tablet", "give r1 puyu:bone_jade_tablet", "give r1 minecraft:diamond",
                "press I", "tick",
                // Yuban11 is limited to 天运 (4): slot 0 refuses it; a diamond is no tablet.
                "slotclick 37", "slotclick 0", "slotclick 4", "slotclick 38", "slotclick 9", "slotclick 39", "slotclick 1",
                "close", "status r1", "press I", "tick", "screen", "close", "quit r1");
        // Ten entries are expected: four empty, the ethereal tablet at index 4, four empty, then
        // the bone tablet at index 9, with nothing after it.
        assertTrue(out.contains("persistent data {RunePanel:{Items:[" + AIR.repeat(4) + "{Count:1b,id:\"puyu:ethereal_jade_tablet\"},"
                + AIR.repeat(4) + "{Count:1b,id:\"puyu:bone_jade_tablet\"}]}}"), out);
        // After reopening, both tablets are back in slots 4 and 9 and the diamond is still among
        // the player's slots.
        assertTrue(out.contains("  slot 4: 1 puyu:ethereal_jade_tablet\n  slot 9: 1 puyu:bone_jade_tablet\n  slot 37: 1 minecraft:diamond"), out);
    }

    @Test
    void yuban11InSlot4RefusesPhysicalDamage() {
        String out = Game.run("join r2", "join r3", "client r2", "tp r2 7020 64 10", "tp r3 7021 64 10", "entities minecraft:overworld");
        // Game.id picks r2's entity id out of the entities listing by its x coordinate.
        String r2 = Game.id(out, "7020.0");
        out = Game.run("attack r3 " + r2, "tick 20", "give r2 puyu:ethereal_jade_tablet", "press I", "tick", "slotclick 37", "slotclick 4", "close",
                "attack r3 " + r2, "status r2", "quit r2", "quit r3");
        // One point lost: the attack made before the tablet went into slot 4 hurt, the one after
        // it did not.
        assertTrue(out.contains("r2: health 19.0/20.0"), out);
    }
}
