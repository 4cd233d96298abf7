package com.example.template.network;

import dev.architectury.networking.NetworkManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;

public class TalentSkillKeyPacket {
    public static void encode(TalentSkillKeyPacket pkt, FriendlyByteBuf buf) { }
    public static TalentSkillKeyPacket decode(FriendlyByteBuf buf) { return new TalentSkillKeyPacket(); }

    public static void apply(TalentSkillKeyPacket pkt, Supplier<NetworkManager.PacketContext> context) {
    }
}
