// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public void m_5602_(Entity owner) { if (owner != null) { ownerUUID = owner.m_20148_(); cachedOwner = owner; } }
    public Entity m_19749_() {
        if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
        if (ownerUUID != null && m_9236_() instanceof ServerLevel sl) return cachedOwner = sl.m_8791_(ownerUUID);
        return null;
    }
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        double s = 0.0172275 * inaccuracy;
        Vec3 v = new Vec3(x, y, z).m_82541_().m_82520_(tri(s), tri(s), tri(s)).m_82490_(velocity);
        m_20256_(v);
        m_146922_((float) Math.toDegrees(Math.atan2(v.f_82479_, v.f_82481_)));
        m_146926_((float) Math.toDegrees(Math.atan2(v.f_82480_, Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_))));
    }
    private double tri(double d) { return d * (f_19796_.m_188501_() - f_19796_.m_188501_()); }
    /**
     * Only living entities can be hit here, and the owner never can; the game allows other
     * entities as well, and it lets a projectile hit its owner once it has left the owner.
     */
    protected boolean m_5603_(Entity e) { return e instanceof LivingEntity && e.m_6084_() && e != m_19749_(); }

    /** Plain hit test along the move from this tick's position: the first living entity or non-air block met. */
    protected HitResult hitOnMove(Vec3 move) {
        Vec3 from = m_20182_();
        var near = m_9236_().m_6249_(this, m_20191_().m_82369_(move).m_82400_(1.0), this::m_5603_);
        // This stub samples eight points along the move and counts any non-air block as a full
        // cube hit on its UP face, where the game ray-traces block shapes and reports the face
        // struck.
        for (int i = 1; i <= 8; i++) {
            Vec3 p = from.m_82549_(move.m_82490_(i / 8.0));
            for (Entity e : near) if (e.m_20191_().m_82400_(0.3).m_82390_(p)) return new EntityHitResult(e);
            BlockPos b = BlockPos.m_274561_(p.f_82479_, p.f_82480_, p.f_82481_);
            if (!m_9236_().m_8055_(b).m_60795_()) return new BlockHitResult(p, Direction.UP, b, false);
        }
        return null;
    }
    protected void m_6532_(HitResult r) {
        if (r.m_6662_() == HitResult.Type.ENTITY) m_5790_((EntityHitResult) r);
        else if (r.m_6662_() == HitResult.Type.BLOCK) m_8060_((BlockHitResult) r);
    }
    protected void m_5790_(EntityHitResult r) {}
    protected void m_8060_(BlockHitResult r) {}

    protected void m_8097_() {}
    protected void m_7380_(CompoundTag t) { if (ownerUUID != null) t.m_128362_("Owner", ownerUUID); }
    protected void m_7378_(CompoundTag t) { if (t.m_128403_("Owner")) ownerUUID = t.m_128342_("Owner"); }
}
