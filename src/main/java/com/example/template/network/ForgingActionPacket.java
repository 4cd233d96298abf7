package com.example.template.network;

import dev.architectury.networking.NetworkManager;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;

public class ForgingActionPacket {
    private final BlockPos pos;
    private final int actionType;

    public ForgingActionPacket(BlockPos pos, int actionType) { this.pos = pos; this.actionType = actionType; }
    public static void encode(ForgingActionPacket pkt, FriendlyByteBuf buf) { buf.m_130064_(pkt.pos); buf.writeInt(pkt.actionType); }
    public static ForgingActionPacket decode(FriendlyByteBuf buf) { return new ForgingActionPacket(buf.m_130135_(), buf.readInt()); }

    public static void apply(ForgingActionPacket pkt, Supplier<NetworkManager.PacketContext> context) {
    }
}
