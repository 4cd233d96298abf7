/*
 * Owns the mod's single network channel and registers every packet type on it, each with an
 * encoder, a decoder and a handler. It also hooks three player lifecycle events. Join and respawn
 * recompute talent attributes and sync talent data, and respawn additionally sets the player's
 * value via m_21153_. Cloning carries the "template_mod_talent_nodes" tag from the old player's
 * persistent data to the new one. The two send helpers only forward to the channel.
 */
package com.example.template.network;

import com.example.template.extension.PlayerExtension;
import com.example.template.talent.TalentAttributeHandler;
import com.example.template.talent.TalentData;

import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.networking.NetworkChannel;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class NetworkHandler {
    /**
     * Client and server must use the same channel id, "puyu:main_channel", and the same
     * registrations.
     */
    public static final NetworkChannel CHANNEL = NetworkChannel.create(new ResourceLocation("puyu", "main_channel"));

    public static void init() {
        // 注册所有数据包通道 / Register all network packet channels
        CHANNEL.register(TalentUnlockPacket.class, TalentUnlockPacket::encode, TalentUnlockPacket::decode, TalentUnlockPacket::apply);
        CHANNEL.register(TalentSyncPacket.class, TalentSyncPacket::encode, TalentSyncPacket::decode, TalentSyncPacket::apply);
        CHANNEL.register(TalentResetPacket.class, TalentResetPacket::encode, TalentResetPacket::decode, TalentResetPacket::apply);
        CHANNEL.register(ExitDungeonPacket.class, ExitDungeonPacket::encode, ExitDungeonPacket::decode, ExitDungeonPacket::apply);
        CHANNEL.register(DungeonStoneScrollPacket.class, DungeonStoneScrollPacket::encode, DungeonStoneScrollPacket::decode, DungeonStoneScrollPacket::apply);
        CHANNEL.register(ForgingActionPacket.class, ForgingActionPacket::encode, ForgingActionPacket::decode, ForgingActionPacket::apply);
        CHANNEL.register(ArcaneGodFireballPacket.class, ArcaneGodFireballPacket::encode, ArcaneGodFireballPacket::decode, ArcaneGodFireballPacket::apply);
        CHANNEL.register(OpenLootBoxPacket.class, OpenLootBoxPacket::encode, OpenLootBoxPacket::decode, OpenLootBoxPacket::apply);
        CHANNEL.register(LootBoxResultPacket.class, LootBoxResultPacket::encode, LootBoxResultPacket::decode, LootBoxResultPacket::apply);
        CHANNEL.register(OpenRunePanelPacket.class, OpenRunePanelPacket::encode, OpenRunePanelPacket::decode, OpenRunePanelPacket::apply);
        CHANNEL.register(TalentSkillKeyPacket.class, TalentSkillKeyPacket::encode, TalentSkillKeyPacket::decode, TalentSkillKeyPacket::apply);
        // 注册宝石交易拒绝报价包 / Register the gem-trade reject-offer packet
        CHANNEL.register(C2SRejectOfferPacket.class, C2SRejectOfferPacket::toBytes, C2SRejectOfferPacket::new, C2SRejectOfferPacket::handle);

        // 玩家加入游戏时同步属性与数据 / Sync attributes and talent data when the player joins
        PlayerEvent.PLAYER_JOIN.register(player -> {
            // Attribute and sync work runs only for ServerPlayer instances.
            if (player instanceof ServerPlayer) {
                TalentAttributeHandler.updateAttributes(player);
                TalentData.syncTalents(player);
            }
        });

        // 玩家复活时重新应用并同步数据 / Reapply and sync data when the player respawns
        PlayerEvent.PLAYER_RESPAWN.register((player, endConquered) -> {
            if (player instanceof ServerPlayer) {
                TalentAttributeHandler.updateAttributes(player);
                // This runs after updateAttributes, so the m_21233_ value it reads already
                // reflects the attributes just applied.
                player.m_21153_(player.m_21233_());
                TalentData.syncTalents(player);
            }
        });

        // 玩家实体复制时转移天赋节点数据 / Transfer talent data when the player clone is created
        PlayerEvent.PLAYER_CLONE.register((oldPlayer, newPlayer, wonGame) -> {
            // Runs on every clone whatever wonGame is, and moves only the talent node tag, not any
            // other persistent data.
            if (oldPlayer instanceof PlayerExtension && newPlayer instanceof PlayerExtension) {
                CompoundTag oldData = ((PlayerExtension) oldPlayer).getPersistentData();
                CompoundTag newData = ((PlayerExtension) newPlayer).getPersistentData();
                // If the old player has no such key, the new player's data is left as it is.
                if (oldData.m_128441_("template_mod_talent_nodes")) {
                    newData.m_128365_("template_mod_talent_nodes", oldData.m_128423_("template_mod_talent_nodes"));
                }
            }
        });
    }

    /**
     * 向服务端发送数据包 / Send a packet to the server.
     */
    public static void sendToServer(Object packet) {
        CHANNEL.sendToServer(packet);
    }

    /**
     * 向指定玩家发送数据包 / Send a packet to a specific player.
     */
    public static void sendToPlayer(Object packet, ServerPlayer player) {
        // The channel takes the player first, the reverse of this helper's parameter order.
        CHANNEL.sendToPlayer(player, packet);
    }
}
