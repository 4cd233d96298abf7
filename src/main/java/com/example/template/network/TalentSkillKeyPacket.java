package com.example.template.network;

import com.example.template.extension.EntityExtension;
import com.example.template.talent.TalentData;
import com.example.template.talent.TalentType;

import dev.architectury.networking.NetworkManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.warden.Warden;

/**
 * Client-to-server talent skill (Shift + right-click): with ULTIMATE_WARLOCK a Warden is summoned
 * beside the player as its minion.
 */
public class TalentSkillKeyPacket {
    public static void encode(TalentSkillKeyPacket pkt, FriendlyByteBuf buf) { }
    public static TalentSkillKeyPacket decode(FriendlyByteBuf buf) { return new TalentSkillKeyPacket(); }

    public static void apply(TalentSkillKeyPacket pkt, Supplier<NetworkManager.PacketContext> context) {
        context.get().queue(() -> {
            if (context.get().getPlayer() instanceof ServerPlayer player && TalentData.hasTalent(player, TalentType.ULTIMATE_WARLOCK)) {
                Warden warden = EntityType.f_217015_.m_20615_(player.m_9236_());
                warden.m_6034_(player.m_20185_() + 2.0, player.m_20186_(), player.m_20189_());
                // Its owner takes no damage from it, gets no kill credit or loot for it, and no
                // darkness near it.
                warden.m_20049_("SummonedWardenNoDarkness");
                ((EntityExtension) warden).getPersistentData().m_128359_("OwnerUUID", player.m_20148_().toString());
                player.m_9236_().m_7967_(warden);
            }
        });
    }
}
