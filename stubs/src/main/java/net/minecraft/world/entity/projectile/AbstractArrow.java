// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    protected boolean f_36703_;
    private int life;
    private double baseDamage = 2.0;
    public Pickup f_36705_ = Pickup.DISALLOWED;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level) { this(type, level); m_6034_(x, y, z); }
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_(), level);
        m_5602_(shooter);
    }

    public void m_5602_(Entity owner) {
        super.m_5602_(owner);
        if (owner instanceof Player p) f_36705_ = p.m_150110_().f_35937_ ? Pickup.CREATIVE_ONLY : Pickup.ALLOWED;
    }
    public void m_36781_(double d) { baseDamage = d; }
    public void m_36790_(boolean b) { f_19794_ = b; }
    protected abstract ItemStack m_7941_();

    public void m_8119_() {
        super.m_8119_();
        if (m_213877_()) return;
        // In this stub an arrow in the ground stays there even if the block it sits in changes,
        // unlike the game, which sets it falling again.
        if (f_36703_) { if (!m_9236_().f_46443_ && ++life >= 1200) m_146870_(); return; }
        Vec3 v = m_20184_();
        HitResult hit = m_9236_().f_46443_ || f_19794_ ? null : hitOnMove(v);
        if (hit != null) { m_6532_(hit); v = m_20184_(); }
        if (m_213877_() || f_36703_) return;
        m_146884_(m_20182_().m_82549_(v));
        // Drag is 0.99 here even in water, where the game slows arrows by 0.6 instead.
        m_20256_(v.m_82490_(0.99).m_82520_(0, f_19794_ ? 0 : -0.05, 0));
    }
    protected void m_5790_(EntityHitResult r) {
        super.m_5790_(r);
        Entity e = r.m_82443_();
        // The random extra damage the game adds for a critical arrow is left out here.
        int dmg = (int) Math.ceil(Math.max(0, Math.min(m_20184_().m_82553_() * baseDamage, Integer.MAX_VALUE)));
        Entity owner = m_19749_();
        DamageSource ds = m_269291_().m_269418_(this, owner == null ? this : owner);
        int fire = e.m_20094_();
        if (m_6060_()) e.m_20254_(5);
        if (e.m_6469_(ds, (float) dmg)) { m_146870_(); } else {
            e.m_7311_(fire);
            m_20256_(m_20184_().m_82490_(-0.1));
            m_146922_(m_146908_() + 180.0F);
            if (!m_9236_().f_46443_ && m_20184_().m_82556_() < 1.0E-7) {
                if (f_36705_ == Pickup.ALLOWED) m_5552_(m_7941_(), 0.1F);
                m_146870_();
            }
        }
    }
    protected void m_8060_(BlockHitResult r) {
        super.m_8060_(r);
        m_146884_(r.m_82450_());
        m_20256_(Vec3.f_82478_);
        f_36703_ = true;
    }
    protected void m_7380_(CompoundTag t) { super.m_7380_(t); t.m_128379_("inGround", f_36703_); t.m_128347_("damage", baseDamage); t.m_128344_("pickup", (byte) f_36705_.ordinal()); }
    protected void m_7378_(CompoundTag t) {
        super.m_7378_(t);
        f_36703_ = t.m_128471_("inGround"); if (t.m_128425_("damage", 99)) baseDamage = t.m_128459_("damage");
        f_36705_ = Pickup.values()[Math.min(2, t.m_128445_("pickup") & 3)];
    }

    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }
}
