/*
 * Lets a client ask the server to launch a large fireball. The packet carries no data, so encode
 * writes nothing and decode just makes a new instance.
 */
package com.example.template.network;

import com.example.template.talent.TalentData;
import com.example.template.talent.TalentType;

import dev.architectury.networking.NetworkManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.phys.Vec3;

/**
 * Client-to-server fireball cast (Ctrl + right-click with LEGEND_ARCANE_GOD): shot from the eyes
 * along the look direction.
 */
public class ArcaneGodFireballPacket {
    public static void encode(ArcaneGodFireballPacket pkt, FriendlyByteBuf buf) { }
    public static ArcaneGodFireballPacket decode(FriendlyByteBuf buf) { return new ArcaneGodFireballPacket(); }

    public static void apply(ArcaneGodFireballPacket pkt, Supplier<NetworkManager.PacketContext> context) {
        // Runs the work through the context's queue. The talent is checked on the server, so a
        // player without LEGEND_ARCANE_GOD gets no fireball.
        context.get().queue(() -> {
            if (context.get().getPlayer() instanceof ServerPlayer player && TalentData.hasTalent(player, TalentType.LEGEND_ARCANE_GOD)) {
                Vec3 look = player.m_20154_();
                LargeFireball fireball = new LargeFireball(player.m_9236_(), player, look.f_82479_, look.f_82480_, look.f_82481_, 1);
                // Places the fireball one block ahead along the look vector at eye height; the
                // constructor's last argument gives an explosion power of 1.
                fireball.m_6034_(player.m_20185_() + look.f_82479_, player.m_20188_() + look.f_82480_, player.m_20189_() + look.f_82481_);
                player.m_9236_().m_7967_(fireball);
            }
        });
    }
}
