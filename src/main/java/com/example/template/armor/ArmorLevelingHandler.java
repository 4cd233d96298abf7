/*
 * Levels worn armor on the server. Each LIVING_HURT on a player calls addXP for every armor slot,
 * and addXP stores ArmorLevel and ArmorXP on the stack. Each player tick reads those levels back
 * and sums every piece's bonus into one armor modifier. That modifier is keyed by a fixed UUID, so
 * it is swapped out instead of stacking.
 */
package com.example.template.armor;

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

public class ArmorLevelingHandler {

    /**
     * Fixed id of the single bonus modifier, so each update can find and remove the previous one.
     */
    private static final UUID ARMOR_BONUS_ID = UUID.fromString("b088079c-459b-4386-ae14-b01facbcb67c");

    public static void init() {
        // Every piece a player wears gains 1 XP each time the player is hurt.
        EntityEvent.LIVING_HURT.register((entity, source, amount) -> {
            if (entity instanceof ServerPlayer player) {
                for (EquipmentSlot slot : EquipmentSlot.values()) {
                    // Empty or non-armor stacks reach addXP too, which returns on them.
                    if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) addXP(player, player.m_6844_(slot), 1);
                }
            }
            // pass() lets the hurt go ahead; this handler never changes the damage.
            return EventResult.pass();
        });
        // Each worn piece's own armor value is raised by its level's bonus.
        TickEvent.PLAYER_POST.register(player -> {
            // Client-side ticks are skipped, so only the server manages the modifier.
            if (player.m_9236_().f_46443_) return;
            double bonus = 0;
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                ItemStack stack = player.m_6844_(slot);
                if (slot.m_20743_() != EquipmentSlot.Type.ARMOR || !ArmorLeveling.isArmor(stack)) continue;
                float percent = ArmorLeveling.getArmorBonusPercentage(ArmorLeveling.getLevel(stack));
                for (AttributeModifier mod : stack.m_41638_(slot).get(Attributes.f_22284_)) {
                    // Only the slot's flat ADDITION armor modifiers are scaled. Example: a piece
                    // with 8 armor at level 21 has percent (21 - 1) * 0.01 = 0.2, so it adds 1.6.
                    if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) bonus += mod.m_22218_() * percent;
                }
            }
            AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
            AttributeModifier old = armor.m_22111_(ARMOR_BONUS_ID);
            // Returns early when the stored bonus already equals the new sum, or when there is
            // none and none is needed, so the modifier is not re-added every tick.
            if (old != null ? old.m_22218_() == bonus : bonus == 0) return;
            // The old modifier is removed before adding, because the new one reuses the same id.
            armor.m_22120_(ARMOR_BONUS_ID);
            // A zero bonus leaves the modifier removed instead of adding one worth 0.
            if (bonus != 0) armor.m_22118_(new AttributeModifier(ARMOR_BONUS_ID, "Armor level", bonus, AttributeModifier.Operation.ADDITION));
        });
    }

    // XP past the threshold carries over into the next level; at level 100 no more is gained.
    private static void addXP(ServerPlayer player, ItemStack stack, long amount) {
        int level = ArmorLeveling.getLevel(stack);
        // Non-armor stacks and pieces at level 100 leave the tag untouched.
        if (!ArmorLeveling.isArmor(stack) || level >= 100) return;
        long xp = ArmorLeveling.getXP(stack) + amount;
        if (xp >= ArmorLeveling.getXPForNextLevel(level)) {
            // The threshold of the old level is subtracted before the post-increment. Example: at
            // level 3 the threshold is 300, so 299 XP plus 1 becomes level 4 with 0 XP.
            xp -= ArmorLeveling.getXPForNextLevel(level++);
            player.m_5661_(Component.m_237113_("§b盔甲等级提升至 Lv." + level), false);
        }
        // Level and XP are written together on every gain, so a piece's first hit also stores its
        // starting level 1.
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_("ArmorLevel", level);
        tag.m_128356_("ArmorXP", xp);
    }
}
