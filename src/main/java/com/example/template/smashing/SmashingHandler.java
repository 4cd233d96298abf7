package com.example.template.smashing;

import com.example.template.item.ItemTypeUtils;
import com.example.template.refining.RefiningHandler;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SmashingHandler {

    /**
     * Smashes every refined attribute off a weapon, armor or tool, locked ones included, and
     * removes their modifiers. Returns false, keeping the stone, for other items and for items
     * with no refined attribute.
     */
    public static boolean handleSmashing(Player player, ItemStack target, ItemStack stone) {
        if (!ItemTypeUtils.isWeapon(target) && !ItemTypeUtils.isRangedWeapon(target) && !ItemTypeUtils.isArmor(target) && !ItemTypeUtils.isTool(target)) {
            return false;
        }

        CompoundTag tag = target.m_41784_();
        if (tag.m_128437_("RefinedAttributes", 10).isEmpty()) {
            player.m_5661_(Component.m_237113_("§c该物品没有洗炼属性，无法粉碎！"), true);
            return false;
        }

        if (!player.m_150110_().f_35937_) {
            stone.m_41774_(1);
        }

        tag.m_128365_("RefinedAttributes", new ListTag());
        RefiningHandler.updateRefinedAttributes(target);

        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0F, 1.0F);
        player.m_5661_(Component.m_237113_("§a粉碎成功！所有洗炼词条已清除！"), true);
        return true;
    }
}
