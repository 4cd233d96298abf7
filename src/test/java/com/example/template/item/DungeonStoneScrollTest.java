package com.example.template.item;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.Game;

import org.junit.jupiter.api.Test;

class DungeonStoneScrollTest {

    @Test
    void shiftScrollingInCreativeBindsTheStoneToTheNextDungeon() {
        String out = Game.run("join sa2", "client sa2", "tp sa2 16100 64 10", "mode sa2 creative", "hold sa2 main puyu:dungeon_stone",
                "tooltip", "down LEFT_SHIFT on", "scroll -1", "tooltip", "status sa2", "down LEFT_SHIFT off");
        // An unset stone starts at the first dungeon whichever way the wheel turns.
        assertTrue(out.contains("  Dungeon Stone\n  §7副本样式: §f未知\n  §7副本难度: §6Lv.0\n  §8[鉴定后固定结构]\n> down"), out);
        assertTrue(out.contains("[to sa2] §a副本石切换至: §ewestlibrary（西方图书馆）"), out);
        assertTrue(out.contains("  §7副本样式: §fwestlibrary（西方图书馆）\n  §7副本难度: §6Lv.0\n  §b[已绑定结构]\n"), out);
        assertTrue(out.contains("main hand 1 puyu:dungeon_stone {DungeonType:\"111\",DungeonTypeFixed:1b}"), out);
    }

    @Test
    void theWheelStepsBothWaysAndWrapsOnlyInCreativeWithShift() {
        String out = Game.run("join sa3", "client sa3", "tp sa3 16200 64 10", "mode sa3 creative", "down LEFT_SHIFT on",
                "hold sa3 main puyu:dungeon_stone 1 {DungeonType:\"111\",DungeonLevel:4}", "scroll 1", "tooltip",
                "hold sa3 main puyu:blood_tide_dungeon_stone 1 {DungeonType:\"1002\"}", "scroll -1", "status sa3",
                "mode sa3 survival", "scroll -1", "status sa3", "mode sa3 creative", "down LEFT_SHIFT off", "scroll 1", "status sa3");
        // Up from the first dungeon wraps to the last of the nine; down from the blood tide's last wraps to its first.
        assertTrue(out.contains("  §7副本样式: §fpirateship（海盗船）\n  §7副本难度: §6Lv.4\n  §b[已绑定结构]\n"), out);
        assertTrue(out.contains("main hand 1 puyu:blood_tide_dungeon_stone {DungeonType:\"1000\",DungeonTypeFixed:1b}"), out);
        // In survival, or without Shift, the wheel only moves the hotbar on and the stone is kept as it was.
        String[] after = out.substring(out.indexOf("> mode sa3 survival")).split("> mode sa3 creative");
        assertTrue(!after[0].contains("切换至") && !after[1].contains("切换至") && after[0].contains("main hand -, off hand -\n  inventory 0: 1 puyu:blood_tide_dungeon_stone {"), out);
        assertTrue(after[1].contains("main hand 1 puyu:blood_tide_dungeon_stone {DungeonType:\"1000\",DungeonTypeFixed:1b}, off hand -\n"), out);
    }
}
