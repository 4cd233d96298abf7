/*
 * Screen for GemBagMenu that only resizes the window. Its background draw does nothing, so only
 * the slots, items and labels show.
 */
package com.example.template.client;

import com.example.template.menu.GemBagMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class GemBagScreen extends AbstractContainerScreen<GemBagMenu> {
    public GemBagScreen(GemBagMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Six rows of bag slots above the player's inventory.
        f_97727_ = 222;
        // The inventory label sits 94 pixels above the bottom edge, here at y 128.
        f_97731_ = f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
    }
}
