/*
 * Carries the talent level tag from server to client. On arrival it replaces ClientTalentData's
 * copy. If the talent screen is showing, it is rebuilt at its current size so the button labels
 * are read again.
 */
package com.example.template.network;

import com.example.template.talent.ClientTalentData;
import com.example.template.talent.TalentScreen;

import dev.architectury.networking.NetworkManager;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

/**
 * Server-to-client copy of the player's talent levels; an open talent screen is rebuilt with them.
 */
public class TalentSyncPacket {
    private final CompoundTag data;

    public TalentSyncPacket(CompoundTag data) { this.data = data; }
    public static void encode(TalentSyncPacket pkt, FriendlyByteBuf buf) { buf.m_130079_(pkt.data); }
    public static TalentSyncPacket decode(FriendlyByteBuf buf) { return new TalentSyncPacket(buf.m_130260_()); }

    public static void apply(TalentSyncPacket pkt, Supplier<NetworkManager.PacketContext> context) {
        context.get().queue(() -> {
            // Must run before the rebuild, because the buttons take their "level/max" text from
            // ClientTalentData when they are made.
            ClientTalentData.setLevels(pkt.data);
            Screen screen = Minecraft.m_91087_().f_91080_;
            if (screen instanceof TalentScreen) {
                // Any other open screen is left alone.
                screen.m_6575_(Minecraft.m_91087_(), screen.f_96543_, screen.f_96544_);
            }
        });
    }
}
