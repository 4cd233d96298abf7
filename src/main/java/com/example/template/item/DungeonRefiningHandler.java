/*
 * Reads and rerolls the affixes stored on a dungeon stone as a list of enum names. handleRefining
 * overwrites that list and uses up one refining stone unless f_35937_ is set in the player's
 * abilities. getAffixes turns the stored names back into DungeonAffix values.
 */
package com.example.template.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class DungeonRefiningHandler {
    // ListTag of DungeonAffix names on the dungeon stone.
    private static final String AFFIXES_KEY = "DungeonAffixes";

    public static List<DungeonAffix> getAffixes(ItemStack stone) {
        List<DungeonAffix> affixes = new ArrayList<>();
        CompoundTag tag = stone.m_41783_();
        if (tag == null) return affixes;
        // Type 8 selects string elements; a missing key or a list of another type gives an empty
        // list.
        ListTag list = tag.m_128437_(AFFIXES_KEY, 8);
        for (int i = 0; i < list.size(); i++) {
            try {
                affixes.add(DungeonAffix.valueOf(list.m_128778_(i)));
            } catch (IllegalArgumentException ignored) {
            }
        }
        return affixes;
    }

    /**
     * Replaces the stone's affixes with 1 to 3 distinct ones drawn from DungeonAffix.
     */
    public static boolean handleRefining(Player player, ItemStack dungeonStone, ItemStack refiningStone) {
        List<DungeonAffix> pool = new ArrayList<>(List.of(DungeonAffix.values()));
        Collections.shuffle(pool);
        ListTag list = new ListTag();
        // The count is 1 + nextInt(3), so 1 to 3. Since the pool is shuffled and holds distinct
        // values, picks never repeat; if nextInt returns 2, the first three shuffled affixes are
        // kept.
        for (DungeonAffix affix : pool.subList(0, 1 + new Random().nextInt(3))) {
            list.add(StringTag.m_129297_(affix.name()));
        }
        // The whole list is replaced, so earlier affixes are dropped.
        dungeonStone.m_41784_().m_128365_(AFFIXES_KEY, list);
        if (!player.m_150110_().f_35937_) {
            refiningStone.m_41774_(1);
        }
        player.m_5661_(Component.m_237113_("§d副本石洗炼成功！获得 " + list.size() + " 条副本词缀。"), true);
        // Always returns true once the reroll is done.
        return true;
    }
}
