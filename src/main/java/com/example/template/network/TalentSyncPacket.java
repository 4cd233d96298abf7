package com.example.template.network;

import dev.architectury.networking.NetworkManager;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

public class TalentSyncPacket {
    private final CompoundTag data;

    public TalentSyncPacket(CompoundTag data) { this.data = data; }
    public static void encode(TalentSyncPacket pkt, FriendlyByteBuf buf) { buf.m_130079_(pkt.data); }
    public static TalentSyncPacket decode(FriendlyByteBuf buf) { return new TalentSyncPacket(buf.m_130260_()); }

    public static void apply(TalentSyncPacket pkt, Supplier<NetworkManager.PacketContext> context) {
    }
}
