/*
 * Opens the rune panel menu for the player who sent this packet, which carries no payload. encode
 * writes nothing and decode only builds an empty instance. apply hands its work to the packet
 * context's queue. That work opens an extended menu whose provider writes no extra data, gives the
 * screen a literal text title, and builds a RunePanelMenu from the window id and the player's
 * inventory.
 */
package com.example.template.network;

import com.example.template.menu.RunePanelMenu;

import dev.architectury.networking.NetworkManager;
import dev.architectury.registry.menu.ExtendedMenuProvider;
import dev.architectury.registry.menu.MenuRegistry;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * 打开符文板栏GUI的网络包
 * 从客户端发送到服务器端
 */
public class OpenRunePanelPacket {
    
    public static void encode(OpenRunePanelPacket pkt, FriendlyByteBuf buf) {
        // 无数据需要传输
    }
    
    public static OpenRunePanelPacket decode(FriendlyByteBuf buf) {
        return new OpenRunePanelPacket();
    }
    
    /**
     * The player is read inside the queued task, not when apply is called, and the menu is opened
     * from that task.
     */
    public static void apply(OpenRunePanelPacket pkt, Supplier<NetworkManager.PacketContext> context) {
        context.get().queue(() -> {
            Player player = context.get().getPlayer();
            // Menus are opened only for a ServerPlayer; any other player type falls through and
            // nothing happens.
            if (player instanceof ServerPlayer sp) {
                // 打开符文板栏菜单
                MenuRegistry.openExtendedMenu(sp, new ExtendedMenuProvider() {
                    @Override
                    public void saveExtraData(FriendlyByteBuf buf) {
                        // 无需保存额外数据
                    }

                    @Override
                    public Component m_5446_() {
                        // The title is a literal string, so it is shown as written and is not
                        // looked up as a translation key.
                        return Component.m_237113_("符文玉板栏");
                    }

                    @Override
                    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
                        return new RunePanelMenu(id, inventory);
                    }
                });
            }
        });
    }
}
