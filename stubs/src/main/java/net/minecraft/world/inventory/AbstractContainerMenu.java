// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    @Nullable private final MenuType<?> menuType;
    public final int f_38840_;
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) { this.menuType = menuType; this.f_38840_ = containerId; }

    public MenuType<?> m_6772_() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot m_38897_(Slot slot) { slot.f_40219_ = f_38839_.size(); f_38839_.add(slot); return slot; }
    public abstract boolean m_6875_(Player player);
    public abstract ItemStack m_7648_(Player player, int index);
    public ItemStack m_142621_() { return carried; }
    public void m_142503_(ItemStack stack) { carried = stack; }
    /**
     * Has an empty body here; the game sends changed slots and the carried stack to the menu's
     * listeners.
     */
    public void m_38946_() {}

    /** The menu closes: what the cursor holds goes back to the player. */
    public void m_6877_(Player player) {
        if (!carried.m_41619_()) {
            if (!player.m_150109_().m_36054_(carried)) player.m_36176_(carried, false);
            carried = ItemStack.f_41583_;
        }
    }

    /** A click on a slot: pick up / put down / swap with the cursor stack (button 0 all, 1 half or one), or a shift-click move. */
    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        if (type == ClickType.QUICK_MOVE) {
            if (slotId < 0 || slotId >= f_38839_.size() || !f_38839_.get(slotId).m_8010_(player)) return;
            for (ItemStack moved = m_7648_(player, slotId); !moved.m_41619_() && ItemStack.m_41656_(f_38839_.get(slotId).m_7993_(), moved); )
                moved = m_7648_(player, slotId);
            return;
        }
        // Only PICKUP and QUICK_MOVE do anything here; the game also handles the other click
        // types, drag-splitting and clicks outside the window, which drop the cursor stack.
        if (type != ClickType.PICKUP || button > 1 || slotId < 0 || slotId >= f_38839_.size()) return;
        Slot slot = f_38839_.get(slotId);
        ItemStack in = slot.m_7993_();
        if (in.m_41619_()) {
            if (!carried.m_41619_()) carried = slot.m_150656_(carried, button == 0 ? carried.m_41613_() : 1);
        } else if (slot.m_8010_(player)) {
            if (carried.m_41619_()) {
                ItemStack taken = slot.m_6201_(button == 0 ? in.m_41613_() : (in.m_41613_() + 1) / 2);
                carried = taken;
                slot.m_142406_(player, taken);
            } else if (slot.m_5857_(carried)) {
                if (ItemStack.m_150942_(in, carried)) carried = slot.m_150656_(carried, button == 0 ? carried.m_41613_() : 1);
                else if (carried.m_41613_() <= slot.m_5866_(carried)) { slot.m_269060_(carried); carried = in; }
            } else if (ItemStack.m_150942_(in, carried) && carried.m_41613_() + in.m_41613_() <= carried.m_41741_()) {
                carried.m_41769_(slot.m_6201_(in.m_41613_()).m_41613_());
            }
        }
        slot.m_6654_();
    }

    /** Moves the stack into the first fitting slots of [start, end): merging first, then empty slots. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
                ItemStack cur = slot.m_7993_();
                if (pass == 0 && !cur.m_41619_() && ItemStack.m_150942_(stack, cur)) {
                    int n = Math.min(stack.m_41613_(), slot.m_5866_(cur) - cur.m_41613_());
                    if (n > 0) { stack.m_41774_(n); cur.m_41769_(n); slot.m_6654_(); moved = true; }
                } else if (pass == 1 && cur.m_41619_() && slot.m_5857_(stack)) {
                    slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), slot.m_5866_(stack))));
                    moved = true;
                }
            }
        }
        return moved;
    }
}
