/*
 * An empty client-to-server packet: encode writes nothing and decode builds a fresh instance, so
 * its arrival alone is the request. On the server, apply defers the work through the context's
 * queue and then hands a ServerPlayer sender to CommonClass.returnFromDungeon.
 */
package com.example.template.network;

import com.example.template.CommonClass;

import dev.architectury.networking.NetworkManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/**
 * Client-to-server request to leave the dungeon (L pressed twice). Carries no payload.
 */
public class ExitDungeonPacket {
    public static void encode(ExitDungeonPacket pkt, FriendlyByteBuf buf) { }
    public static ExitDungeonPacket decode(FriendlyByteBuf buf) { return new ExitDungeonPacket(); }

    public static void apply(ExitDungeonPacket pkt, Supplier<NetworkManager.PacketContext> context) {
        context.get().queue(() -> {
            if (context.get().getPlayer() instanceof ServerPlayer player) {
                CommonClass.returnFromDungeon(player);
            }
        });
    }
}
