package com.example.template.weapon;

import com.example.template.item.ItemTypeUtils;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class WeaponLeveling {

    public static boolean isWeapon(ItemStack stack) {
        return ItemTypeUtils.isWeapon(stack) || ItemTypeUtils.isRangedWeapon(stack);
    }

    // Level 1 until the stack has a level of its own.
    public static int getLevel(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_("WeaponLevel") ? tag.m_128451_("WeaponLevel") : 1;
    }

    public static long getXP(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null ? tag.m_128454_("WeaponXP") : 0L;
    }

    public static long getXPForNextLevel(int level) {
        return 100L * Math.max(1, level);
    }

    // A fraction: 0 at level 1, then 0.01 per level up to level 100.
    public static float getDamageBonusPercentage(int level) {
        return Math.max(0, Math.min(level, 100) - 1) * 0.01F;
    }
}
