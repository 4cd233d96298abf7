// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class AreaEffectCloud extends Entity {
    private float radius = 3.0F;
    private int duration = 600, waitTime = 20;

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) { super(type, level); }
    public AreaEffectCloud(Level level, double x, double y, double z) { this(EntityType.f_20476_, level); m_6034_(x, y, z); }
    public int m_19748_() { return duration; }
    public float m_20205_() { return radius * 2.0F; }
    /**
     * Only removes the cloud after its wait and duration; the game also shrinks it and applies its
     * effects.
     */
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_ && f_19797_ >= waitTime + duration) m_146870_();
    }
    protected void m_8097_() {}
    protected void m_7378_(CompoundTag t) { duration = t.m_128451_("Duration"); waitTime = t.m_128451_("WaitTime"); radius = t.m_128457_("Radius"); }
    protected void m_7380_(CompoundTag t) { t.m_128405_("Duration", duration); t.m_128405_("WaitTime", waitTime); t.m_128350_("Radius", radius); }
}
