package com.example.template;
import com.example.template.block.entity.ForgingTableBlockEntity;
import com.example.template.config.ModConfig;
import com.example.template.item.ItemTypeUtils;
import com.example.template.refining.RefiningHandler;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;

public class CommonClass {

    /**
     * 突破石处理：附魔书提升随机魔咒等级，装备连升两级。
     * player 为 null 时为预览模式，不消耗道具。
     */
    private static void handleBreakthroughItem(Player player, ItemStack target, ItemStack breakthrough) {
        // The tag is edited in place, so every write below lands on the stack passed in; the
        // preview passes a copy.
        CompoundTag tag = target.m_41784_();

        // --- 路径 A: 处理附魔书的突破 ---
        if (ItemTypeUtils.isEnchantedBook(target)) {
            // A book takes at most three breakthroughs; the count is stored on the book and only
            // rises on success.
            int breakCount = tag.m_128451_("PuyuBreakthroughCount");
            if (breakCount >= 3) {
                if (player != null) player.m_5661_(Component.m_237113_("§c该附魔书已达到最大突破次数！"), true);
                return;
            }
            ListTag enchants = EnchantedBookItem.m_41163_(target);
            if (enchants.isEmpty()) {
                if (player != null) player.m_5661_(Component.m_237113_("§c该附魔书没有任何魔咒！"), true);
                return;
            }

            // 真实模式才消耗道具
            if (player != null && !player.m_150110_().f_35937_) {
                breakthrough.m_41774_(1);
            }

            // Success chance falls with each breakthrough: 80, 50, then 20 percent. With a roll of
            // 1..100, a count of 1 succeeds on rolls 1 to 50.
            int successChance = 0;
            if (breakCount == 0) successChance = 80;
            else if (breakCount == 1) successChance = 50;
            else if (breakCount == 2) successChance = 20;

            // With no player the roll is fixed at 1 and the index at 0. This means the preview
            // always shows the success branch, raising the first enchantment.
            int randomRoll = (player != null) ? player.m_9236_().f_46441_.m_188503_(100) + 1 : 1;
            if (randomRoll <= successChance) {
                int randomIndex = (player != null) ? player.m_9236_().f_46441_.m_188503_(enchants.size()) : 0;
                CompoundTag enchantTag = enchants.m_128728_(randomIndex);
                int currentLevel = enchantTag.m_128451_("lvl");
                enchantTag.m_128405_("lvl", currentLevel + 1);

                // The list is written back under StoredEnchantments together with the raised
                // count, so both change together.
                tag.m_128365_("StoredEnchantments", enchants);
                tag.m_128405_("PuyuBreakthroughCount", breakCount + 1);

                if (player != null) {
                    player.m_5661_(Component.m_237113_("§d§l突破成功！魔咒等级提升！"), true);
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f, 1.0f);
                }
            } else {
                if (player != null) {
                    player.m_5661_(Component.m_237113_("§c突破失败！附魔书安然无恙。"), true);
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 1.0f);
                }
            }
            // Books never reach the equipment path below.
            return;
        }

        // --- 路径 B: 处理装备等级突破 ---
        int currentLevel = tag.m_128451_("EmeraldUpgradeLevel");
        int selfMax = ItemTypeUtils.getMaxReinforcementLevel(target);
        String itemTypeName = ItemTypeUtils.getReinforcementTypeName(target);

        // This is checked before the stone is used up, so a rejected attempt costs nothing.
        if (tag.m_128471_("UpgradeLucky")) {
            player.m_5661_(Component.m_237113_("§c幸运石与突破石不能同时使用！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 1.0f);
            return;
        }

        // Two levels are needed, so the current level must be at most max − 2. For example, with
        // max 15, level 13 may go to 15 but level 14 is refused.
        if (currentLevel >= selfMax - 1) {
            player.m_5661_(Component.m_237113_("§c该" + itemTypeName + "等级过高，无法使用突破石（需连升两级）！"), true);
            return;
        }

        // 非创造模式才消耗道具
        if (!player.m_150110_().f_35937_) breakthrough.m_41774_(1);

        int baseRate = getReinforcementSuccessRate(target, currentLevel);
        // At or above the dual threshold the table rate is replaced by a flat 40.
        if (currentLevel >= ItemTypeUtils.getDualReinforcementThreshold(target)) baseRate = 40;
        // The stone adds 10 points, capped at 100. Base 40 gives 50 percent, and base 95 gives
        // 105, clamped to 100.
        int finalRate = baseRate + 10;
        if (finalRate > 100) finalRate = 100;

        int roll = player.m_9236_().f_46441_.m_188503_(100) + 1;
        if (roll > finalRate) {
            player.m_5661_(Component.m_237113_("§c突破失败！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12018_, SoundSource.PLAYERS, 1.0f, 1.0f);
            // On failure there is an even chance that the target is destroyed instead of kept.
            if (player.m_9236_().f_46441_.m_188499_()) {
                target.m_41774_(1);
                player.m_5661_(Component.m_237113_("§4物品已因突破失败而彻底毁坏！"), true);
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0f, 1.0f);
            } else {
                player.m_5661_(Component.m_237113_("§e幸免于难，物品未毁坏。"), true);
            }
        } else {
            player.m_5661_(Component.m_237113_("§d§l突破成功！等级连升两级！"), true);
            performReinforcementUpgrade(player, target, tag, currentLevel, 2);
        }
    }
    /**
     * Only shows messages and applies penalties; the caller decides that the attempt failed.
     */
    private static void handleReinforcementFailure(Player player, ItemStack stack, CompoundTag tag, int level) {
        player.m_5661_(Component.m_237113_("§c强化失败！"), true);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12018_, SoundSource.PLAYERS, 1.0f, 1.0f);

        int dualThreshold = ItemTypeUtils.getDualReinforcementThreshold(stack);

        // 逻辑分支 1：达到双极门槛的失败惩罚
        if (level >= dualThreshold) {
            // The outcome is split by one roll of 1..100: 1–25 destroys the item, 26–75 drops one
            // level, and 76–100 leaves it unchanged.
            int fateRoll = player.m_9236_().f_46441_.m_188503_(100) + 1;
            if (fateRoll <= 25) {
                stack.m_41774_(1);
                player.m_5661_(Component.m_237113_("§4装备已因强化失败而自毁！"), true);
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0f, 1.0f);
            } else if (fateRoll <= 75) {
                downgradeReinforcement(player, stack, tag, level);
            } else {
                player.m_5661_(Component.m_237113_("§e强化失败，但装备安然无恙。"), true);
            }
        }
        // 逻辑分支 2：非盔甲物品在 10 级到 双极门槛 之间的失败惩罚 (20% 降级)
        else if (level >= 10 && !(stack.m_41720_() instanceof ArmorItem)) {
            int penaltyRoll = player.m_9236_().f_46441_.m_188503_(100) + 1;
            if (penaltyRoll <= 20) {
                downgradeReinforcement(player, stack, tag, level);
            }
        }
    }

    /**
     * 降低一级强化
     */
    private static void downgradeReinforcement(Player player, ItemStack stack, CompoundTag tag, int currentLevel) {
        // Level 0 cannot drop further; no message or sound is given.
        if (currentLevel <= 0) return;

        int newLevel = currentLevel - 1;
        tag.m_128405_("EmeraldUpgradeLevel", newLevel);
        updateItemName(stack, tag, newLevel);

        player.m_5661_(Component.m_237113_("§4强化失败，装备等级下降至 +" + newLevel), true);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11665_, SoundSource.PLAYERS, 1.0f, 0.5f);
    }
    private static void performReinforcementUpgrade(Player player, ItemStack stack, CompoundTag tag, int oldLevel, int levelChange) {
        // 尚无属性列表时，先把物品默认属性写入 NBT
        if (!tag.m_128425_("AttributeModifiers", 9)) {
            List<EquipmentSlot> slotsToCheck = new ArrayList<>();
            slotsToCheck.add(EquipmentSlot.MAINHAND);
            slotsToCheck.add(EquipmentSlot.OFFHAND);
            // Main hand and off hand are always copied; the four armor slots only for armor.
            if (ItemTypeUtils.isArmor(stack)) {
                slotsToCheck.addAll(Arrays.asList(EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD));
            }
            for (EquipmentSlot slot : slotsToCheck) {
                Multimap<Attribute, AttributeModifier> originalModifiers = stack.m_41720_().m_7167_(slot);
                for (Map.Entry<Attribute, AttributeModifier> entry : originalModifiers.entries()) {
                    addAttributeModifierToNbt(stack, entry.getKey(), entry.getValue(), slot);
                }
            }
        }

        // --- 最终等级计算 ---
        int targetLevel = oldLevel + levelChange;
        int finalMax = ItemTypeUtils.getMaxReinforcementLevel(stack);
        // A clamp against the item's own maximum. For example, level 14 plus 2 with max 15 gives
        // 15.
        if (targetLevel > finalMax) targetLevel = finalMax;

        tag.m_128405_("EmeraldUpgradeLevel", targetLevel);
        updateItemName(stack, tag, targetLevel);

        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f, 1.0f);
        player.m_5661_(Component.m_237113_("§a强化成功！当前等级: +" + targetLevel), true);

        // --- 突破石掉落逻辑 ---
        if (player.m_9236_().f_46441_.m_188501_() < ModConfig.BREAKTHROUGH_STONE_DROP_CHANCE) {
            ItemEntity drop = new ItemEntity(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), new ItemStack(ModItems.BREAKTHROUGH_STONE.get()));
            player.m_9236_().m_7967_(drop);
            player.m_5661_(Component.m_237113_("§d你意外获得了一块突破石！"), false);
        }

        // --- 满级奖励提示 ---
        if (targetLevel == finalMax) {
            player.m_5661_(Component.m_237113_("§6恭喜！装备已强化至满级！获得额外奖励属性！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12496_, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
    }

    public static ItemStack getForgingPreview(ItemStack target, ItemStack stone) {
        return getForgingPreview(target, stone, ItemStack.f_41583_);
    }

    /**
     * Runs the same branches as processForgingAction on a copy with a null player, so the slots
     * stay untouched.
     */
    public static ItemStack getForgingPreview(ItemStack target, ItemStack stone, ItemStack lucky) {
        if (target.m_41619_() || stone.m_41619_()) return ItemStack.f_41583_;

        ItemStack resultCopy = target.m_41777_();
        boolean changed = false;

        // 模拟幸运转移
        if (stone.m_150930_(ModItems.LUCKY_STONE.get())) {
            if (isUpgradable(resultCopy)) {
                applyLuckyStone(null, resultCopy, stone);
                changed = true;
            }
        }
        // 模拟精炼
        else if (stone.m_150930_(ModItems.REFINING_STONE.get())) {
            changed = RefiningHandler.handleRefining(null, resultCopy, stone);
        }
        // 模拟锁定
        else if (stone.m_150930_(ModItems.LOCK_STONE.get())) {
            changed = RefiningHandler.handleLocking(null, resultCopy, stone);
        }
        // 模拟突破
        else if (stone.m_150930_(ModItems.BREAKTHROUGH_STONE.get())) {
            if (isUpgradable(resultCopy)) {
                handleBreakthroughItem(null, resultCopy, stone);
                changed = true;
            } else if (resultCopy.m_150930_(ModItems.DUNGEON_STONE.get())) {
                handleBreakthroughDungeonStone(null, resultCopy, stone);
                changed = true;
            }
        }

        // 模拟幸运值注入(如果有)
        if (changed && !lucky.m_41619_() && lucky.m_150930_(ModItems.LUCKY_STONE.get())) {
            applyLuckyStone(null, resultCopy, lucky);
        }

        if (changed) {
            // Marks the stack as a preview. processForgingAction removes this key from the real
            // result.
            resultCopy.m_41784_().m_128379_("PuyuForgingPreview", true);
            return resultCopy;
        }
        // No change means an empty result, so an unusable combination shows nothing.
        return ItemStack.f_41583_;
    }
    /**
     * 执行锻造台的精锻操作，成果放入输出槽。
     */
    public static void processForgingAction(ServerPlayer player, ForgingTableBlockEntity be, int actionType) {
        // Slots are 0 target, 1 stone, 2 lucky and 3 output.
        ItemStack target = be.m_8020_(0);
        ItemStack stone = be.m_8020_(1);
        ItemStack lucky = be.m_8020_(2);
        ItemStack currentOutput = be.m_8020_(3);

        if (target.m_41619_() || stone.m_41619_()) {
            player.m_5661_(Component.m_237113_("§c请放入装备和功能石！"), true);
            return;
        }

        // The run is refused while the output is occupied, so a previous result is never
        // overwritten.
        if (!currentOutput.m_41619_()) {
            player.m_5661_(Component.m_237113_("§c请先取走输出槽中的物品！"), true);
            return;
        }

        // 核心：处理逻辑
        ItemStack resultCopy = target.m_41777_();
        boolean changed = false;
        // 1. 幸运转移
        if (stone.m_150930_(ModItems.LUCKY_STONE.get())) {
            if (isUpgradable(resultCopy)) {
                applyLuckyStone(player, resultCopy, stone);
                changed = true;
            }
        }
        // 2. 精炼与锁定
        else if (stone.m_150930_(ModItems.REFINING_STONE.get())) {
            changed = RefiningHandler.handleRefining(player, resultCopy, stone);
        } else if (stone.m_150930_(ModItems.LOCK_STONE.get())) {
            changed = RefiningHandler.handleLocking(player, resultCopy, stone);
        }
        // 3. 突破
        else if (stone.m_150930_(ModItems.BREAKTHROUGH_STONE.get())) {
            if (isUpgradable(resultCopy)) {
                handleBreakthroughItem(player, resultCopy, stone);
                changed = true;
            } else if (resultCopy.m_150930_(ModItems.DUNGEON_STONE.get())) {
                handleBreakthroughDungeonStone(player, resultCopy, stone);
                changed = true;
            }
        }

        // 4. 幸运石注入
        if (changed && !lucky.m_41619_() && lucky.m_150930_(ModItems.LUCKY_STONE.get())) {
            applyLuckyStone(player, resultCopy, lucky);
        }

        if (changed) {
            // 消耗输入
            resultCopy.m_41784_().m_128473_("PuyuForgingPreview");
            target.m_41774_(1); if (target.m_41619_()) be.m_6836_(0, ItemStack.f_41583_);
            stone.m_41774_(1); if (stone.m_41619_()) be.m_6836_(1, ItemStack.f_41583_);
            if (!lucky.m_41619_()) { lucky.m_41774_(1); if (lucky.m_41619_()) be.m_6836_(2, ItemStack.f_41583_); }
            // Menu slots backed by this block entity are refreshed, so an open screen shows the
            // new contents. The output is cleared first, then all four slots are set.
            if (player.f_36096_ != null) {
                for (Slot s : player.f_36096_.f_38839_) {
                    if (s.f_40218_ == be && s.f_40219_ == 3) {
                        s.m_5852_(ItemStack.f_41583_);
                        break;
                    }
                }
            }
            be.m_6836_(3, resultCopy);
            be.m_6596_();
            if (player.f_36096_ != null) {
                for (Slot s : player.f_36096_.f_38839_) {
                    if (s.f_40218_ == be) {
                        if (s.f_40219_ == 0) s.m_5852_(be.m_8020_(0));
                        if (s.f_40219_ == 1) s.m_5852_(be.m_8020_(1));
                        if (s.f_40219_ == 2) s.m_5852_(be.m_8020_(2));
                        if (s.f_40219_ == 3) s.m_5852_(resultCopy);
                    }
                }
                player.f_36096_.m_38946_();
            }
            player.m_9236_().m_5594_(null, be.m_58899_(), SoundEvents.f_11671_, SoundSource.BLOCKS, 1.0f, 1.0f);
            player.m_5661_(Component.m_237113_("§a精锻完成，成果已生成在输出槽！"), true);
            player.m_6915_();
        } else {
            player.m_5661_(Component.m_237113_("§c该物品组合无法在此处进行精锻！"), true);
        }
    }

}
