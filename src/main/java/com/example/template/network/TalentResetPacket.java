package com.example.template.network;

import dev.architectury.networking.NetworkManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;

public class TalentResetPacket {
    public static void encode(TalentResetPacket pkt, FriendlyByteBuf buf) { }
    public static TalentResetPacket decode(FriendlyByteBuf buf) { return new TalentResetPacket(); }

    public static void apply(TalentResetPacket pkt, Supplier<NetworkManager.PacketContext> context) {
    }
}
