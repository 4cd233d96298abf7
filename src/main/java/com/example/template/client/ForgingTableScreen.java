/*
 * Draws the forging table screen. A button asks the server to forge at the menu's table position,
 * and the client computes a preview of the result from the three input slots.
 */
package com.example.template.client;

import com.example.template.CommonClass;
import com.example.template.block.menu.ForgingTableMenu;
import com.example.template.network.ForgingActionPacket;
import com.example.template.network.NetworkHandler;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class ForgingTableScreen extends AbstractContainerScreen<ForgingTableMenu> {
    public ForgingTableScreen(ForgingTableMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void m_7856_() {
        // The superclass sets the screen offsets that the button position is built from, so it
        // runs first.
        super.m_7856_();
        // Sends action 0 with the table position; the client itself changes no items.
        m_142416_(Button.m_253074_(Component.m_237113_("精锻"), b -> NetworkHandler.sendToServer(new ForgingActionPacket(f_97732_.pos, 0)))
                .m_252987_(f_97735_ + 98, f_97736_ + 58, 54, 20).m_253136_());
    }

    /**
     * The preview is drawn above the output slot, never put into it: processForgingAction refuses
     * while slot 3 holds anything.
     */
    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Slots 0, 1 and 2 are read every frame, so the preview follows each change to the inputs.
        graphics.m_280480_(CommonClass.getForgingPreview(f_97732_.f_38839_.get(0).m_7993_(), f_97732_.f_38839_.get(1).m_7993_(),
                f_97732_.f_38839_.get(2).m_7993_()), f_97735_ + 134, f_97736_ + 12);
    }
}
