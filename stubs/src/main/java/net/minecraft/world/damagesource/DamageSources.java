// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;

public class DamageSources {
    /**
     * Each call builds a new source, whereas the game hands out one shared source for each fixed
     * type.
     */
    private static DamageSource s(ResourceKey<DamageType> k) { return new DamageSource(k); }
    public DamageSource m_269079_(ResourceKey<DamageType> k, Entity direct, Entity causing) { return new DamageSource(k, direct, causing); }
    public DamageSource m_269548_() { return s(DamageTypes.f_268450_); }
    public DamageSource m_269387_() { return s(DamageTypes.f_268468_); }
    public DamageSource m_269341_() { return s(DamageTypes.f_268724_); }
    public DamageSource m_269425_() { return s(DamageTypes.f_268433_); }
    public DamageSource m_287172_() { return s(DamageTypes.f_286979_); }
    public DamageSource m_269264_() { return s(DamageTypes.f_268515_); }
    public DamageSource m_269251_() { return s(DamageTypes.f_268526_); }
    public DamageSource m_269333_(LivingEntity mob) { return m_269079_(DamageTypes.f_268464_, mob, mob); }
    public DamageSource m_269075_(Player p) { return m_269079_(DamageTypes.f_268566_, p, p); }
    public DamageSource m_269418_(AbstractArrow arrow, Entity owner) { return m_269079_(DamageTypes.f_268739_, arrow, owner); }
    public DamageSource m_269390_(Entity direct, Entity owner) { return m_269079_(DamageTypes.f_268556_, direct, owner); }
    public DamageSource m_269374_(Entity e) { return m_269079_(DamageTypes.f_268524_, e, e); }
    public DamageSource m_269036_(Entity direct, Entity causing) {
        return m_269079_(causing != null && direct != null ? DamageTypes.f_268448_ : DamageTypes.f_268565_, direct, causing);
    }
}
