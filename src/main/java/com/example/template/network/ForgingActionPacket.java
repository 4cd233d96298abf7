/*
 * Carries a block position and an action number from client to server and applies the action to a
 * forging table there. encode and decode use the same field order, position then int. apply runs
 * the action through CommonClass.processForgingAction only after checking the sender's open menu
 * and the block entity at that position.
 */
package com.example.template.network;

import com.example.template.CommonClass;
import com.example.template.block.entity.ForgingTableBlockEntity;
import com.example.template.block.menu.ForgingTableMenu;

import dev.architectury.networking.NetworkManager;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

public class ForgingActionPacket {
    private final BlockPos pos;
    /**
     * Passed on unchecked; its meaning is decided by CommonClass.processForgingAction.
     */
    private final int actionType;

    public ForgingActionPacket(BlockPos pos, int actionType) { this.pos = pos; this.actionType = actionType; }
    public static void encode(ForgingActionPacket pkt, FriendlyByteBuf buf) { buf.m_130064_(pkt.pos); buf.writeInt(pkt.actionType); }
    public static ForgingActionPacket decode(FriendlyByteBuf buf) { return new ForgingActionPacket(buf.m_130135_(), buf.readInt()); }

    /**
     * Acts only on the table whose menu the player has open.
     */
    public static void apply(ForgingActionPacket pkt, Supplier<NetworkManager.PacketContext> context) {
        context.get().queue(() -> {
            // All four tests must pass: a server player, an open ForgingTableMenu, that menu's pos
            // equal to the packet's, and a ForgingTableBlockEntity at the position. Otherwise the
            // packet does nothing, so a position for a table the player does not have open is
            // ignored.
            if (context.get().getPlayer() instanceof ServerPlayer player && player.f_36096_ instanceof ForgingTableMenu menu
                    && menu.pos.equals(pkt.pos) && player.m_9236_().m_7702_(pkt.pos) instanceof ForgingTableBlockEntity be) {
                CommonClass.processForgingAction(player, be, pkt.actionType);
            }
        });
    }
}
