/*
 * Classifies stacks by item class and derives reinforcement caps and names from that. Books are
 * checked first, then armor, then tools. Anything else gets the weapon values, whether or not
 * isWeapon holds for it.
 */
package com.example.template.item;

import com.example.template.config.ModConfig;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;

/**
 * The four kinds do not overlap: axes count as melee weapons, not tools.
 */
public class ItemTypeUtils {

    public static boolean isWeapon(ItemStack stack) {
        Item item = stack.m_41720_();
        // Axes count as weapons here, which is why isTool excludes them.
        return item instanceof SwordItem || item instanceof AxeItem || item instanceof TridentItem;
    }

    public static boolean isRangedWeapon(ItemStack stack) {
        Item item = stack.m_41720_();
        return item instanceof BowItem || item instanceof CrossbowItem;
    }

    public static boolean isArmor(ItemStack stack) {
        return stack.m_41720_() instanceof ArmorItem;
    }

    public static boolean isTool(ItemStack stack) {
        Item item = stack.m_41720_();
        // Pickaxes, shovels and hoes are DiggerItems; AxeItem is one too, so it is excluded here.
        return item instanceof DiggerItem && !(item instanceof AxeItem);
    }

    public static boolean isEnchantedBook(ItemStack stack) {
        return stack.m_150930_(Items.f_42690_);
    }

    // Books are never reinforced (only broken through), so they get 0.
    public static int getMaxReinforcementLevel(ItemStack stack) {
        if (isEnchantedBook(stack)) return 0;
        if (isArmor(stack)) return 8;
        // For example, a pickaxe gets 36, while a sword, bow or stick gets 24.
        return isTool(stack) ? 36 : 24;
    }

    public static int getDualReinforcementThreshold(ItemStack stack) {
        if (isEnchantedBook(stack)) return 0;
        if (isArmor(stack)) return 6;
        // The tool threshold is read from ModConfig on every call, so a reload changes it; the
        // other thresholds are fixed.
        return isTool(stack) ? ModConfig.TOOL_DUAL_THRESHOLD : 20;
    }

    public static String getReinforcementTypeName(ItemStack stack) {
        if (isEnchantedBook(stack)) return "附魔书";
        if (isArmor(stack)) return "防具";
        return isTool(stack) ? "工具" : "武器";
    }
}
