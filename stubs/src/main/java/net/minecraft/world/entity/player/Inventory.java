// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** Slots 0-35 main (0-8 hotbar), 36-39 armor (feet to head), 40 offhand. */
public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player p) { f_35978_ = p; }

    public ItemStack m_36056_() { return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }
    public int m_36050_() { for (int i = 0; i < 36; i++) if (f_35974_.get(i).m_41619_()) return i; return -1; }
    private boolean fits(ItemStack have, ItemStack s) {
        return !have.m_41619_() && ItemStack.m_150942_(have, s) && have.m_41753_() && have.m_41613_() < Math.min(have.m_41741_(), m_6893_());
    }
    public int m_36062_(ItemStack s) {
        if (fits(m_36056_(), s)) return f_35977_;
        if (fits(f_35976_.get(0), s)) return 40;
        for (int i = 0; i < 36; i++) if (fits(f_35974_.get(i), s)) return i;
        return -1;
    }
    /** Adds the stack to existing stacks and free slots; what does not fit stays in the stack. */
    public boolean m_36054_(ItemStack s) { return m_36040_(-1, s); }
    public boolean m_36040_(int slot, ItemStack s) {
        if (s.m_41619_()) return false;
        if (slot == -1 && s.m_41768_()) { slot = m_36050_(); if (slot < 0) return false; }
        // An explicit slot takes a copy of the whole stack, damaged or not, and replaces what was
        // there; the game does this only for damaged stacks and otherwise merges into that slot.
        if (slot >= 0) { m_6836_(slot, s.m_41777_()); s.m_41764_(0); return true; }
        int before;
        do {
            before = s.m_41613_();
            int i = m_36062_(s);
            if (i < 0) i = m_36050_();
            if (i < 0) break;
            ItemStack have = m_8020_(i);
            if (have.m_41619_()) { ItemStack c = s.m_41777_(); c.m_41764_(Math.min(s.m_41613_(), Math.min(s.m_41741_(), m_6893_()))); m_6836_(i, c); s.m_41774_(c.m_41613_()); }
            else { int n = Math.min(s.m_41613_(), Math.min(have.m_41741_(), m_6893_()) - have.m_41613_()); have.m_41769_(n); s.m_41774_(n); }
        } while (!s.m_41619_() && s.m_41613_() < before);
        // There is no creative rule here; the game empties the stack and returns true when nothing
        // fit and the player has instabuild.
        return s.m_41619_() || s.m_41613_() < before;
    }
    public float m_36020_(BlockState state) { return m_36056_().m_41691_(state); }
    public int m_18947_(Item item) {
        int n = 0;
        for (int i = 0; i < m_6643_(); i++) if (m_8020_(i).m_150930_(item)) n += m_8020_(i).m_41613_();
        return n;
    }

    private NonNullList<ItemStack> part(int[] slot) {
        for (NonNullList<ItemStack> l : compartments) { if (slot[0] < l.size()) return l; slot[0] -= l.size(); }
        return null;
    }
    public int m_6643_() { return 41; }
    public boolean m_7983_() { for (NonNullList<ItemStack> l : compartments) for (ItemStack s : l) if (!s.m_41619_()) return false; return true; }
    public ItemStack m_8020_(int slot) { int[] i = {slot}; NonNullList<ItemStack> l = part(i); return l == null ? ItemStack.f_41583_ : l.get(i[0]); }
    public ItemStack m_7407_(int slot, int count) {
        ItemStack s = m_8020_(slot);
        return s.m_41619_() ? ItemStack.f_41583_ : s.m_41620_(count);
    }
    public ItemStack m_8016_(int slot) { ItemStack s = m_8020_(slot); m_6836_(slot, ItemStack.f_41583_); return s; }
    public void m_6836_(int slot, ItemStack s) { int[] i = {slot}; NonNullList<ItemStack> l = part(i); if (l != null) l.set(i[0], s); }
    /**
     * Empty here; the game counts each change.
     */
    public void m_6596_() {}
    /**
     * Ignores the argument; the game also refuses a player farther than 8 blocks from the owner.
     */
    public boolean m_6542_(Player p) { return !f_35978_.m_213877_(); }
    public void m_6211_() { for (NonNullList<ItemStack> l : compartments) l.clear(); }
    public void m_36006_(Inventory o) { for (int i = 0; i < m_6643_(); i++) m_6836_(i, o.m_8020_(i)); f_35977_ = o.f_35977_; }

    public ListTag m_36026_(ListTag l) {
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack s = m_8020_(i);
            if (s.m_41619_()) continue;
            CompoundTag t = new CompoundTag();
            t.m_128344_("Slot", (byte) (i < 36 ? i : i < 40 ? i - 36 + 100 : 150));
            l.add(s.m_41739_(t));
        }
        return l;
    }
    public void m_36035_(ListTag l) {
        m_6211_();
        for (int i = 0; i < l.size(); i++) {
            CompoundTag t = l.m_128728_(i);
            int slot = t.m_128445_("Slot") & 255;
            ItemStack s = ItemStack.m_41712_(t);
            if (s.m_41619_()) continue;
            if (slot < 36) f_35974_.set(slot, s); else if (slot >= 100 && slot < 104) f_35975_.set(slot - 100, s); else if (slot == 150) f_35976_.set(0, s);
        }
    }
}
