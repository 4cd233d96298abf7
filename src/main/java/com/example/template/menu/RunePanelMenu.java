/*
 * Shows a ten-slot panel of jade tablets above the player's inventory and stores the panel in the
 * player's persistent data rather than in an item. Contents load by list position from
 * "RunePanel"/"Items" when the menu is built. Every change rewrites that compound through save, so
 * list position and slot index must stay aligned.
 */
package com.example.template.menu;

import com.example.template.ModItems;
import com.example.template.ModMenuTypes;
import com.example.template.extension.PlayerExtension;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class RunePanelMenu extends AbstractContainerMenu {
    /** Slot names as the tablets' tooltips give them; "RunePanel" lists the slots in this order. */
    public static final String[] SLOT_NAMES = {"敏捷", "", "", "", "天运", "磐石", "", "", "", "天灾"};

    private final Player player;
    private final SimpleContainer panel = new SimpleContainer(SLOT_NAMES.length) {
        @Override
        public void m_6596_() {
            save();
        }
    };

    public RunePanelMenu(int windowId, Inventory inv) {
        super(ModMenuTypes.RUNE_PANEL_MENU.get(), windowId);
        this.player = inv.f_35978_;
        // A missing compound or list gives an empty list and leaves every slot empty; entries past
        // the tenth are ignored.
        ListTag items = data().m_128469_("RunePanel").m_128437_("Items", 10);
        for (int i = 0; i < items.size() && i < SLOT_NAMES.length; i++) panel.m_6836_(i, ItemStack.m_41712_(items.m_128728_(i)));
        for (int i = 0; i < SLOT_NAMES.length; i++) {
            int index = i;
            // Two rows of five, 26 pixels apart; for example, slot 7 sits at (80, 52).
            m_38897_(new Slot(panel, i, 44 + i % 5 * 18, 26 + i / 5 * 26) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    // A tablet whose tooltip limits it to a slot goes only there.
                    int only = stack.m_150930_(ModItems.YUBAN9.get()) ? 0 : stack.m_150930_(ModItems.YUBAN10.get()) ? 5
                            : stack.m_150930_(ModItems.YUBAN11.get()) ? 4 : index;
                    // YUBAN9 fits only slot 0, YUBAN10 only slot 5 and YUBAN11 only slot 4; other
                    // items may go in any slot. Every item, these included, also needs a registry
                    // path ending in _jade_tablet. Example: YUBAN10 offered to slot 0 yields only
                    // 5, so it is refused.
                    return only == index && BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).m_135815_().endsWith("_jade_tablet");
                }

                @Override
                public int m_6641_() {
                    // One tablet per slot.
                    return 1;
                }
            });
        }
        for (int i = 0; i < 27; i++) m_38897_(new Slot(inv, i + 9, 8 + i % 9 * 18, 84 + i / 9 * 18));
        for (int i = 0; i < 9; i++) m_38897_(new Slot(inv, i, 8 + i * 18, 142));
    }

    private CompoundTag data() {
        return ((PlayerExtension) player).getPersistentData();
    }

    private void save() {
        ListTag items = new ListTag();
        // Empty slots are written too, which keeps each entry at its slot's position for the
        // positional load.
        for (int i = 0; i < SLOT_NAMES.length; i++) items.add(panel.m_8020_(i).m_41739_(new CompoundTag()));
        CompoundTag rune = new CompoundTag();
        rune.m_128365_("Items", items);
        data().m_128365_("RunePanel", rune);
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
