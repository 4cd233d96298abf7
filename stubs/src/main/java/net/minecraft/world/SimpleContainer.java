// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final int size;
    public final NonNullList<ItemStack> f_19147_;

    public SimpleContainer(int size) { this.size = size; this.f_19147_ = NonNullList.m_122780_(size, ItemStack.f_41583_); }

    public SimpleContainer(ItemStack... stacks) { this.size = stacks.length; this.f_19147_ = NonNullList.m_122783_(ItemStack.f_41583_, stacks); }

    public int m_6643_() { return size; }
    public boolean m_7983_() { return f_19147_.stream().allMatch(ItemStack::m_41619_); }
    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < size ? f_19147_.get(slot) : ItemStack.f_41583_; }

    public ItemStack m_7407_(int slot, int count) {
        ItemStack s = ContainerHelper.m_18969_(f_19147_, slot, count);
        if (!s.m_41619_()) m_6596_();
        return s;
    }

    public ItemStack m_8016_(int slot) { return ContainerHelper.m_18966_(f_19147_, slot); }

    public void m_6836_(int slot, ItemStack stack) {
        f_19147_.set(slot, stack);
        if (!stack.m_41619_() && stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        m_6596_();
    }

    /**
     * Empty in this stub, whereas the game's simple container notifies its listeners here.
     */
    public void m_6596_() {}
    public boolean m_6542_(Player player) { return true; }
    public void m_6211_() { for (int i = 0; i < size; i++) f_19147_.set(i, ItemStack.f_41583_); m_6596_(); }
}
