/*
 * Holds the fixed catalogue of gem trader deals and the list of yuban items, both filled once in
 * the static initializer when the class is first used. Each Deal pairs an item and a count range
 * with a jade tier and a cost range. Lookups pick one deal by random index, return a copy of the
 * whole catalogue, or filter it by jade tier.
 */
package com.example.template.trade;

import com.example.template.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;

public class GemTraderDeals {

    /**
     * Immutable after construction. The constructor takes its arguments in field order and does no
     * range checks, so a minCount above maxCount is accepted as given.
     */
    public static class Deal {
        public final String id;
        public final Item item;
        public final int minCount;
        public final int maxCount;
        public final JadeType requiredJade;
        public final int minCost;
        public final int maxCost;

        public Deal(String id, Item item, int minCount, int maxCount, JadeType requiredJade, int minCost, int maxCost) {
            this.id = id;
            this.item = item;
            this.minCount = minCount;
            this.maxCount = maxCount;
            this.requiredJade = requiredJade;
            this.minCost = minCost;
            this.maxCost = maxCost;
        }
    }

    private static final List<Deal> DEALS = new ArrayList<>();

    /**
     * Holds YUBAN1 through YUBAN22 in that order, 22 entries, filled before DEALS.
     */
    public static final List<Item> ALL_YUBANS = new ArrayList<>();

    static {
        ALL_YUBANS.add(ModItems.YUBAN1.get());
        ALL_YUBANS.add(ModItems.YUBAN2.get());
        ALL_YUBANS.add(ModItems.YUBAN3.get());
        ALL_YUBANS.add(ModItems.YUBAN4.get());
        ALL_YUBANS.add(ModItems.YUBAN5.get());
        ALL_YUBANS.add(ModItems.YUBAN6.get());
        ALL_YUBANS.add(ModItems.YUBAN7.get());
        ALL_YUBANS.add(ModItems.YUBAN8.get());
        ALL_YUBANS.add(ModItems.YUBAN9.get());
        ALL_YUBANS.add(ModItems.YUBAN10.get());
        ALL_YUBANS.add(ModItems.YUBAN11.get());
        ALL_YUBANS.add(ModItems.YUBAN12.get());
        ALL_YUBANS.add(ModItems.YUBAN13.get());
        ALL_YUBANS.add(ModItems.YUBAN14.get());
        ALL_YUBANS.add(ModItems.YUBAN15.get());
        ALL_YUBANS.add(ModItems.YUBAN16.get());
        ALL_YUBANS.add(ModItems.YUBAN17.get());
        ALL_YUBANS.add(ModItems.YUBAN18.get());
        ALL_YUBANS.add(ModItems.YUBAN19.get());
        ALL_YUBANS.add(ModItems.YUBAN20.get());
        ALL_YUBANS.add(ModItems.YUBAN21.get());
        ALL_YUBANS.add(ModItems.YUBAN22.get());

        DEALS.add(new Deal("trade_weapon_upgrade_stone", ModItems.WEAPON_UPGRADE_STONE.get(), 1, 5, JadeType.NORMAL, 10, 50));
        DEALS.add(new Deal("trade_smashing_stone", ModItems.SMASHING_STONE.get(), 1, 5, JadeType.NORMAL, 10, 50));
        DEALS.add(new Deal("trade_upgraded_apple", ModItems.UPGRADED_APPLE.get(), 1, 3, JadeType.NORMAL, 10, 25));
        DEALS.add(new Deal("trade_refining_stone", ModItems.REFINING_STONE.get(), 1, 3, JadeType.UNCOMMON, 5, 20));
        DEALS.add(new Deal("trade_breakthrough_stone", ModItems.BREAKTHROUGH_STONE.get(), 1, 3, JadeType.UNCOMMON, 15, 30));
        DEALS.add(new Deal("trade_lucky_stone", ModItems.LUCKY_STONE.get(), 1, 1, JadeType.RARE, 3, 15));
        DEALS.add(new Deal("trade_golden_stone", ModItems.GOLDEN_STONE.get(), 1, 3, JadeType.RARE, 20, 30));
        DEALS.add(new Deal("trade_upgraded_golden_apple", ModItems.UPGRADED_GOLDEN_APPLE.get(), 1, 3, JadeType.RARE, 10, 25));
        // This is the only deal with a null item, so any code reading Deal.item must handle null
        // for the trade_random_yuban id.
        DEALS.add(new Deal("trade_random_yuban", null, 1, 1, JadeType.EPIC, 10, 20));
        DEALS.add(new Deal("trade_god_reinforcement_stone", ModItems.GOD_REINFORCEMENT_STONE.get(), 1, 1, JadeType.LEGENDARY, 1, 3));
    }

    public static Deal getRandomDeal(RandomSource random) {
        // The static block adds ten deals and nothing else adds to the private list, so this null
        // return does not occur with the entries shown.
        if (DEALS.isEmpty()) return null;
        return DEALS.get(random.m_188503_(DEALS.size()));
    }

    /**
     * Returns a new list so callers can add or remove entries without altering DEALS; the Deal
     * objects themselves are shared.
     */
    public static List<Deal> getAllDeals() {
        return new ArrayList<>(DEALS);
    }

    /**
     * Compares enum constants by identity and keeps catalogue order. For example, RARE yields the
     * lucky, golden and upgraded golden apple deals, while ULTIMATE, which no deal uses, yields an
     * empty list.
     */
    public static List<Deal> getDealsByJadeType(JadeType type) {
        List<Deal> result = new ArrayList<>();
        for (Deal deal : DEALS) {
            if (deal.requiredJade == type) {
                result.add(deal);
            }
        }
        return result;
    }
}
