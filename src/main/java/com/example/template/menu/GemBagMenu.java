/*
 * Opens a gem bag item as a 54-slot menu whose contents live in the bag stack's own tag. The
 * constructor fills the container from the bag's "Items" list, and every change the container
 * reports rewrites that list through save, so the stack itself is the only store. The player's
 * main inventory and hotbar sit below the gem grid.
 */
package com.example.template.menu;

import com.example.template.ModMenuTypes;
import com.example.template.item.GemBagItem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class GemBagMenu extends AbstractContainerMenu {
    private final ItemStack bag;
    /**
     * Reports 99 as the per-slot limit, matching the gem slots' own limit, and saves on every
     * change.
     */
    private final SimpleContainer gems = new SimpleContainer(54) {
        @Override
        public int m_6893_() {
            return 99;
        }

        @Override
        public void m_6596_() {
            save();
        }
    };

    public GemBagMenu(int windowId, Inventory inv, ItemStack bag) {
        super(ModMenuTypes.GEM_BAG_MENU.get(), windowId);
        // Must be set before loading, because placing the loaded stacks raises change notices that
        // save into bag.
        this.bag = bag;
        // The bag's "Items" in GemBagItem's format: Slot byte, Count int up to 99.
        CompoundTag tag = bag.m_41783_();
        ListTag items = tag == null ? new ListTag() : tag.m_128437_("Items", 10);
        for (int i = 0; i < items.size(); i++) gems.m_6836_(items.m_128728_(i).m_128445_("Slot"), ItemStack.m_41712_(items.m_128728_(i)));
        for (int i = 0; i < 54; i++) {
            // Six rows of nine; for example, slot 10 is column 1, row 1, at (26, 36).
            m_38897_(new Slot(gems, i, 8 + i % 9 * 18, 18 + i / 9 * 18) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return GemBagItem.isGem(stack);
                }

                @Override
                public int m_5866_(ItemStack stack) {
                    return 99;
                }
            });
        }
        for (int i = 0; i < 27; i++) m_38897_(new Slot(inv, i + 9, 8 + i % 9 * 18, 140 + i / 9 * 18));
        // The open bag's own slot cannot be picked up, so the bag saved to stays where it is.
        for (int i = 0; i < 9; i++) m_38897_(new Slot(inv, i, 8 + i * 18, 198) {
            @Override
            public boolean m_8010_(Player player) {
                return m_7993_() != bag;
            }
        });
    }

    private void save() {
        ListTag items = new ListTag();
        for (int i = 0; i < 54; i++) {
            ItemStack stack = gems.m_8020_(i);
            // Empty slots are left out; each kept stack records its index in Slot, which the
            // constructor reads back.
            if (stack.m_41619_()) continue;
            CompoundTag slot = stack.m_41739_(new CompoundTag());
            slot.m_128344_("Slot", (byte) i);
            slot.m_128405_("Count", stack.m_41613_());
            items.add(slot);
        }
        // Replaces the whole list on each save, so removed gems drop out of the tag.
        bag.m_41784_().m_128365_("Items", items);
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Returns the empty stack, so shift-clicking moves nothing.
        return ItemStack.f_41583_;
    }
}
