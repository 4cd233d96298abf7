// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Speeds up along its direction without gravity; the first living entity it meets takes 6 (no explosion), a hit ends it. */
public class LargeFireball extends Projectile {
    private Vec3 power = Vec3.f_82478_;

    public LargeFireball(EntityType<? extends LargeFireball> type, Level level) { super(type, level); }
    public LargeFireball(Level level, LivingEntity shooter, double x, double y, double z, int explosionPower) {
        this(EntityType.f_20463_, level);
        m_5602_(shooter);
        m_6034_(shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_());
        power = new Vec3(x, y, z).m_82541_().m_82490_(0.1);
    }
    public void m_8119_() {
        super.m_8119_();
        if (m_213877_()) return;
        Vec3 v = m_20184_();
        HitResult hit = m_9236_().f_46443_ ? null : hitOnMove(v);
        if (hit != null) {
            m_6532_(hit);
            m_146870_();
            return;
        }
        m_146884_(m_20182_().m_82549_(v));
        m_20256_(v.m_82549_(power).m_82490_(0.95));
    }
    protected void m_5790_(EntityHitResult r) {
        r.m_82443_().m_6469_(m_269291_().m_269079_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("fireball")), this, m_19749_()), 6.0F);
    }
}
