// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class Snowball extends ThrowableItemProjectile {
    public Snowball(EntityType<? extends Snowball> type, Level level) { super(type, level); }
    public Snowball(Level level, LivingEntity shooter) { super(EntityType.f_20477_, shooter, level); }
    protected void m_5790_(EntityHitResult r) {
        super.m_5790_(r);
        // Every target takes 0 here; the game gives blazes 3.
        r.m_82443_().m_6469_(m_269291_().m_269390_(this, m_19749_()), 0.0F);
    }
    protected void m_6532_(HitResult r) {
        super.m_6532_(r);
        if (!m_9236_().f_46443_) m_146870_();
    }
}
