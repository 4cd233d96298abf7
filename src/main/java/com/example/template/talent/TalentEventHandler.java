package com.example.template.talent;

import com.example.template.ModItems;
import com.example.template.config.ModConfig;
import com.example.template.extension.PlayerExtension;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class TalentEventHandler {
    public static void init() {
        // Nothing to register: the mixins call the hooks below.
    }

    /**
     * With Yuban11 in rune slot 4, the dissipate flag is set once YUBAN11_DISSIPATE_TICKS have
     * passed since the last kill (or respawn, or the first move after a revive).
     */
    public static void onPlayerTick(ServerPlayer player) {
        CompoundTag data = ((PlayerExtension) player).getPersistentData();
        // After a revive the timer waits until the player moves again.
        if (data.m_128471_("Yuban11AwaitMove")) {
            if (player.m_20185_() == player.f_19854_ && player.m_20186_() == player.f_19855_ && player.m_20189_() == player.f_19856_) {
                return;
            }
            data.m_128379_("Yuban11AwaitMove", false);
            data.m_128356_("Yuban11LastKill", player.m_9236_().m_46467_());
        }
        ListTag runes = data.m_128469_("RunePanel").m_128437_("Items", 10);
        if (runes.size() > 4 && ItemStack.m_41712_(runes.m_128728_(4)).m_150930_(ModItems.YUBAN11.get())
                && player.m_9236_().m_46467_() - data.m_128454_("Yuban11LastKill") >= ModConfig.YUBAN11_DISSIPATE_TICKS) {
            data.m_128379_("Yuban11DissipateTriggered", true);
        }
    }

    public static float modifyIncomingDamage(ServerPlayer player, DamageSource source, float amount) {
        // No talent changes the incoming amount.
        return amount;
    }

    public static float modifyPlayerDamage(ServerPlayer attacker, LivingEntity target, float amount, DamageSource source) {
        // No talent changes the attacker's amount.
        return amount;
    }

    /**
     * The berserker shrugs off every hit of at most its talent value.
     */
    public static boolean checkBerserkerImmunity(ServerPlayer player, DamageSource source, float amount) {
        float limit = TalentData.getTalentValue(player, TalentType.BERSERKER);
        return limit > 0 && amount <= limit;
    }

    public static boolean onPlayerHurt(ServerPlayer player, DamageSource source, float amount) {
        // No talent cancels the hit here.
        return false;
    }

    public static void onPlayerAttack(ServerPlayer attacker, LivingEntity target, DamageSource source, float amount) {
        // No talent acts on a landed hit.
    }

    public static void onPlayerHurtPost(ServerPlayer player, DamageSource source, float amount) {
        // No talent acts after the player is hurt.
    }

    public static void onPlayerKill(ServerPlayer attacker, LivingEntity victim) {
        ((PlayerExtension) attacker).getPersistentData().m_128356_("Yuban11LastKill", attacker.m_9236_().m_46467_());
    }
}
