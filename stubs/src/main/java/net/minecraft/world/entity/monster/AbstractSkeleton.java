// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractSkeleton extends Monster implements RangedAttackMob {
    protected AbstractSkeleton(EntityType<? extends AbstractSkeleton> type, Level level) { super(type, level); }

    /** Shoots an arrow at the target as the game does (normal difficulty spread). */
    public void m_6504_(LivingEntity target, float power) {
        AbstractArrow arrow = m_7932_(ItemStack.f_41583_, power);
        double dx = target.m_20185_() - m_20185_(), dy = target.m_20227_(0.3333333333333333) - arrow.m_20186_(), dz = target.m_20189_() - m_20189_();
        arrow.m_6686_(dx, dy + Math.sqrt(dx * dx + dz * dz) * 0.2F, dz, 1.6F, 6.0F);
        m_9236_().m_7967_(arrow);
    }
    protected AbstractArrow m_7932_(ItemStack projectile, float power) {
        Arrow a = new Arrow(m_9236_(), this);
        a.m_36781_(power * 2.0F + 0.22);
        return a;
    }
}
