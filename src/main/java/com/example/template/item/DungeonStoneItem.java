/*
 * Builds the tooltip for a dungeon stone from its compound tag: dungeon style, difficulty level,
 * whether the structure is bound, and any affixes that DungeonRefiningHandler reports for the
 * stack.
 */
package com.example.template.item;

import com.example.template.CommonClass;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class DungeonStoneItem extends Item {

    public DungeonStoneItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // A stack without a tag gets fixed placeholder lines (unknown style, level 0 and the note
        // that the structure is fixed after appraisal), then returns before any tag is read.
        if (!stack.m_41782_()) {
            tooltip.add(Component.m_237113_("\u00a77副本样式: \u00a7f未知"));
            tooltip.add(Component.m_237113_("\u00a77副本难度: \u00a76Lv.0"));
            tooltip.add(Component.m_237113_("\u00a78[鉴定后固定结构]"));
            return;
        }

        CompoundTag tag = stack.m_41783_();
        // Missing keys fall back to "unknown" and 0, so a partly filled tag still renders; the
        // shown style text comes from CommonClass.getDungeonDisplayName.
        String type = tag.m_128441_("DungeonType") ? tag.m_128461_("DungeonType") : "unknown";
        int tier = tag.m_128441_("DungeonLevel") ? tag.m_128451_("DungeonLevel") : 0;
        String displayName = CommonClass.getDungeonDisplayName(type);

        tooltip.add(Component.m_237113_("\u00a77副本样式: \u00a7f" + displayName));
        tooltip.add(Component.m_237113_("\u00a77副本难度: \u00a76Lv." + tier));

        if (tag.m_128471_("DungeonTypeFixed")) {
            tooltip.add(Component.m_237113_("\u00a7b[已绑定结构]"));
        } else {
            tooltip.add(Component.m_237113_("\u00a78[鉴定后固定结构]"));
        }

        List<DungeonAffix> affixes = DungeonRefiningHandler.getAffixes(stack);
        // The blank separator line and the affix header are added only when at least one affix
        // exists.
        if (!affixes.isEmpty()) {
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237113_("\u00a76--- 副本词缀 ---"));
            for (DungeonAffix affix : affixes) {
                tooltip.add(Component.m_237113_(affix.getDisplayName()));
            }
        }
    }
}
