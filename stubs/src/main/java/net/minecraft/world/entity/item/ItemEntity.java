// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int age, pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) { this(EntityType.f_20461_, level); m_6034_(x, y, z); item = stack; }
    public void m_32010_(int d) { pickupDelay = d; }
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        // Age always rises here; in the game an age of -32768 stops it, so the item never
        // despawns.
        if (item.m_41619_() || ++age >= 6000) { m_146870_(); return; }
        // Pickup runs inside the item's own tick here; the game leaves it to the player's touch.
        if (pickupDelay == 0)
            for (Player p : m_9236_().m_45976_(Player.class, m_20191_().m_82377_(1.0, 0.5, 1.0))) {
                p.m_150109_().m_36054_(item);
                if (item.m_41619_()) { m_146870_(); break; }
            }
    }
    public net.minecraft.network.chat.Component m_7755_() { return item.m_41619_() ? super.m_7755_() : item.m_41786_(); }
    protected void m_8097_() {}
    protected void m_7378_(CompoundTag t) { item = ItemStack.m_41712_(t.m_128469_("Item")); age = t.m_128448_("Age"); pickupDelay = t.m_128448_("PickupDelay"); }
    protected void m_7380_(CompoundTag t) { t.m_128365_("Item", item.m_41739_(new CompoundTag())); t.m_128376_("Age", (short) age); t.m_128376_("PickupDelay", (short) pickupDelay); }
}
