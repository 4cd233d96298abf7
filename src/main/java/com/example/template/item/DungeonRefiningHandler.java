package com.example.template.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class DungeonRefiningHandler {
    // ListTag of DungeonAffix names on the dungeon stone.
    private static final String AFFIXES_KEY = "DungeonAffixes";

    public static List<DungeonAffix> getAffixes(ItemStack stone) {
        List<DungeonAffix> affixes = new ArrayList<>();
        CompoundTag tag = stone.m_41783_();
        if (tag == null) return affixes;
        ListTag list = tag.m_128437_(AFFIXES_KEY, 8);
        for (int i = 0; i < list.size(); i++) {
            try {
                affixes.add(DungeonAffix.valueOf(list.m_128778_(i)));
            } catch (IllegalArgumentException ignored) {
            }
        }
        return affixes;
    }

    public static boolean handleRefining(Player player, ItemStack dungeonStone, ItemStack refiningStone) {
        return false;
    }
}
