/*
 * Gives arrows owned by entities tagged TemplateMod_Boss1001 one of four elemental effects, keyed
 * by an int in the arrow's persistent data. setOwner copies the owner's queued type onto the
 * arrow. Both hit hooks run handleElementalEffect at their end, and tick draws a trail and drives
 * the gravity pull. Types 1 to 3 fire once and clear the key. Type 4 stores a centre and a 60-tick
 * countdown that tick consumes, and it keeps the key so the redirected discard spares the arrow
 * until the pull ends.
 */
package com.example.template.mixin;

import com.example.template.extension.EntityExtension;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractArrow.class)
public abstract class MixinAbstractArrow {

    @Shadow public abstract void m_5602_(Entity pOwner);

    @Inject(method = "setOwner", at = @At("TAIL"))
    private void onSetOwner(Entity pOwner, CallbackInfo ci) {
        // Only a tagged owner hands its queued type to the arrow; the owner's
        // TemplateMod_NextElementalArrow value is read but not cleared here.
        if (pOwner instanceof LivingEntity le && le.m_19880_().contains("TemplateMod_Boss1001")) {
            CompoundTag ownerData = ((EntityExtension)le).getPersistentData();
            int type = ownerData.m_128451_("TemplateMod_NextElementalArrow");
            if (type > 0) {
                ((EntityExtension)this).getPersistentData().m_128405_("TemplateMod_ElementalArrow", type);
            }
        }
    }

    @Inject(method = "onHitEntity", at = @At("TAIL"))
    private void onHitEntity(EntityHitResult pResult, CallbackInfo ci) {
        handleElementalEffect();
    }

    /**
     * A gravity arrow that hits an entity is parked where it is instead of discarded: no motion
     * and no physics, so it hits nothing more and onTick discards it when the pull ends.
     */
    @Redirect(method = "onHitEntity", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/projectile/AbstractArrow;discard()V"))
    private void onHitEntityDiscard(AbstractArrow arrow) {
        // The key still holds 4 at this point because setOwner wrote it, and handleElementalEffect
        // only runs later, at the end of onHitEntity.
        if (((EntityExtension)arrow).getPersistentData().m_128451_("TemplateMod_ElementalArrow") == 4) {
            arrow.m_20256_(Vec3.f_82478_);
            arrow.m_36790_(true);
        } else {
            arrow.m_146870_();
        }
    }

    @Inject(method = "onHitBlock", at = @At("TAIL"))
    private void onHitBlock(BlockHitResult pResult, CallbackInfo ci) {
        handleElementalEffect();
    }

    private void handleElementalEffect() {
        AbstractArrow arrow = (AbstractArrow)(Object)this;
        // Returns on the client-side flag, so the ServerLevel cast below holds.
        if (arrow.m_9236_().f_46443_) return;
        CompoundTag data = ((EntityExtension)arrow).getPersistentData();
        int type = data.m_128451_("TemplateMod_ElementalArrow");
        if (type <= 0) return;

        ServerLevel level = (ServerLevel) arrow.m_9236_();
        Vec3 pos = arrow.m_20182_();

        switch (type) {
            case 1: // Fire
                // The box spans 4 × 3 × 4 blocks around the impact point, from one block below to
                // two above.
                level.m_45976_(LivingEntity.class, new AABB(pos.m_82520_(-2, -1, -2), pos.m_82520_(2, 2, 2)))
                    .forEach(le -> le.m_20254_(5));
                level.m_8767_(ParticleTypes.f_123744_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 20, 0.5, 0.5, 0.5, 0.05);
                level.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, SoundEvents.f_11874_, SoundSource.HOSTILE, 1.0f, 1.0f);
                break;
            case 2: // Lightning
                LightningBolt lightning = EntityType.f_20465_.m_20615_(level);
                if (lightning != null) {
                    lightning.m_20219_(pos);
                    level.m_7967_(lightning);
                    // Lightning and ice use a wider 6 × 4 × 6 box; the 5.0 damage is applied only
                    // when a bolt entity was created.
                    level.m_45976_(LivingEntity.class, new AABB(pos.m_82520_(-3, -1, -3), pos.m_82520_(3, 3, 3)))
                        .forEach(le -> {
                            le.m_6469_(level.m_269111_().m_269548_(), 5.0f);
                        });
                }
                break;
            case 3: // Ice
                level.m_45976_(LivingEntity.class, new AABB(pos.m_82520_(-3, -1, -3), pos.m_82520_(3, 3, 3)))
                    .forEach(le -> le.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 0)));
                level.m_8767_(ParticleTypes.f_123765_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 20, 0.5, 0.5, 0.5, 0.05);
                level.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, SoundEvents.f_12558_, SoundSource.HOSTILE, 1.0f, 1.0f);
                break;
            case 4: // Gravity
                // Because the key is kept, a further hit by the same gravity arrow lands here
                // again, resetting the countdown to 60 and moving the centre to the new position.
                data.m_128405_("TemplateMod_GravityTicks", 60);
                data.m_128347_("TemplateMod_GravityX", pos.f_82479_);
                data.m_128347_("TemplateMod_GravityY", pos.f_82480_);
                data.m_128347_("TemplateMod_GravityZ", pos.f_82481_);
                break;
        }
        
        // Clearing the key makes types 1 to 3 one-shot and stops their trail particles in tick.
        if (type != 4) { // For gravity, keep the type until it expires
            data.m_128473_("TemplateMod_ElementalArrow");
        }
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        AbstractArrow arrow = (AbstractArrow)(Object)this;
        if (arrow.m_9236_().f_46443_) return;
        CompoundTag data = ((EntityExtension)arrow).getPersistentData();
        
        int gravityTicks = data.m_128451_("TemplateMod_GravityTicks");
        // The countdown is decremented before pulling, so a start of 60 gives 60 ticks of pull,
        // with the stored value reading 60 down to 1.
        if (gravityTicks > 0) {
            data.m_128405_("TemplateMod_GravityTicks", gravityTicks - 1);
            double gx = data.m_128459_("TemplateMod_GravityX");
            double gy = data.m_128459_("TemplateMod_GravityY");
            double gz = data.m_128459_("TemplateMod_GravityZ");
            Vec3 gravityPos = new Vec3(gx, gy, gz);
            ServerLevel level = (ServerLevel) arrow.m_9236_();
            
            // Targets lie in a 6-block cube centred on the stored point, not on the arrow's
            // current position.
            List<LivingEntity> targets = level.m_45976_(LivingEntity.class, new AABB(gx - 3, gy - 3, gz - 3, gx + 3, gy + 3, gz + 3));
            for (LivingEntity le : targets) {
                if (le instanceof Player p && p.m_7500_()) continue;
                Vec3 dir = gravityPos.m_82546_(le.m_20182_());
                double dist = dir.m_82553_();
                // Entities within 0.1 of the centre are skipped, which also avoids normalising a
                // near-zero direction; every other target gets 0.2 added to its velocity toward
                // the centre each tick.
                if (dist > 0.1) {
                    Vec3 pull = dir.m_82541_().m_82490_(0.2);
                    le.m_20256_(le.m_20184_().m_82549_(pull));
                    le.f_19864_ = true;
                }
            }
            
            // Readings of 60, 55 and so on down to 5 each spawn a burst, 12 in all over one pull.
            if (gravityTicks % 5 == 0) {
                level.m_8767_(ParticleTypes.f_123760_, gx, gy, gz, 10, 0.5, 0.5, 0.5, 0.1);
            }
            
            // The arrow is removed on the tick that reads 1, which is the last pulling tick; the
            // counter has just been written as 0.
            if (gravityTicks == 1) {
                arrow.m_146870_();
            }
        }
        
        int type = data.m_128451_("TemplateMod_ElementalArrow");
        // Trail particles appear on every other value of f_19797_ and only while the type key
        // remains, so gravity arrows keep their trail until removal.
        if (type > 0 && arrow.m_9236_() instanceof ServerLevel sl && arrow.f_19797_ % 2 == 0) {
            switch (type) {
                case 1:
                    sl.m_8767_(ParticleTypes.f_123744_, arrow.m_20185_(), arrow.m_20186_(), arrow.m_20189_(), 1, 0, 0, 0, 0.02);
                    break;
                case 2:
                    sl.m_8767_(ParticleTypes.f_175830_, arrow.m_20185_(), arrow.m_20186_(), arrow.m_20189_(), 1, 0, 0, 0, 0.02);
                    break;
                case 3:
                    sl.m_8767_(ParticleTypes.f_123757_, arrow.m_20185_(), arrow.m_20186_(), arrow.m_20189_(), 1, 0, 0, 0, 0.02);
                    break;
                case 4:
                    sl.m_8767_(ParticleTypes.f_123760_, arrow.m_20185_(), arrow.m_20186_(), arrow.m_20189_(), 1, 0, 0, 0, 0.02);
                    break;
            }
        }
    }
}
