package com.example.template.talent;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class TalentEventHandler {
    public static void init() {
    }

    public static void onPlayerTick(ServerPlayer player) {
    }

    public static float modifyIncomingDamage(ServerPlayer player, DamageSource source, float amount) {
        return amount;
    }

    public static float modifyPlayerDamage(ServerPlayer attacker, LivingEntity target, float amount, DamageSource source) {
        return amount;
    }

    public static boolean checkBerserkerImmunity(ServerPlayer player, DamageSource source, float amount) {
        return false;
    }

    public static boolean onPlayerHurt(ServerPlayer player, DamageSource source, float amount) {
        return false;
    }

    public static void onPlayerAttack(ServerPlayer attacker, LivingEntity target, DamageSource source, float amount) {
    }

    public static void onPlayerHurtPost(ServerPlayer player, DamageSource source, float amount) {
    }

    public static void onPlayerKill(ServerPlayer attacker, LivingEntity victim) {
    }
}
