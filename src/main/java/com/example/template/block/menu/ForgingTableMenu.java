package com.example.template.block.menu;

import com.example.template.ModMenuTypes;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class ForgingTableMenu extends AbstractContainerMenu {
    public ForgingTableMenu(int windowId, Inventory inv, FriendlyByteBuf data) {
        super(ModMenuTypes.FORGING_TABLE_MENU.get(), windowId);
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }
}
