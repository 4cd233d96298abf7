package com.example.template.network;

import com.example.template.talent.TalentType;

import dev.architectury.networking.NetworkManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;

public class TalentUnlockPacket {
    private final TalentType type;

    public TalentUnlockPacket(TalentType type) { this.type = type; }
    public static void encode(TalentUnlockPacket pkt, FriendlyByteBuf buf) { buf.m_130068_(pkt.type); }
    public static TalentUnlockPacket decode(FriendlyByteBuf buf) { return new TalentUnlockPacket(buf.m_130066_(TalentType.class)); }

    public static void apply(TalentUnlockPacket pkt, Supplier<NetworkManager.PacketContext> context) {
    }
}
