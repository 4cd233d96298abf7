// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class LightningBolt extends Entity {
    private int life = 2;
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }
    public void m_20874_(boolean b) { visualOnly = b; }
    /**
     * Unlike the game's bolt, this one makes no sound, fire or lightning-rod signal.
     */
    public void m_8119_() {
        super.m_8119_();
        if (--life < 0) { m_146870_(); return; }
        if (!visualOnly && m_9236_() instanceof ServerLevel sl)
            for (Entity e : sl.m_6249_(this, new AABB(m_20185_() - 3, m_20186_() - 3, m_20189_() - 3, m_20185_() + 3, m_20186_() + 9, m_20189_() + 3), Entity::m_6084_))
                e.m_8038_(sl, this);
    }
    protected void m_8097_() {}
    protected void m_7378_(CompoundTag t) {}
    protected void m_7380_(CompoundTag t) {}
}
