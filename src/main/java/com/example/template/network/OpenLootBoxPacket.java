/*
 * A payload-free request that opens a loot box held in either hand. The server consumes one box
 * and picks a reward in two stages: a rarity by LootRarity weight, then a uniformly chosen POOL
 * entry of that rarity. It builds 50 rarity-tagged candidates with the reward at index 40 and
 * sends them back in a LootBoxResultPacket. The real reward is an untagged copy of the pool stack,
 * given to the inventory. POOL is filled once in the static block and only read afterwards.
 */
package com.example.template.network;

import com.example.template.ModItems;
import com.example.template.item.LootRarity;

import dev.architectury.networking.NetworkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class OpenLootBoxPacket {
    /**
     * Pairs a template stack with its rarity. The templates are never handed out; callers use
     * m_41777_ results of them.
     */
    private static class LootEntry {
        final ItemStack stack;
        final LootRarity rarity;

        LootEntry(ItemStack stack, LootRarity rarity) {
            this.stack = stack;
            this.rarity = rarity;
        }
    }
    /**
     * Entry order matters: index 0, eight of Items.f_42416_ at COMMON, is the fallback in
     * rollWeightedEntry.
     */
    private static final List<LootEntry> POOL = new ArrayList<>();

    static {
        // 普通 (Common)
        POOL.add(new LootEntry(new ItemStack(Items.f_42416_, 8), LootRarity.COMMON));
        POOL.add(new LootEntry(new ItemStack(Items.f_42417_, 4), LootRarity.COMMON));
        POOL.add(new LootEntry(new ItemStack(ModItems.WEAPON_UPGRADE_STONE.get(), 2), LootRarity.COMMON));
        POOL.add(new LootEntry(new ItemStack(ModItems.SMASHING_STONE.get(), 1), LootRarity.COMMON));

        // 不凡 (Uncommon)
        POOL.add(new LootEntry(new ItemStack(Items.f_42415_, 2), LootRarity.UNCOMMON));
        POOL.add(new LootEntry(new ItemStack(Items.f_42419_, 1), LootRarity.UNCOMMON));
        POOL.add(new LootEntry(new ItemStack(ModItems.REFINING_STONE.get(), 1), LootRarity.UNCOMMON));

        // 稀有 (Rare)
        POOL.add(new LootEntry(new ItemStack(Items.f_42418_, 1), LootRarity.RARE));
        POOL.add(new LootEntry(new ItemStack(ModItems.BREAKTHROUGH_STONE.get(), 1), LootRarity.RARE));
        POOL.add(new LootEntry(new ItemStack(ModItems.LOCK_STONE.get(), 1), LootRarity.RARE));

        // 史诗 (Epic)
        POOL.add(new LootEntry(new ItemStack(Items.f_42686_, 1), LootRarity.EPIC));
        POOL.add(new LootEntry(new ItemStack(ModItems.GOLDEN_STONE.get(), 1), LootRarity.EPIC));

        // 传奇 (Legendary)
        POOL.add(new LootEntry(new ItemStack(Items.f_42437_, 1), LootRarity.LEGENDARY));
        POOL.add(new LootEntry(new ItemStack(ModItems.LUCKY_STONE.get(), 1), LootRarity.LEGENDARY));

        // 异域 (Exotic)
        POOL.add(new LootEntry(new ItemStack(ModItems.GOD_REINFORCEMENT_STONE.get(), 1), LootRarity.EXOTIC));
        POOL.add(new LootEntry(new ItemStack(Items.f_42104_, 1), LootRarity.EXOTIC));
    }

    public static void encode(OpenLootBoxPacket packet, FriendlyByteBuf buf) {}
    /**
     * The packet has no fields, so decoding just creates a new instance.
     */
    public static OpenLootBoxPacket decode(FriendlyByteBuf buf) { return new OpenLootBoxPacket(); }

    public static void apply(OpenLootBoxPacket packet, Supplier<NetworkManager.PacketContext> context) {
        context.get().queue(() -> {
            ServerPlayer player = (ServerPlayer) context.get().getPlayer();

            // 检查主副手是否持有宝盒 / Verify the player is holding the loot box
            ItemStack boxStack = null;
            // The main hand is checked first, so if both hands hold boxes the main-hand stack is
            // the one consumed.
            if (player.m_21205_().m_150930_(ModItems.LOOT_BOX.get())) {
                boxStack = player.m_21205_();
            } else if (player.m_21206_().m_150930_(ModItems.LOOT_BOX.get())) {
                boxStack = player.m_21206_();
            }

            if (boxStack != null) {
                // 扣除物品 / Consume the item
                boxStack.m_41774_(1);

                Random random = new Random();

                // 1. 先抽出最终奖励 / Roll the winning entry first
                LootEntry winningEntry = rollWeightedEntry(random);

                // 2. 生成 50 个样本，确保索引 40 的位置是赢家 / Generate 50 candidates and place the winner at index 40
                List<ItemStack> candidates = new ArrayList<>();
                for (int i = 0; i < 50; i++) {
                    if (i == 40) {
                        // The other 49 slots roll independently and may repeat the winning item.
                        candidates.add(applyRarityTag(winningEntry.stack.m_41777_(), winningEntry.rarity));
                    } else {
                        LootEntry entry = rollWeightedEntry(random);
                        candidates.add(applyRarityTag(entry.stack.m_41777_(), entry.rarity));
                    }
                }

                // 3. 最终物品 / The final delivered item
                ItemStack winner = candidates.get(40);

                // 4. 发回动画数据 / Send the animation payload back to the client
                NetworkHandler.sendToPlayer(new LootBoxResultPacket(winner, candidates), player);

                // 5. 给予玩家真实物品 / Grant the real item to the player inventory; what it cannot hold is dropped at the player
                ItemStack reward = winningEntry.stack.m_41777_();
                // The delivered reward has no LootRarity tag, unlike the candidates sent for
                // display. If the add fails or leaves part of the stack, the leftover goes to
                // m_36176_.
                if (!player.m_150109_().m_36054_(reward) || !reward.m_41619_()) player.m_36176_(reward, false);
            }
        });
    }

    private static LootEntry rollWeightedEntry(Random random) {
        int totalWeight = 0;
        // The weights must sum to more than 0, or nextInt throws. With weights 50, 30 and 20, a
        // roll of 65 passes 50 and stops at 80, picking the second rarity.
        for (LootRarity r : LootRarity.values()) totalWeight += r.getWeight();
        int roll = random.nextInt(totalWeight);
        int current = 0;
        // When no weight is negative, the loop always breaks because roll < totalWeight, so COMMON
        // here is only a starting value.
        LootRarity selectedRarity = LootRarity.COMMON;
        for (LootRarity r : LootRarity.values()) {
            current += r.getWeight();
            if (roll < current) {
                selectedRarity = r;
                break;
            }
        }
        List<LootEntry> subPool = new ArrayList<>();
        for (LootEntry e : POOL) {
            if (e.rarity == selectedRarity) subPool.add(e);
        }
        // A rarity with no POOL entries falls back to the first POOL entry.
        if (subPool.isEmpty()) return POOL.get(0);
        return subPool.get(random.nextInt(subPool.size()));
    }

    // 在物品 NBT 中写入稀有度名称 / Store the rarity name in the item's NBT
    private static ItemStack applyRarityTag(ItemStack stack, LootRarity rarity) {
        // The tag stores the enum constant's name as a string under "LootRarity".
        stack.m_41784_().m_128359_("LootRarity", rarity.name());
        return stack;
    }
}
