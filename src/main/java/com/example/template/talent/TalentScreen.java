/*
 * Builds a talent screen whose buttons only send requests; the levels shown are read from
 * ClientTalentData when the buttons are made.
 */
package com.example.template.talent;

import com.example.template.network.NetworkHandler;
import com.example.template.network.TalentResetPacket;
import com.example.template.network.TalentUnlockPacket;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * One button per talent ("name level/max", a click asks the server for the next level) in two
 * columns, then the reset button.
 */
public class TalentScreen extends Screen {
    public TalentScreen() {
        super(Component.m_237113_("天赋"));
    }

    /**
     * The loop runs one past the last talent so that its final index becomes the reset button.
     * Buttons are 150 by 20, with columns 160 apart and rows 24 apart. Index 3 on an f_96543_ of
     * 400 sits at x 205, y 54; with 15 talents, index 15 lands in the right column of row 7, at y
     * 198.
     */
    @Override
    protected void m_7856_() {
        TalentType[] types = TalentType.values();
        for (int i = 0; i <= types.length; i++) {
            int x = f_96543_ / 2 - 155 + i % 2 * 160;
            int y = 30 + i / 2 * 24;
            Button button;
            if (i < types.length) {
                TalentType type = types[i];
                String label = type.displayName + " " + ClientTalentData.getTalentLevel(type) + "/" + type.maxLevel;
                // The click sends only the type, and limits and cost are checked on the server.
                // The label changes only after a sync rebuilds the screen.
                button = Button.m_253074_(Component.m_237113_(label), b -> NetworkHandler.sendToServer(new TalentUnlockPacket(type))).m_252987_(x, y, 150, 20).m_253136_();
            } else {
                button = Button.m_253074_(Component.m_237113_("重置天赋"), b -> NetworkHandler.sendToServer(new TalentResetPacket())).m_252987_(x, y, 150, 20).m_253136_();
            }
            m_142416_(button);
        }
    }
}
