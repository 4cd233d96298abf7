/*
 * A sword that, when used, freezes and damages nearby living entities on the server and then goes
 * on a 240-tick cooldown; melee hits may also freeze the target. The tooltip is fixed strings and
 * is not read from the constructor values or the effect code.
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class FrostBladeItem extends SwordItem {

    public FrostBladeItem(Properties properties) {
        super(Tiers.NETHERITE, 8, -2.2f, properties.m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // While the cooldown set at the end of a use is still active, this returns early with no
        // effect, swing or new cooldown.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19098_(stack);
        }

        // The area effect runs only on the server, which is what makes the ServerLevel casts
        // valid; the cooldown and swing after this block run on both sides.
        if (!level.f_46443_) {
            double radius = 6.0D;
            // The search box is the player's own bounds grown by 6 on x and z and by 1 on y.
            AABB area = player.m_20191_().m_82377_(radius, 1.0D, radius);
            int affected = 0;
            for (LivingEntity target : level.m_6443_(LivingEntity.class, area,
                    e -> e != player && e.m_6084_())) {
                target.m_7292_(new MobEffectInstance(ModEffects.FREEZE.get(), 120, 0));
                target.m_6469_(player.m_269291_().m_269075_(player), 6.0f);
                affected++;
            }
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11983_,
                    SoundSource.PLAYERS, 1.0f, 0.7f);
            ((ServerLevel) level).m_8767_(ParticleTypes.f_175821_,
                    player.m_20185_(), player.m_20186_() + 1.0D, player.m_20189_(),
                    120, 1.2D, 0.6D, 1.2D, 0.05D);

            // Two particle rings around the player
            double cx = player.m_20185_();
            double cy = player.m_20186_() + 0.3D;
            double cz = player.m_20189_();
            // Each ring steps 12 degrees, giving 30 points; at 90 degrees cos is 0 and sin is 1,
            // so the point sits at (cx, cz + r), for example 3.2 blocks along +z on the outer
            // ring.
            for (double r : new double[]{1.8D, 3.2D}) {
                for (int deg = 0; deg < 360; deg += 12) {
                    double rad = Math.toRadians(deg);
                    double x = cx + r * Math.cos(rad);
                    double z = cz + r * Math.sin(rad);
                    ((ServerLevel) level).m_8767_(ParticleTypes.f_175821_, x, cy + 0.6D, z, 2, 0.0D, 0.0D, 0.0D, 0.0D);
                    ((ServerLevel) level).m_8767_(ParticleTypes.f_123796_, x, cy + 0.2D, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
                }
            }
        }

        player.m_36335_().m_41524_(this, 240);
        player.m_6674_(hand);
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // A random float below 0.25 gives the 25% chance stated in the tooltip, and 240 ticks
        // matches its 12 s.
        if (!attacker.m_9236_().f_46443_ && attacker.m_217043_().m_188501_() < 0.25f) {
            target.m_7292_(new MobEffectInstance(ModEffects.FREEZE.get(), 240, 0));
        }
        return super.m_7579_(stack, target, attacker);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // These figures are text only, so changing the constructor's tier or modifiers, or the
        // proc values above, means updating these strings by hand.
        tooltip.add(Component.m_237113_("§7基础伤害: §c13"));
        tooltip.add(Component.m_237113_("§b普通攻击: §f25% 施加 §9冻结 I §f(12s)"));
        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237113_("§9冻结: §7移速-35%，每秒冻伤1点"));
            tooltip.add(Component.m_237113_("§7每级: 移速-5%，冻伤+1"));
        } else {
            tooltip.add(Component.m_237113_("§8按下Shift查看详细效果"));
        }
    }
}
