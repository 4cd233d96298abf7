/*
 * Defines a single-stack sword with a fire theme. When it strikes a target, m_7579_ applies the
 * INFERNO effect for 80 at level 0 and raises the target's m_7311_ value to at least 80. m_7203_
 * is an area burst: it hits every living entity near the player, passes 100 to m_7311_, deals 8
 * damage and heals the player by one point per target, up to 6. It then plays a sound and
 * particles and sets a 240 cooldown. The tooltip uses fixed literal text rather than translation
 * keys.
 */
package com.example.template.item;

import com.example.template.ModEffects;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class InfernoBladeItem extends SwordItem {
    public InfernoBladeItem(Properties properties) {
        // Uses the NETHERITE tier with 6 and -2.4F, and caps the stack size at 1 via m_41487_(1).
        super(Tiers.NETHERITE, 6, -2.4F, properties.m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // While m_41519_(this) is true, use returns m_19098_ at once, with no effect and no new
        // cooldown.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19098_(stack);
        }

        if (!level.f_46443_) {
            double radius = 5.5;
            AABB area = player.m_20191_().m_82377_(radius, 1.0, radius);
            int affected = 0;
            // The box is the player's box widened by 5.5 horizontally and 1.0 vertically. The
            // player and entities failing m_6084_ are left out.
            for (LivingEntity target : level.m_6443_(LivingEntity.class, area, e -> e != player && e.m_6084_())) {
                target.m_7311_(100);
                target.m_6469_(player.m_269291_().m_269075_(player), 8.0F);
                affected++;
            }
            if (affected > 0) {
                // Healing is one point per target, capped at 6. Example: 4 targets heal 4.0 and 9
                // targets heal 6.0; none heals nothing.
                player.m_5634_(Math.min(affected * 1.0F, 6.0F));
            }
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 1.0F, 1.0F);
            ((ServerLevel) level).m_8767_(ParticleTypes.f_123744_, player.m_20185_(), player.m_20186_() + 0.8, player.m_20189_(), 140, 1.3, 0.4, 1.3, 0.06);
            double cx = player.m_20185_();
            double cy = player.m_20186_() + 0.4;
            double cz = player.m_20189_();
            // Two rings of radius 1.6 and 3.0, each with 30 points 12 degrees apart. Example: 90
            // degrees on the outer ring places the point at (cx, cz + 3.0).
            for (double r : new double[]{1.6, 3.0}) {
                for (int deg = 0; deg < 360; deg += 12) {
                    double rad = Math.toRadians(deg);
                    double x = cx + r * Math.cos(rad);
                    double z = cz + r * Math.sin(rad);
                    ((ServerLevel) level).m_8767_(ParticleTypes.f_123744_, x, cy + 0.5, z, 2, 0.0, 0.0, 0.0, 0.0);
                    ((ServerLevel) level).m_8767_(ParticleTypes.f_123762_, x, cy + 0.2, z, 1, 0.0, 0.0, 0.0, 0.0);
                }
            }
        }

        // The cooldown is set on both sides for every use that passes the check, even when no
        // target was hit.
        player.m_36335_().m_41524_(this, 240);
        player.m_6674_(hand);
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        if (!attacker.m_9236_().f_46443_) {
            target.m_7292_(new MobEffectInstance(ModEffects.INFERNO.get(), 80, 0));
            // Math.max never shortens an existing value: 120 stays 120, while 30 becomes 80.
            target.m_7311_(Math.max(target.m_20094_(), 80));
        }
        return super.m_7579_(stack, target, attacker);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // The damage figure is fixed text and does not read the tier or the attack value.
        tooltip.add(Component.m_237113_("§7基础伤害: §c11"));
        tooltip.add(Component.m_237113_("§b普通攻击: §f100% 施加 §c炼狱 I §f(4s)"));
        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237113_("§c炼狱: §7点燃且每秒追加1点火焰伤害"));
            tooltip.add(Component.m_237113_("§7着火时受到伤害+15%"));
            tooltip.add(Component.m_237113_("§7每级: 火焰附加+1，受伤+5%"));
        } else {
            tooltip.add(Component.m_237113_("§8按下Shift查看详细效果"));
        }
    }
}
