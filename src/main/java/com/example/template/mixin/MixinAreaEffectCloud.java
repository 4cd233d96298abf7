/*
 * Turns area-effect clouds tagged TemplateMod_GravityField into a delayed blast. At the end of a
 * tick where m_19748_ reports 1 or less, players in the cloud's box grown by 4.0 take the float
 * stored under ExplosionDamage. On the server, a particle burst and a sound also play at the
 * cloud.
 */
package com.example.template.mixin;

import com.example.template.extension.EntityExtension;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AreaEffectCloud.class)
public abstract class MixinAreaEffectCloud {

    @Inject(method = "tick", at = @At("TAIL"))
    private void onTickTail(CallbackInfo ci) {
        AreaEffectCloud cloud = (AreaEffectCloud) (Object) this;
        if (cloud.m_19880_().contains("TemplateMod_GravityField")) {
            if (cloud.m_19748_() <= 1) {
                // A cloud whose data lacks ExplosionDamage reads 0 here.
                float explosionDamage = ((EntityExtension)cloud).getPersistentData().m_128457_("ExplosionDamage");
                cloud.m_9236_().m_45976_(Player.class, cloud.m_20191_().m_82400_(4.0))
                     .forEach(p -> p.m_6469_(cloud.m_9236_().m_269111_().m_269036_(null, null), explosionDamage));
                     
                if (cloud.m_9236_() instanceof ServerLevel sl) {
                    sl.m_8767_(ParticleTypes.f_123812_, cloud.m_20185_(), cloud.m_20186_(), cloud.m_20189_(), 1, 0, 0, 0, 0);
                    sl.m_6263_(null, cloud.m_20185_(), cloud.m_20186_(), cloud.m_20189_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 1.5f, 0.8f);
                }
            }
        }
    }
}
