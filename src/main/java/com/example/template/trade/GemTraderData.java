/*
 * Keeps one player's gem trader state for the current in-game day: the offer count, the extra
 * offers left and the offer on display, stored as a nested tag in the player's persistent data.
 * get builds a new instance on each call, loads it and then applies the day reset. Only sync
 * writes changes back to that data, including a reset, so callers must mutate and sync the same
 * instance they got.
 */
package com.example.template.trade;

import com.example.template.extension.PlayerExtension;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class GemTraderData {
    private static final String TAG_GEM_TRADER = "PuyuGemTrader";
    private static final String TAG_LAST_DAY = "LastOfferDay";
    private static final String TAG_OFFER_COUNT = "OfferCount";
    private static final String TAG_EXTRA_OFFERS = "ExtraOffers";
    private static final String TAG_CURRENT_OFFER = "CurrentOffer";

    /**
     * Defaults to 0 when nothing is stored, so the first reset happens once the computed day
     * number passes 0.
     */
    private long lastOfferDay;
    private int offerCount;
    private int extraOffers;
    private GemTraderOffer currentOffer;

    public GemTraderData() {
    }

    /**
     * If the trader tag is absent, every field keeps its current value. If the offer entry is
     * absent, currentOffer is left untouched, which on a fresh instance means null.
     */
    public void load(CompoundTag data) {
        if (data.m_128441_(TAG_GEM_TRADER)) {
            CompoundTag traderTag = data.m_128469_(TAG_GEM_TRADER);
            lastOfferDay = traderTag.m_128454_(TAG_LAST_DAY);
            offerCount = traderTag.m_128451_(TAG_OFFER_COUNT);
            extraOffers = traderTag.m_128451_(TAG_EXTRA_OFFERS);
            if (traderTag.m_128441_(TAG_CURRENT_OFFER)) {
                currentOffer = GemTraderOffer.fromNBT(traderTag.m_128469_(TAG_CURRENT_OFFER));
            }
        }
    }

    public void save(CompoundTag data) {
        CompoundTag traderTag = new CompoundTag();
        traderTag.m_128356_(TAG_LAST_DAY, lastOfferDay);
        traderTag.m_128405_(TAG_OFFER_COUNT, offerCount);
        traderTag.m_128405_(TAG_EXTRA_OFFERS, extraOffers);
        if (currentOffer != null) {
            traderTag.m_128365_(TAG_CURRENT_OFFER, currentOffer.toNBT());
        }
        data.m_128365_(TAG_GEM_TRADER, traderTag);
    }

    public void resetIfNewDay(Level level) {
        long currentDay = level.m_46468_() / 24000L;
        // The comparison is strictly greater, so a day number equal to or below the stored one
        // leaves the counts intact. For example, 50000 / 24000 = 2 resets only when lastOfferDay
        // is 0 or 1.
        if (currentDay > lastOfferDay) {
            lastOfferDay = currentDay;
            offerCount = 0;
            extraOffers = 0;
            currentOffer = null;
        }
    }

    public int getOfferCount() {
        return offerCount;
    }

    public void incrementOfferCount() {
        offerCount++;
    }

    public int getExtraOffers() {
        return extraOffers;
    }

    public void addExtraOffer() {
        extraOffers++;
    }

    public void useExtraOffer() {
        if (extraOffers > 0) {
            extraOffers--;
        }
    }

    public GemTraderOffer getCurrentOffer() {
        return currentOffer;
    }

    public void setCurrentOffer(GemTraderOffer offer) {
        this.currentOffer = offer;
    }

    public static GemTraderData get(ServerPlayer player) {
        CompoundTag data = ((PlayerExtension) player).getPersistentData();
        GemTraderData traderData = new GemTraderData();
        traderData.load(data);
        traderData.resetIfNewDay(player.m_9236_());
        return traderData;
    }

    public void sync(ServerPlayer player) {
        CompoundTag data = ((PlayerExtension) player).getPersistentData();
        save(data);
    }
}
