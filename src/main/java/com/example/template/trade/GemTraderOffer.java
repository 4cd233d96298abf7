/*
 * Represents one concrete trader offer with a deal id, an item stack, a jade tier, a jade amount
 * and a discount flag, all fixed at construction. toNBT and fromNBT round-trip it through a tag
 * with the keys DealId, Offer, RequiredJade, RequiredAmount and Discounted.
 */
package com.example.template.trade;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class GemTraderOffer {
    private final String dealId;
    private final ItemStack offerStack;
    private final JadeType requiredJade;
    private final int requiredAmount;
    private final boolean discounted;

    /**
     * Offers built with this constructor are never discounted.
     */
    public GemTraderOffer(String dealId, ItemStack offerStack, JadeType requiredJade, int requiredAmount) {
        this(dealId, offerStack, requiredJade, requiredAmount, false);
    }

    public GemTraderOffer(String dealId, ItemStack offerStack, JadeType requiredJade, int requiredAmount, boolean discounted) {
        this.dealId = dealId;
        this.offerStack = offerStack;
        this.requiredJade = requiredJade;
        this.requiredAmount = requiredAmount;
        this.discounted = discounted;
    }

    public String getDealId() {
        return dealId;
    }

    public ItemStack getOfferStack() {
        return offerStack.m_41777_();
    }

    public JadeType getRequiredJade() {
        return requiredJade;
    }

    public int getRequiredAmount() {
        return requiredAmount;
    }

    public boolean isDiscounted() {
        return discounted;
    }

    public CompoundTag toNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("DealId", dealId);
        tag.m_128365_("Offer", offerStack.m_41739_(new CompoundTag()));
        // The tier is stored by constant name, so renaming a JadeType constant makes fromNBT fail
        // on tags saved earlier.
        tag.m_128359_("RequiredJade", requiredJade.name());
        tag.m_128405_("RequiredAmount", requiredAmount);
        tag.m_128379_("Discounted", discounted);
        return tag;
    }

    public static GemTraderOffer fromNBT(CompoundTag tag) {
        // Returns null for a null tag or when the DealId check fails; GemTraderData.load then
        // assigns that null as the current offer.
        if (tag == null || !tag.m_128441_("DealId")) {
            return null;
        }
        String dealId = tag.m_128461_("DealId");
        ItemStack offerStack = ItemStack.m_41712_(tag.m_128469_("Offer"));
        // Enum valueOf throws IllegalArgumentException for a name that matches no JadeType
        // constant.
        JadeType requiredJade = JadeType.valueOf(tag.m_128461_("RequiredJade"));
        int requiredAmount = tag.m_128451_("RequiredAmount");
        boolean discounted = tag.m_128471_("Discounted");
        return new GemTraderOffer(dealId, offerStack, requiredJade, requiredAmount, discounted);
    }
}
