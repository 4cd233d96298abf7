package com.example.template.network;

import dev.architectury.networking.NetworkManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;

public class ArcaneGodFireballPacket {
    public static void encode(ArcaneGodFireballPacket pkt, FriendlyByteBuf buf) { }
    public static ArcaneGodFireballPacket decode(FriendlyByteBuf buf) { return new ArcaneGodFireballPacket(); }

    public static void apply(ArcaneGodFireballPacket pkt, Supplier<NetworkManager.PacketContext> context) {
    }
}
