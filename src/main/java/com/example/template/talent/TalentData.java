/*
 * Reads and sends talent levels. getTalentValue and hasTalent both go through getLevel, which
 * picks the client copy or the persistent tag by side. syncTalents pushes the server tag to its
 * player.
 */
package com.example.template.talent;

import com.example.template.extension.PlayerExtension;
import com.example.template.network.NetworkHandler;
import com.example.template.network.TalentSyncPacket;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Talent levels, kept in the player's persistent data as {TALENT_NAME: level}. The client side
 * answers from ClientTalentData, since persistent data is not synced.
 */
public class TalentData {
    public static final String KEY = "template_mod_talent_nodes";

    public static CompoundTag getLevels(Player player) {
        return ((PlayerExtension) player).getPersistentData().m_128469_(KEY);
    }

    private static int getLevel(Player player, TalentType type) {
        return player.m_9236_().f_46443_ ? ClientTalentData.getTalentLevel(type) : getLevels(player).m_128451_(type.name());
    }

    /**
     * Level times valuePerLevel: BERSERKER at level 3 gives 3.0, and ULTIMATE_TITAN at level 1
     * gives 0.3.
     */
    public static float getTalentValue(Player player, TalentType type) {
        return getLevel(player, type) * type.valuePerLevel;
    }

    public static boolean hasTalent(Player player, TalentType type) {
        return getLevel(player, type) > 0;
    }

    /**
     * Must follow every server-side change to the tag, or client-side reads through getLevel go
     * stale.
     */
    public static void syncTalents(ServerPlayer player) {
        NetworkHandler.sendToPlayer(new TalentSyncPacket(getLevels(player)), player);
    }
}
