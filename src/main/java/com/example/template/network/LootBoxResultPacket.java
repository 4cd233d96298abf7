/*
 * Ships a loot box outcome from server to client and opens the animation screen there. The wire
 * layout is the winner stack, a candidate count, then that many candidate stacks. decode reads
 * them back in exactly that order, so both sides must change together.
 */
package com.example.template.network;

import com.example.template.client.LootBoxScreen;

import dev.architectury.networking.NetworkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

/**
 * Server-to-client result of a loot box roll: the winner and the candidate strip for the animation.
 */
public class LootBoxResultPacket {
    private final ItemStack winner;
    private final List<ItemStack> candidates;

    public LootBoxResultPacket(ItemStack winner, List<ItemStack> candidates) { this.winner = winner; this.candidates = candidates; }

    public static void encode(LootBoxResultPacket pkt, FriendlyByteBuf buf) {
        buf.m_130055_(pkt.winner);
        buf.writeInt(pkt.candidates.size());
        for (ItemStack s : pkt.candidates) buf.m_130055_(s);
    }

    public static LootBoxResultPacket decode(FriendlyByteBuf buf) {
        ItemStack winner = buf.m_130267_();
        // The count sizes the list; a negative value would make the ArrayList constructor throw.
        int n = buf.readInt();
        List<ItemStack> candidates = new ArrayList<>(n);
        for (int i = 0; i < n; i++) candidates.add(buf.m_130267_());
        return new LootBoxResultPacket(winner, candidates);
    }

    public static void apply(LootBoxResultPacket pkt, Supplier<NetworkManager.PacketContext> context) {
        // Only the candidate list is handed to LootBoxScreen.open, deferred through the context's
        // queue.
        context.get().queue(() -> LootBoxScreen.open(pkt.candidates));
    }
}
