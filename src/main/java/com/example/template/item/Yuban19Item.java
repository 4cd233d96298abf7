/*
 * Builds this item's tooltip by appending to the caller's list either three yuban19 detail lines
 * or one hint line, as Screen.m_96638_() decides on each call.
 */
package com.example.template.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class Yuban19Item extends Item {
    public Yuban19Item(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Detail lines keep the order desc, desc2, category, styled gray, dark aqua and red.
        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237115_("item.puyu.yuban19.desc")
                .m_130940_(ChatFormatting.GRAY));
            tooltip.add(Component.m_237115_("item.puyu.yuban19.desc2")
                .m_130940_(ChatFormatting.DARK_AQUA));
            tooltip.add(Component.m_237115_("item.puyu.yuban19.category")
                .m_130940_(ChatFormatting.RED));
        } else {
            // The hold_shift key carries no item number, so the Yuban items all share this hint.
            tooltip.add(Component.m_237115_("item.puyu.hold_shift")
                .m_130940_(ChatFormatting.DARK_GRAY));
        }
    }
}
