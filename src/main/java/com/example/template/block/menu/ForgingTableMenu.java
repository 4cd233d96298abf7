/*
 * Menu for the forging table. The server passes the block entity as the container, while the
 * client passes a new four-slot container plus the position read from the opening packet. The
 * position stays in pos so the screen can name the table in its action packet.
 */
package com.example.template.block.menu;

import com.example.template.ModMenuTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ForgingTableMenu extends AbstractContainerMenu {
    public final BlockPos pos;

    public ForgingTableMenu(int windowId, Inventory inv, FriendlyByteBuf data) {
        // On the client the slots sit on a fresh four-slot container that the menu's syncing
        // fills. The position is read from the buffer ForgingTableBlock wrote.
        this(windowId, inv, new SimpleContainer(4), data.m_130135_());
    }

    /**
     * The four table slots come first, so their menu indexes are the table's own: 0 target, 1
     * stone, 2 lucky and 3 output. The player's inventory follows, hotbar last.
     */
    public ForgingTableMenu(int windowId, Inventory inv, Container table, BlockPos pos) {
        super(ModMenuTypes.FORGING_TABLE_MENU.get(), windowId);
        this.pos = pos;
        // Input slots 0 to 2 sit in one row, 24 pixels apart.
        for (int i = 0; i < 3; i++) m_38897_(new Slot(table, i, 26 + i * 24, 35));
        m_38897_(new Slot(table, 3, 134, 35) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                // The output slot refuses any stack placed by hand.
                return false;
            }
        });
        // Menu entry i maps to inventory slot (i + 9) % 36. Entries 0 to 26 give main slots 9 to
        // 35 in three rows from y 84. Entries 27 to 35 give hotbar slots 0 to 8 at y 142.
        for (int i = 0; i < 36; i++) m_38897_(new Slot(inv, (i + 9) % 36, 8 + i % 9 * 18, i < 27 ? 84 + i / 9 * 18 : 142));
    }

    @Override
    public boolean m_6875_(Player player) {
        // The menu stays valid regardless of the player's distance.
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Shift-click moves nothing and always returns the empty stack.
        return ItemStack.f_41583_;
    }
}
