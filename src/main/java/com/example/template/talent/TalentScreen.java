package com.example.template.talent;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class TalentScreen extends Screen {
    public TalentScreen() {
        super(Component.m_237113_("天赋"));
    }
}
