/*
 * Adds extra hit behaviour to snowballs that carry the "TemplateMod_BossAxe" tag. On an entity
 * hit, a living target takes the damage stored under "AxeDamage" in the projectile's persistent
 * data. On any hit, the server side spawns a lightning bolt and damages nearby players. Both
 * injections run at HEAD, so they act before the snowball's own hit handling. Snowballs without
 * the tag are left unchanged.
 */
package com.example.template.mixin;

import com.example.template.extension.EntityExtension;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Snowball.class)
public abstract class MixinSnowball {

    @Inject(method = "onHitEntity", at = @At("HEAD"))
    private void onHitEntity(EntityHitResult result, CallbackInfo ci) {
        // The cast goes through Object because the mixin class is not a Snowball subtype at
        // compile time, while at runtime this is the Snowball being mixed into.
        Snowball snowball = (Snowball) (Object) this;
        if (snowball.m_19880_().contains("TemplateMod_BossAxe")) {
            if (result.m_82443_() instanceof LivingEntity target) {
                // 读取存放在飞射物上的伤害值
                EntityExtension ext = (EntityExtension) snowball;
                double damage = ext.getPersistentData().m_128459_("AxeDamage");
                
                // A stored value of 0 or below skips the extra hit entirely.
                if (damage > 0) {
                    // 以飞射物作为伤害来源造成伤害
                    target.m_6469_(snowball.m_269291_().m_269390_(snowball, snowball.m_19749_()), (float) damage);
                }
            }
        }
    }

    @Inject(method = "onHit", at = @At("HEAD"))
    private void onHit(HitResult result, CallbackInfo ci) {
        Snowball snowball = (Snowball) (Object) this;
        if (snowball.m_19880_().contains("TemplateMod_BossAxe")) {
            if (!snowball.m_9236_().f_46443_) {
                // 召唤闪电（仅视觉效果）
                LightningBolt lightning = EntityType.f_20465_.m_20615_(snowball.m_9236_());
                // If the factory returns null, neither the bolt nor the area damage happens.
                if (lightning != null) {
                    lightning.m_20219_(snowball.m_20182_());
                    lightning.m_20874_(true);
                    snowball.m_9236_().m_7967_(lightning);
                    
                    // 对 3 格内的玩家造成最大生命值 10% 的闪电伤害
                    snowball.m_9236_().m_45976_(Player.class, snowball.m_20191_().m_82400_(3.0))
                        .forEach(p -> {
                            // The damage is a share of each player's own m_21233_, so a value of
                            // 20 gives 2.0. No player in the box grown by 3.0 is excluded.
                            float lightningDamage = p.m_21233_() * 0.10f;
                            p.m_6469_(snowball.m_9236_().m_269111_().m_269548_(), lightningDamage);
                        });
                }
            }
        }
    }
}
