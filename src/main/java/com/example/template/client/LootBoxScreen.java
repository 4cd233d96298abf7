/*
 * Animates a loot box result on the client. tick() advances an index with a growing delay, and
 * label() turns the stack at that index into the button's coloured text. The list needs at least
 * 41 entries, and every stack shown needs a LootRarity string in its tag.
 */
package com.example.template.client;

import com.example.template.item.LootRarity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * The loot box roll: steps through the 50 candidates, slowing down, and stops on the winner at
 * index 40. The button shows the current stack in its rarity's colour and closes the screen once
 * the roll has stopped.
 */
public class LootBoxScreen extends Screen {
    /**
     * Indexed by LootRarity ordinal, so it needs one colour per rarity, in declaration order.
     */
    private static final ChatFormatting[] COLORS = {ChatFormatting.WHITE, ChatFormatting.GREEN, ChatFormatting.BLUE,
            ChatFormatting.DARK_PURPLE, ChatFormatting.GOLD, ChatFormatting.RED};

    final List<ItemStack> candidates;
    private int index;
    private int ticks;
    private Button result;

    public LootBoxScreen(List<ItemStack> candidates) {
        super(Component.m_237115_("item.puyu.legendary_loot_box"));
        this.candidates = candidates;
    }

    public static void open(List<ItemStack> candidates) {
        Minecraft.m_91087_().m_91152_(new LootBoxScreen(candidates));
    }

    @Override
    protected void m_7856_() {
        // init runs again on resize, but the index survives, so the label and active state are
        // rebuilt from it.
        result = m_142416_(Button.m_253074_(label(), button -> m_7379_()).m_252987_(f_96543_ / 2 - 75, f_96544_ / 2, 150, 20).m_253136_());
        result.f_93623_ = index == 40;
    }

    @Override
    public void m_86600_() {
        // A step needs ticks to exceed index / 8. At index 0 that happens every tick, at index 8
        // every 2nd tick, and at index 39 every 5th tick.
        if (index < 40 && ++ticks > index / 8) {
            ticks = 0;
            index++;
            result.m_93666_(label());
            result.f_93623_ = index == 40;
        }
    }

    private Component label() {
        ItemStack stack = candidates.get(index);
        // Reads the rarity by enum name, and the stack's tag must exist.
        LootRarity rarity = LootRarity.valueOf(stack.m_41783_().m_128461_("LootRarity"));
        // The text is the rarity name, the count and the item name, in that rarity's colour.
        return Component.m_237113_(rarity + " " + stack.m_41613_() + " ").m_7220_(stack.m_41786_()).m_130940_(COLORS[rarity.ordinal()]);
    }
}
