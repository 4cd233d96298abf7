/*
 * Adds two rules to the ranged attacks of skeletons tagged TemplateMod_Boss1001, using flags in
 * the skeleton's persistent data. The first is a chance of one extra nested shot that scales with
 * TemplateMod_Boss1001_ShotSpeedBoost. The second cancels the shot below 30% health unless burst
 * or extra shots are allowed.
 */
package com.example.template.mixin;

import com.example.template.extension.EntityExtension;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.AbstractSkeleton;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractSkeleton.class)
public abstract class MixinAbstractSkeleton {

    @Unique
    private boolean templateMod$isManualShot = false;

    @Inject(method = "performRangedAttack", at = @At("HEAD"), cancellable = true)
    private void onPerformRangedAttack(LivingEntity target, float pullProgress, CallbackInfo ci) {
        AbstractSkeleton skeleton = (AbstractSkeleton)(Object)this;
        
        // 仅处理 Boss 1001
        if (skeleton.m_19880_().contains("TemplateMod_Boss1001")) {
            CompoundTag data = ((EntityExtension)skeleton).getPersistentData();

            // 1. 弹射速度提升带来的额外攻击
            int boost = data.m_128451_("TemplateMod_Boss1001_ShotSpeedBoost");
            if (boost > 0) {
                // 每次射击有 boost * 10% 的几率触发一次额外的 performRangedAttack
                float extraShotChance = boost * 0.1f;
                // With boost 3 the threshold is 0.3. The IsExtraShot flag, set around the nested
                // call, keeps that call from rolling again and exempts it from the low-health
                // cancel below.
                if (skeleton.m_217043_().m_188501_() < extraShotChance && !data.m_128471_("TemplateMod_IsExtraShot")) {
                    data.m_128379_("TemplateMod_IsExtraShot", true);
                    skeleton.m_6504_(target, pullProgress);
                    data.m_128379_("TemplateMod_IsExtraShot", false);
                }
            }

            // 2. 血量低于 30% 时不能放弹幕 (AI 逻辑)
            if (skeleton.m_21223_() < skeleton.m_21233_() * 0.3f) {
                // 允许连发或正在进行额外射击时不阻止
                if (!data.m_128471_("TemplateMod_AllowBurstShot") && !data.m_128471_("TemplateMod_IsExtraShot")) {
                    // With a maximum of 100, 29 health cancels and 30 does not. The extra shot
                    // above has already fired by then, so at low health it can still go off while
                    // the main shot is dropped.
                    ci.cancel();
                }
            }
        }
    }
}
