package com.example.template.tool;

import com.example.template.item.ItemTypeUtils;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class ToolLeveling {

    public static boolean isTool(ItemStack stack) {
        return ItemTypeUtils.isTool(stack);
    }

    // Level 1 until the stack has a level of its own.
    public static int getLevel(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_("ToolLevel") ? tag.m_128451_("ToolLevel") : 1;
    }

    public static long getXP(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null ? tag.m_128454_("ToolXP") : 0L;
    }

    public static long getXPForNextLevel(int level) {
        return 100L * Math.max(1, level);
    }

    // A fraction: 0 at level 1, then 0.01 per level up to level 100.
    public static float getSpeedBonusPercentage(int level) {
        return Math.max(0, Math.min(level, 100) - 1) * 0.01F;
    }
}
