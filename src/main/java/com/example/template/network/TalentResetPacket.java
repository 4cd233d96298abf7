/*
 * Handles a talent reset on the server: sums the sender's talent levels, deletes the talent tag,
 * gives back that many experience levels and reports the amount. It then reapplies talent
 * attributes and resends the levels to the client.
 */
package com.example.template.network;

import com.example.template.extension.PlayerExtension;
import com.example.template.talent.TalentAttributeHandler;
import com.example.template.talent.TalentData;

import dev.architectury.networking.NetworkManager;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Client-to-server request to clear every talent; the experience levels spent on them come back.
 */
public class TalentResetPacket {
    public static void encode(TalentResetPacket pkt, FriendlyByteBuf buf) { }
    public static TalentResetPacket decode(FriendlyByteBuf buf) { return new TalentResetPacket(); }

    public static void apply(TalentResetPacket pkt, Supplier<NetworkManager.PacketContext> context) {
        context.get().queue(() -> {
            if (context.get().getPlayer() instanceof ServerPlayer player) {
                CompoundTag levels = TalentData.getLevels(player);
                // One experience level buys one talent level, so the refund is the sum of all
                // levels: CRIT_DAMAGE at 3 and REGEN at 2 give back 5.
                int spent = 0;
                for (String key : levels.m_128431_()) {
                    spent += levels.m_128451_(key);
                }
                ((PlayerExtension) player).getPersistentData().m_128473_(TalentData.KEY);
                player.m_6749_(spent);
                player.m_5661_(Component.m_237113_("§a天赋已重置，返还 " + spent + " 级经验"), true);
                // Runs after the tag is removed, so the ULTIMATE_TITAN health modifier is dropped;
                // syncTalents then sends the levels as they now stand so the client screen
                // updates.
                TalentAttributeHandler.updateAttributes(player);
                TalentData.syncTalents(player);
            }
        });
    }
}
