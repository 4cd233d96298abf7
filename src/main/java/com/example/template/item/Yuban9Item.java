/*
 * Builds the item's hover tooltip. When the m_96638_ check is true, it lists the fixed 35% speed
 * figure and collision figures read live from ModConfig; otherwise it shows a single grey hint
 * line from a translation key.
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

/**
 * 敏捷玉板
 * 槽位：敏捷
 * 费用：4
 *
 * 规则：
 * - 效果：增加自身 35% 移动速度
 * - 动作伤害1：碰撞实体时对目标造成"最大血量百分比"伤害
 * - 动作伤害2：基于速度造成额外伤害，并与目标产生击退交互
 */
public class Yuban9Item extends Item {
    public Yuban9Item(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        if (Screen.m_96638_()) {
            float speedPercent = 35f;
            
            tooltip.add(Component.m_237113_("§7敏捷槽位生效：增加自身 " + (int)speedPercent + "% 移动速度"));
            
            // 动态显示碰撞伤害信息
            float hpPct = ModConfig.YUBAN9_HP_PERCENT * 100f;
            // Tick counts become whole seconds by integer division, so 50 ticks shows as 2s and
            // anything under 20 shows as 0s.
            int hpCd = ModConfig.YUBAN9_HP_CD_TICKS / 20;
            int velCd = ModConfig.YUBAN9_VEL_CD_TICKS / 20;
            float velFactor = ModConfig.YUBAN9_VEL_DAMAGE_FACTOR;
            float maxVelDmg = ModConfig.YUBAN9_VEL_MAX_DAMAGE;
            // The config fraction was scaled by 100 above, so 0.05 prints through %.1f%% as
            // "5.0%", while %.0f drops the fraction of the damage cap.
            tooltip.add(Component.m_237113_(String.format("§b碰撞实体时：造成目标最大血量 %.1f%% 伤害(%ds CD)；并基于速度造成额外伤害(系数×%.2f, 上限%.0f点, %ds CD)与击退；费用：4", hpPct, hpCd, velFactor, maxVelDmg, velCd)));
            tooltip.add(Component.m_237113_("§a类别：敏捷玉板 · 槽位限制：敏捷 · 费用：4"));
        } else {
            tooltip.add(Component.m_237115_("item.puyu.hold_shift").m_130940_(ChatFormatting.DARK_GRAY));
        }
    }
}
