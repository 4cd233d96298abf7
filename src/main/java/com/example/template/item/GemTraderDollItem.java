/*
 * Runs a per-player gem trading loop whenever m_7203_ is called with level.f_46443_ false. All
 * state lives in the GemTraderData for that player: the pending offer, how many offers have been
 * rolled, and the spare "extra offers". With no pending offer, rollNewOffer rolls one. It picks a
 * jade tier by weighted chance, then a deal, a count and a cost, then stores and syncs the offer.
 * With a pending offer, executeTrade counts the required jade in loose stacks and GemBagItem bags.
 * It takes the jade, hands over the goods, clears the offer and may add an extra offer.
 */
package com.example.template.item;

import com.example.template.trade.GemTraderData;
import com.example.template.trade.GemTraderDeals;
import com.example.template.trade.GemTraderOffer;
import com.example.template.trade.JadeType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class GemTraderDollItem extends Item {

    public GemTraderDollItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // The held stack is never modified here; both sides return it through m_19090_.
        ItemStack itemStack = player.m_21120_(hand);

        // Trading happens only when level.f_46443_ is false, which is also the only branch that
        // casts the player to ServerPlayer.
        if (!level.f_46443_) {
            ServerPlayer serverPlayer = (ServerPlayer) player;
            GemTraderData data = GemTraderData.get(serverPlayer);

            // 如果有未完成的交易订单，尝试交易
            GemTraderOffer currentOffer = data.getCurrentOffer();
            // A pending offer blocks rolling, so one use either pays for the current offer or
            // rolls a new one, never both.
            if (currentOffer != null) {
                this.executeTrade(serverPlayer, data, currentOffer);
            } else {
                // 否则尝试刷新新订单
                this.rollNewOffer(serverPlayer, data);
            }
        }

        return InteractionResultHolder.m_19090_(itemStack);
    }

    private void rollNewOffer(ServerPlayer player, GemTraderData data) {
        // 检查次数限制
        if (data.getOfferCount() >= 5) {
            // Below 5 the count is incremented; at 5 or more an extra offer is spent instead and
            // the count stays put. Example: count 5 with 2 extras leaves count 5 and 1 extra; with
            // 0 extras the roll is refused.
            if (data.getExtraOffers() > 0) {
                data.useExtraOffer();
            } else {
                // The refusal returns before any roll, so data is left unchanged and nothing is
                // synced.
                player.m_213846_(Component.m_237115_("message.puyu.gem_trader.no_more_offers").m_130940_(ChatFormatting.RED));
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 1.0f);
                return;
            }
        } else {
            data.incrementOfferCount();
        }

        // 1. 决定玉石类型
        
        float roll = player.m_217043_().m_188501_();
        // NORMAL is also what stays selected if the discount branch finds no type with deals.
        JadeType selectedType = JadeType.NORMAL;
        boolean isDiscounted = false;

        // The thresholds are cumulative, so each branch covers the gap above the previous bound.
        // Example: roll 0.62 passes 0.40 but not 0.65, giving UNCOMMON; roll 0.97 reaches the
        // discount branch.
        if (roll < 0.40f) { // 40%
            selectedType = JadeType.NORMAL;
        } else if (roll < 0.65f) { // 25%
            selectedType = JadeType.UNCOMMON;
        } else if (roll < 0.80f) { // 15%
            selectedType = JadeType.RARE;
        } else if (roll < 0.90f) { // 10%
            selectedType = JadeType.EPIC;
        } else if (roll < 0.94f) { // 4%
            selectedType = JadeType.LEGENDARY;
        } else if (roll < 0.95f) { // 1%
            selectedType = JadeType.ULTIMATE;
        } else { // 5% 限定折扣
            // The discount branch ignores the tier weights and picks uniformly among the JadeType
            // values whose deal list is non-empty.
            isDiscounted = true;
            // 从所有有交易的类型中随机选一个
            JadeType[] allTypes = JadeType.values();
            List<JadeType> validTypes = new ArrayList<>();
            for (JadeType type : allTypes) {
                if (!GemTraderDeals.getDealsByJadeType(type).isEmpty()) {
                    validTypes.add(type);
                }
            }
            if (!validTypes.isEmpty()) {
                selectedType = validTypes.get(player.m_217043_().m_188503_(validTypes.size()));
            }
        }

        // 2. 获取该类型的所有交易
        List<GemTraderDeals.Deal> deals = GemTraderDeals.getDealsByJadeType(selectedType);
        // An empty tier falls back to the NORMAL deals.
        if (deals.isEmpty()) {
            deals = GemTraderDeals.getDealsByJadeType(JadeType.NORMAL); // 兜底
        }
        // If NORMAL has no deals either, the method ends with no offer, message or sync, although
        // the count or extra offer above was already used.
        if (deals.isEmpty()) return;

        // 3. 随机选择具体的一个交易
        GemTraderDeals.Deal randomDeal = deals.get(player.m_217043_().m_188503_(deals.size()));

        // 4. 随机数量和价格
        int randomCount = player.m_217043_().m_216339_(randomDeal.minCount, randomDeal.maxCount + 1);
        // Each upper argument gets + 1 so that, with an exclusive upper bound, maxCount and
        // maxCost can be rolled. Example: minCost 3 and maxCost 6 give a cost from 3 to 6.
        int randomCost = player.m_217043_().m_216339_(randomDeal.minCost, randomDeal.maxCost + 1);

        // 5. 处理随机玉板
        ItemStack offerStack;
        // This deal id keeps the rolled count but swaps the deal's item for one picked uniformly
        // from GemTraderDeals.ALL_YUBANS.
        if (randomDeal.id.equals("trade_random_yuban")) {
            Item randomYuban = GemTraderDeals.ALL_YUBANS.get(player.m_217043_().m_188503_(GemTraderDeals.ALL_YUBANS.size()));
            offerStack = new ItemStack(randomYuban, randomCount);
        } else {
            offerStack = new ItemStack(randomDeal.item, randomCount);
        }

        // 6. 处理限定折扣
        if (isDiscounted) {
            // The halving uses integer division with a floor of 1. Example: cost 7 becomes 3, and
            // cost 1 becomes 0, which is raised to 1.
            randomCost = Math.max(1, randomCost / 2); // 固定为二分之一
        }

        GemTraderOffer newOffer = new GemTraderOffer(
            randomDeal.id,
            offerStack,
            randomDeal.requiredJade,
            randomCost,
            isDiscounted
        );

        // The offer is stored first and then synced, so the player's copy already holds it when
        // the messages below arrive.
        data.setCurrentOffer(newOffer);
        data.sync(player);

        if (isDiscounted) {
            // The message arguments are, in order: cost, jade display name, stack count, stack
            // name. The discount version is gold, while the normal one at 148 has no colour.
            player.m_213846_(Component.m_237110_("message.puyu.gem_trader.discount_offer",
                randomCost, newOffer.getRequiredJade().getDisplayName(),
                newOffer.getOfferStack().m_41613_(), newOffer.getOfferStack().m_41786_()
            ).m_130940_(ChatFormatting.GOLD));
        } else {
            player.m_213846_(Component.m_237110_("message.puyu.gem_trader.new_offer",
                randomCost, newOffer.getRequiredJade().getDisplayName(),
                newOffer.getOfferStack().m_41613_(), newOffer.getOfferStack().m_41786_()
            ));
        }

        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0f, 1.0f);

        // Particles are only sent when the level is a ServerLevel; this burst is 10, against 20 on
        // a finished trade.
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123748_, player.m_20185_(), player.m_20186_() + 1.5, player.m_20189_(), 10, 0.5, 0.5, 0.5, 0.05);
        }
    }

    /**
     * All or nothing: the trade happens only if the whole amount is held across loose stacks and
     * bags together.
     */
    private void executeTrade(ServerPlayer player, GemTraderData data, GemTraderOffer offer) {
        // 检查物品
        int requiredAmount = offer.getRequiredAmount();
        Item requiredItem = offer.getRequiredJade().getItem();
        int totalHas = countItem(player, requiredItem);

        if (totalHas >= requiredAmount) {
            // Payment is taken before the goods are handed over. removeItem relies on the total
            // just checked and does not report a shortfall.
            removeItem(player, requiredItem, requiredAmount);
            ItemStack bought = offer.getOfferStack();
            // The goods go to m_36176_ when m_36054_ returns false or bought still does not report
            // m_41619_ afterwards.
            if (!player.m_150109_().m_36054_(bought) || !bought.m_41619_()) player.m_36176_(bought, false);
            
            player.m_213846_(Component.m_237115_("message.puyu.gem_trader.trade_success").m_130940_(ChatFormatting.GREEN));
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12508_, SoundSource.PLAYERS, 1.0f, 1.0f);

            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123748_, player.m_20185_(), player.m_20186_() + 1.5, player.m_20189_(), 20, 0.5, 0.5, 0.5, 0.05);
            }
            
            // Clearing the offer means the next use rolls a new one rather than repeating this
            // trade.
            data.setCurrentOffer(null);

            // 完成交易有 25% 几率获得额外次数
            if (player.m_217043_().m_188501_() < 0.25f) {
                data.addExtraOffer();
                player.m_213846_(Component.m_237115_("message.puyu.gem_trader.extra_offer_gained").m_130940_(ChatFormatting.GOLD));
            }

            // One sync covers both the cleared offer and any extra offer gained.
            data.sync(player);
        } else {
            // The failure message shows the full required amount, not the shortfall. The offer
            // stays pending, so the next use tries again.
            player.m_213846_(Component.m_237110_("message.puyu.gem_trader.not_enough_jade", 
                offer.getRequiredJade().getDisplayName(), requiredAmount).m_130940_(ChatFormatting.RED));
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
    }

    /**
     * Adds the count m_18947_ gives for the inventory to GemBagItem.countInBag for every bag stack
     * among the m_6643_ slots.
     */
    private int countItem(Player player, Item item) {
        int total = player.m_150109_().m_18947_(item);
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41720_() instanceof GemBagItem) {
                total += GemBagItem.countInBag(stack, item);
            }
        }
        return total;
    }

    /**
     * Loose stacks are drained slot by slot before any bag is touched.
     */
    private void removeItem(Player player, Item item, int amount) {
        int remaining = amount;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41720_() == item) {
                int toRemove = Math.min(remaining, stack.m_41613_());
                stack.m_41774_(toRemove);
                remaining -= toRemove;
                // A slot that has been emptied is set to ItemStack.f_41583_.
                if (stack.m_41619_()) {
                    player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                }
            }
            if (remaining <= 0) break;
        }
        // Bags are only used for what the loose stacks could not cover. Example: needing 10 with 6
        // loose takes 6 there, and GemBagItem.removeFromBag supplies the other 4.
        if (remaining > 0) {
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                ItemStack stack = player.m_150109_().m_8020_(i);
                if (stack.m_41720_() instanceof GemBagItem) {
                    remaining -= GemBagItem.removeFromBag(stack, item, remaining);
                }
                if (remaining <= 0) break;
            }
        }
    }

    /**
     * The superclass lines come first, then two grey lines from translation keys.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("item.puyu.gem_trader_doll.tooltip.1").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.puyu.gem_trader_doll.tooltip.2").m_130940_(ChatFormatting.GRAY));
    }
}
