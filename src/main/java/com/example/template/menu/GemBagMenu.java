package com.example.template.menu;

import com.example.template.ModMenuTypes;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class GemBagMenu extends AbstractContainerMenu {
    public GemBagMenu(int windowId, Inventory inv, ItemStack bag) {
        super(ModMenuTypes.GEM_BAG_MENU.get(), windowId);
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
