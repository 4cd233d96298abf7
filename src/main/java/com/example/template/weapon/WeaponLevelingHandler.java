/*
 * Grows the held weapon's level from combat and turns that level into an attack-damage modifier.
 * Hit and death events feed addXP, which stores level and XP in the stack's tag. A per-tick pass
 * reads the level back through WeaponLeveling and keeps one fixed-id modifier on the player in
 * step with it.
 */
package com.example.template.weapon;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.TickEvent;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

public class WeaponLevelingHandler {

    /**
     * The fixed id lets each tick find, replace or remove the one modifier this class adds.
     */
    private static final UUID DAMAGE_BONUS_ID = UUID.fromString("0c876986-f97e-4339-b1c1-6609e8b6d445");

    public static void init() {
        // The weapon in the attacker's main hand gains 1 XP a hit and 10 more a kill.
        EntityEvent.LIVING_HURT.register((entity, source, amount) -> {
            // XP is given only when the damage source's m_7639_ is a server player; that player's
            // main-hand item is what gains it.
            if (source.m_7639_() instanceof ServerPlayer player) addXP(player, 1);
            return EventResult.pass();
        });
        EntityEvent.LIVING_DEATH.register((entity, source) -> {
            if (source.m_7639_() instanceof ServerPlayer player) addXP(player, 10);
            return EventResult.pass();
        });
        // While held, the weapon's own attack damage is raised by its level's bonus.
        TickEvent.PLAYER_POST.register(player -> {
            if (player.m_9236_().f_46443_) return;
            ItemStack stack = player.m_21205_();
            double bonus = 0;
            if (WeaponLeveling.isWeapon(stack)) {
                float percent = WeaponLeveling.getDamageBonusPercentage(WeaponLeveling.getLevel(stack));
                // Only ADDITION modifiers of the held weapon count: level 11 gives 0.10, so a
                // weapon adding 6.0 damage yields a 0.6 bonus.
                for (AttributeModifier mod : stack.m_41638_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_)) {
                    if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) bonus += mod.m_22218_() * percent;
                }
            }
            AttributeInstance damage = player.m_21051_(Attributes.f_22281_);
            AttributeModifier old = damage.m_22111_(DAMAGE_BONUS_ID);
            // Nothing changes when the stored amount already matches, or when there is neither a
            // modifier nor a bonus, so the modifier is not rebuilt every tick.
            if (old != null ? old.m_22218_() == bonus : bonus == 0) return;
            // Removed before adding, so the fixed id never appears twice; a non-weapon in hand
            // gives 0 and leaves the modifier removed.
            damage.m_22120_(DAMAGE_BONUS_ID);
            if (bonus != 0) damage.m_22118_(new AttributeModifier(DAMAGE_BONUS_ID, "Weapon level", bonus, AttributeModifier.Operation.ADDITION));
        });
    }

    // XP past the threshold carries over into the next level; at level 100 no more is gained.
    private static void addXP(ServerPlayer player, long amount) {
        ItemStack stack = player.m_21205_();
        int level = WeaponLeveling.getLevel(stack);
        if (!WeaponLeveling.isWeapon(stack) || level >= 100) return;
        long xp = WeaponLeveling.getXP(stack) + amount;
        if (xp >= WeaponLeveling.getXPForNextLevel(level)) {
            // The threshold uses the old level before level++ raises it: at level 3 with 295 XP, a
            // 10 XP kill makes 305, and subtracting 300 leaves 5 at level 4.
            xp -= WeaponLeveling.getXPForNextLevel(level++);
            player.m_5661_(Component.m_237113_("§6武器等级提升至 Lv." + level), false);
        }
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_("WeaponLevel", level);
        tag.m_128356_("WeaponXP", xp);
    }
}
