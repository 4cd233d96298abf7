/*
 * Cycles the dungeon type stored in the "DungeonType" tag of the stone held in the main hand,
 * stepping by the int direction the client sends. It acts only when m_7500_ is true for the player
 * and the held item is a normal or Blood Tide dungeon stone. Each kind of stone cycles through its
 * own list. Every switch marks the type as fixed and shows the new display name to the player.
 */
package com.example.template.network;

import com.example.template.CommonClass;
import com.example.template.ModItems;

import dev.architectury.networking.NetworkManager;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class DungeonStoneScrollPacket {
    private final int direction;

    public DungeonStoneScrollPacket(int direction) { this.direction = direction; }
    /**
     * encode and decode each handle exactly one int, so the two must stay in step.
     */
    public static void encode(DungeonStoneScrollPacket pkt, FriendlyByteBuf buf) { buf.writeInt(pkt.direction); }
    public static DungeonStoneScrollPacket decode(FriendlyByteBuf buf) { return new DungeonStoneScrollPacket(buf.readInt()); }

    public static void apply(DungeonStoneScrollPacket pkt, Supplier<NetworkManager.PacketContext> context) {
        context.get().queue(() -> {
            ServerPlayer player = (ServerPlayer) context.get().getPlayer();
            if (player.m_7500_()) {
                ItemStack stack = player.m_21205_();
                boolean isNormal = stack.m_150930_(ModItems.DUNGEON_STONE.get());
                boolean isBloodTide = stack.m_150930_(ModItems.BLOOD_TIDE_DUNGEON_STONE.get());

                if (isNormal || isBloodTide) {
                    CompoundTag tag = stack.m_41784_();
                    String currentType = tag.m_128461_("DungeonType");

                    List<String> structures;
                    if (isBloodTide) {
                        // 血潮副本只有 3 个 / Blood Tide stone only has 3 dungeons
                        structures = List.of("1000", "1001", "1002");
                    } else {
                        // 普通副本使用通用列表 / Normal stone uses the common list
                        structures = CommonClass.CUSTOM_STRUCTURES;
                    }

                    // A missing or unlisted type gives −1, which resets to the first entry
                    // whatever the direction.
                    int currentIndex = structures.indexOf(currentType);
                    int nextIndex;

                    if (currentIndex == -1) {
                        nextIndex = 0;
                    } else {
                        // Adding the size keeps the sum non-negative for directions down to −size.
                        // With size 3, index 0 and direction −1, (0 − 1 + 3) % 3 = 2 wraps to the
                        // last entry.
                        nextIndex = (currentIndex + pkt.direction + structures.size()) % structures.size();
                    }

                    String nextType = structures.get(nextIndex);
                    tag.m_128359_("DungeonType", nextType);
                    // The fixed flag is set on every switch, including the reset from an unknown
                    // type.
                    tag.m_128379_("DungeonTypeFixed", true);

                    String displayName = CommonClass.getDungeonDisplayName(nextType);
                    player.m_5661_(Component.m_237113_("§a副本石切换至: §e" + displayName), true);
                }
            }
        });
    }
}
