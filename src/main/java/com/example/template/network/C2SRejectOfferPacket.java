/*
 * A payload-free request that, on the server, clears the player's current gem trade offer in
 * GemTraderData. It syncs that data back and sends a chat message whether or not an offer existed.
 */
package com.example.template.network;

import com.example.template.trade.GemTraderData;

import dev.architectury.networking.NetworkManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Packet sent from Client to Server to reject the current gem trade offer.
 * 客户端发送给服务端，用来拒绝当前报价
 */
public class C2SRejectOfferPacket {

    public C2SRejectOfferPacket() {
    }

    /**
     * The decoding constructor reads nothing, matching toBytes, which writes nothing.
     * NetworkHandler registers it as the decoder through C2SRejectOfferPacket::new.
     */
    public C2SRejectOfferPacket(FriendlyByteBuf buf) {
    }

    public void toBytes(FriendlyByteBuf buf) {
        // No data to write
    }

    public void handle(Supplier<NetworkManager.PacketContext> context) {
        context.get().queue(() -> {
            ServerPlayer player = (ServerPlayer) context.get().getPlayer();
            // With no player in the context, the request is dropped silently.
            if (player == null) return;

            GemTraderData traderData = GemTraderData.get(player);
            if (traderData.getCurrentOffer() != null) {
                // 拒绝当前报价
                // Clear the current offer
                traderData.setCurrentOffer(null);

                // A sync happens only after the offer was actually cleared. The branch with no
                // offer sends just the message.
                traderData.sync(player);
                player.m_213846_(Component.m_237113_("你拒绝了当前的报价。"));
            } else {
                player.m_213846_(Component.m_237113_("你当前没有需要拒绝的报价。"));
            }
        });
    }
}
