/*
 * Screen for RunePanelMenu that draws no background and only writes a name above each of the
 * menu's first SLOT_NAMES.length slots.
 */
package com.example.template.client;

import com.example.template.menu.RunePanelMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class RunePanelScreen extends AbstractContainerScreen<RunePanelMenu> {
    public RunePanelScreen(RunePanelMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Each named slot has its name drawn above it.
        for (int i = 0; i < RunePanelMenu.SLOT_NAMES.length; i++) {
            // Assumes the menu's first slots are the named ones, in SLOT_NAMES order.
            Slot slot = f_97732_.f_38839_.get(i);
            // Slot coordinates are relative to the panel, so the screen offset is added. The name
            // sits 9 pixels above the slot, in unshadowed dark grey.
            graphics.m_280614_(f_96547_, Component.m_237113_(RunePanelMenu.SLOT_NAMES[i]), f_97735_ + slot.f_40220_, f_97736_ + slot.f_40221_ - 9, 0x404040, false);
        }
    }
}
