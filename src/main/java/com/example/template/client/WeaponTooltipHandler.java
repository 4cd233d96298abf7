/*
 * Adds a weapon leveling section to item tooltips. For stacks that WeaponLeveling counts as
 * weapons and that are above level 1 or hold some XP, it appends a header, the level, and then
 * either a ten-cell XP bar with current and needed XP, or a MAX line from level 100 on.
 */
package com.example.template.client;

import com.example.template.weapon.WeaponLeveling;

import dev.architectury.event.events.client.ClientTooltipEvent;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public class WeaponTooltipHandler {
    
    public static void init() {
        ClientTooltipEvent.ITEM.register((stack, lines, flag) -> {
            if (WeaponLeveling.isWeapon(stack)) {
                int level = WeaponLeveling.getLevel(stack);
                long xp = WeaponLeveling.getXP(stack);
                
                // A weapon at level 1 with 0 XP gets no section, so its tooltip is left as it was.
                if (level > 1 || xp > 0) {
                    lines.add(Component.m_237119_());
                    lines.add(Component.m_237113_("◆ 武器等级 ◆").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD));
                    lines.add(Component.m_237113_(" Lv." + level).m_130940_(ChatFormatting.YELLOW));
                    
                    // Below level 100 the bar measures progress toward the next level; at 100 or
                    // more, the MAX line replaces it.
                    if (level < 100) {
                        long needed = WeaponLeveling.getXPForNextLevel(level);
                        float progress = (float)xp / needed;
                        int bars = 10;
                        // Filled cells are truncated: 73 of 200 XP gives 0.365, so 3 cells and
                        // [===-------]; XP at or above the requirement fills all ten, because the
                        // loop stops at ten.
                        int filled = (int)(progress * bars);
                        StringBuilder bar = new StringBuilder("[");
                        for (int i = 0; i < bars; i++) {
                            if (i < filled) bar.append("=");
                            else bar.append("-");
                        }
                        bar.append("]");
                        lines.add(Component.m_237113_(" XP: " + bar + " " + xp + "/" + needed).m_130940_(ChatFormatting.GRAY));
                    } else {
                        lines.add(Component.m_237113_(" XP: MAX").m_130940_(ChatFormatting.RED));
                    }
                }
            }
        });
    }
}
