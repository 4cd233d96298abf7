// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class ThrowableItemProjectile extends ThrowableProjectile {
    private ItemStack item = ItemStack.f_41583_;

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) { super(type, level); }
    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity shooter, Level level) { super(type, shooter, level); }
    /**
     * The item is kept in a field here rather than in synced entity data as in the game.
     */
    public void m_37446_(ItemStack s) { item = s.m_41777_(); item.m_41764_(1); }
    protected void m_7380_(CompoundTag t) { super.m_7380_(t); if (!item.m_41619_()) t.m_128365_("Item", item.m_41739_(new CompoundTag())); }
    protected void m_7378_(CompoundTag t) { super.m_7378_(t); item = ItemStack.m_41712_(t.m_128469_("Item")); }
}
