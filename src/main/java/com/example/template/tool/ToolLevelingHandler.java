package com.example.template.tool;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.BlockEvent;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class ToolLevelingHandler {

    public static void init() {
        // The tool in the main hand gains 1 XP a block broken. XP past the threshold carries over
        // into the next level; at level 100 no more is gained.
        BlockEvent.BREAK.register((level, pos, state, player, dropXP) -> {
            ItemStack stack = player.m_21205_();
            int toolLevel = ToolLeveling.getLevel(stack);
            if (!ToolLeveling.isTool(stack) || toolLevel >= 100) return EventResult.pass();
            long xp = ToolLeveling.getXP(stack) + 1;
            if (xp >= ToolLeveling.getXPForNextLevel(toolLevel)) {
                xp -= ToolLeveling.getXPForNextLevel(toolLevel++);
                player.m_5661_(Component.m_237113_("§a工具等级提升至 Lv." + toolLevel), false);
            }
            CompoundTag tag = stack.m_41784_();
            tag.m_128405_("ToolLevel", toolLevel);
            tag.m_128356_("ToolXP", xp);
            return EventResult.pass();
        });
    }
}
