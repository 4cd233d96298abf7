/*
 * Raises one talent on the server when the client asks. apply reads the current level from the
 * player's talent tag and refuses at the talent's maxLevel or when the player lacks an experience
 * level. Otherwise it takes the level, stores the raised value and reports it, then refreshes
 * attributes and the client copy.
 */
package com.example.template.network;

import com.example.template.extension.PlayerExtension;
import com.example.template.talent.TalentAttributeHandler;
import com.example.template.talent.TalentData;
import com.example.template.talent.TalentType;

import dev.architectury.networking.NetworkManager;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Client-to-server request to raise one talent by a level, which costs one experience level.
 */
public class TalentUnlockPacket {
    private final TalentType type;

    public TalentUnlockPacket(TalentType type) { this.type = type; }
    /**
     * decode reads the type back against TalentType.class, so client and server must share the
     * same constant list.
     */
    public static void encode(TalentUnlockPacket pkt, FriendlyByteBuf buf) { buf.m_130068_(pkt.type); }
    public static TalentUnlockPacket decode(FriendlyByteBuf buf) { return new TalentUnlockPacket(buf.m_130066_(TalentType.class)); }

    public static void apply(TalentUnlockPacket pkt, Supplier<NetworkManager.PacketContext> context) {
        context.get().queue(() -> {
            if (context.get().getPlayer() instanceof ServerPlayer player) {
                CompoundTag levels = TalentData.getLevels(player);
                int level = levels.m_128451_(pkt.type.name());
                // The max check comes first, so a maxed talent is refused without looking at
                // experience; NIGHT_VISION, with maxLevel 1, is refused once it is at level 1.
                if (level >= pkt.type.maxLevel) {
                    player.m_5661_(Component.m_237113_("§c" + pkt.type.displayName + "已达最高等级"), true);
                } else if (player.f_36078_ < 1) {
                    player.m_5661_(Component.m_237113_("§c经验等级不足，每级天赋需要1级经验"), true);
                } else {
                    // The level is paid before the tag is written; the raised tag is then put back
                    // under TalentData.KEY.
                    player.m_6749_(-1);
                    levels.m_128405_(pkt.type.name(), level + 1);
                    ((PlayerExtension) player).getPersistentData().m_128365_(TalentData.KEY, levels);
                    player.m_5661_(Component.m_237113_("§a" + pkt.type.displayName + "升至 " + (level + 1) + "/" + pkt.type.maxLevel), true);
                    // Both run only on success: the attribute pass applies ULTIMATE_TITAN's health
                    // bonus, and the sync refreshes the open talent screen's labels.
                    TalentAttributeHandler.updateAttributes(player);
                    TalentData.syncTalents(player);
                }
            }
        });
    }
}
