/*
 * Tooltip-only item. When Screen.m_96638_() is true it shows three literal lines, the second built
 * from ModConfig.YUBAN10_LIGHTNING_PERCENT; otherwise it shows the hold_shift hint.
 */
package com.example.template.item;

import com.example.template.config.ModConfig;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class Yuban10Item extends Item {
    public Yuban10Item(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237113_("§7磐石槽位生效：受到伤害时召唤落雷惩罚攻击者"));
            // The config value is read as a fraction and multiplied by 100. Example: 0.05 becomes
            // 5.0 and prints as "5.0%", because %.1f keeps one decimal and %% prints a literal
            // percent sign.
            float pct = ModConfig.YUBAN10_LIGHTNING_PERCENT * 100.0f;
            // The cost of 4 appears in this line and again in the category line below, as fixed
            // text both times.
            tooltip.add(Component.m_237113_(String.format("§b落雷伤害=目标最大生命的%.1f%%，自身不会被该落雷伤害；费用：4", pct)));
            tooltip.add(Component.m_237113_("§2类别：磐石玉板 · 槽位限制：磐石 · 费用：4"));
        } else {
            tooltip.add(Component.m_237115_("item.puyu.hold_shift").m_130940_(ChatFormatting.DARK_GRAY));
        }
    }
}
