/*
 * Keeps the forging table's items in a fixed list of four stacks and exposes them as a Container,
 * so menus read and write the table directly. set and the counted remove call m_6596_, while the
 * whole-slot removal and clear do not. The list is written to and read from the block's NBT.
 */
package com.example.template.block.entity;

import com.example.template.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The forging table's four slots: 0 target, 1 stone, 2 lucky and 3 output. Menu slots are built on
 * this container itself, so processForgingAction can find them by container and index.
 */
public class ForgingTableBlockEntity extends BlockEntity implements Container {
    /**
     * The size is fixed at four, and empty slots hold the empty stack instead of null.
     */
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(4, ItemStack.f_41583_);

    public ForgingTableBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FORGING_TABLE.get(), pos, state);
    }

    @Override
    public int m_6643_() {
        return items.size();
    }

    @Override
    public boolean m_7983_() {
        for (ItemStack stack : items) {
            // Any non-empty slot makes the table count as non-empty.
            if (!stack.m_41619_()) return false;
        }
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack m_7407_(int slot, int count) {
        // Splits up to count from the slot, and calls m_6596_ only when something was actually
        // taken.
        ItemStack taken = ContainerHelper.m_18969_(items, slot, count);
        if (!taken.m_41619_()) m_6596_();
        return taken;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        // Takes the whole stack without calling m_6596_.
        return ContainerHelper.m_18966_(items, slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        m_6596_();
    }

    @Override
    public boolean m_6542_(Player player) {
        // Uses Container's standard player distance check against this block entity.
        return Container.m_272074_(this, player);
    }

    @Override
    public void m_6211_() {
        items.clear();
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // The list is cleared first, so slots absent from the tag end up empty instead of keeping
        // old stacks.
        items.clear();
        ContainerHelper.m_18980_(tag, items);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Writes every non-empty slot with its index, which the load above matches back by slot.
        ContainerHelper.m_18973_(tag, items);
    }
}
