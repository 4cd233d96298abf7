package com.example.template;
import com.example.template.extension.MobDataExtension;
import com.example.template.item.DungeonAffix;
import com.example.template.refining.RefiningHandler;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

public class CommonClass {

    private static void spawnBoss1002(ServerLevel level, BlockPos pos, int tier, BlockPos min, BlockPos max) {
        // If the entity cannot be created, nothing is tagged, spawned or broadcast.
        Ravager boss = EntityType.f_20518_.m_20615_(level);
        if (boss == null) return;

        boss.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.1, pos.m_123343_() + 0.5, 0.0f, 0.0f);
        boss.m_20049_("TemplateMod_DungeonMob");
        boss.m_20049_("TemplateMod_Boss1002");
        // 记录地牢边界
        boss.m_20049_("DungeonBoundMinX:" + min.m_123341_());
        boss.m_20049_("DungeonBoundMinY:" + min.m_123342_());
        boss.m_20049_("DungeonBoundMinZ:" + min.m_123343_());
        boss.m_20049_("DungeonBoundMaxX:" + max.m_123341_());
        boss.m_20049_("DungeonBoundMaxY:" + max.m_123342_());
        boss.m_20049_("DungeonBoundMaxZ:" + max.m_123343_());
        boss.m_20049_("TemplateMod_Tier:" + tier);
        boss.m_6593_(Component.m_237113_("\u00a7c\u00a7l\u521b\u4e16\u5de8\u517d")
                .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED));
        boss.m_20340_(true);
        boss.m_21530_();

        // Level and rarity are also written as tags just below, so those tags exist even when the
        // entity does not implement MobDataExtension.
        if (boss instanceof MobDataExtension ext) {
            ext.template$setLevel(50);
            ext.template$setRarity("EPIC");
        }
        boss.m_20049_("TemplateMod_Rarity:EPIC");
        boss.m_20049_("TemplateMod_Level:50");

        // 属性随地牢等级提升
        float tierMultiplier = 1.0f + (tier - 1) * 0.5f;
        double maxHealth = 800.0 * tierMultiplier;
        double armor = 6.0;
        double attackDamage = 6.0 * tierMultiplier;
        boss.m_21051_(Attributes.f_22276_).m_22100_(maxHealth);
        // Current health is set only after the maximum health attribute has been raised to the
        // same value.
        boss.m_21153_((float) maxHealth);
        boss.m_21051_(Attributes.f_22284_).m_22100_(armor);
        boss.m_21051_(Attributes.f_22281_).m_22100_(attackDamage);

        // The mob is finalized before it is added to the level.
        boss.m_6518_(level, level.m_6436_(pos), MobSpawnType.EVENT, null, null);
        level.m_7967_(boss);

        // 向所有玩家广播
        level.m_6907_().forEach(p -> p.m_213846_(Component.m_237113_("\u00a7c\u00a7l[\u8b66\u544a] "
                + getDungeonDisplayName("1002")
                + " \u5df2\u5f00\u542f\uff0c\u521b\u4e16\u5de8\u517d \u5486\u54ee\u964d\u4e34\uff01")));
    }

    private static void injectExtraChestsToStructure(ServerLevel level, BlockPos origin, Vec3i size, int tier, RandomSource rnd, List<DungeonAffix> affixes) {
        // 宝箱数量随结构体积增加，最多 50 个
        long volume = (long) size.m_123341_() * size.m_123342_() * size.m_123343_();
        // Each 1800 blocks of volume above 4000 adds one chest, up to 20 extra. For example, a
        // volume of 22000 gives 30 + 10 = 40, plus a random 0 to 4, and the total is then capped
        // at 50.
        int chestCount = 30 + (int) Math.min(20L, Math.max(0L, (volume - 4000L) / 1800L));
        chestCount += rnd.m_188503_(5);
        if (chestCount > 50) chestCount = 50;

        for (int i = 0; i < chestCount; i++) {
            // A chest gets up to 50 random positions. If none fits, that chest is dropped, so
            // fewer than chestCount chests may be placed.
            for (int attempt = 0; attempt < 50; attempt++) {
                int rx = rnd.m_188503_(size.m_123341_());
                // Height is kept between 1 and size Y minus 3. When size Y is below 4, this always
                // resolves to 1. Every size component must be positive, because each one is used
                // as a random bound.
                int ry = Math.max(1, Math.min(size.m_123342_() - 3, rnd.m_188503_(size.m_123342_())));
                int rz = rnd.m_188503_(size.m_123343_());
                BlockPos checkPos = origin.m_7918_(rx, ry, rz);
                // 不见天日、本格与上方为空气、下方为实心方块
                if (!level.m_46861_(checkPos) && level.m_8055_(checkPos).m_60795_()
                        && level.m_8055_(checkPos.m_7494_()).m_60795_() && level.m_8055_(checkPos.m_7495_()).m_280296_()) {
                    // The chest block must be placed before populateDenseLoot runs, which returns
                    // early if no chest block entity exists at the position.
                    level.m_7731_(checkPos, Blocks.f_50087_.m_49966_(), 2);
                    populateDenseLoot(level, checkPos, tier, rnd, false, affixes);
                    break;
                }
            }
        }
    }

    public static void applyWeaponUpgradeLevel(ItemStack stack, int level) {
        // An empty stack or a level of zero or below leaves the stack unchanged. Unlike
        // applyModStatsToLoot, no per-type cap is applied here.
        if (stack.m_41619_() || level <= 0) return;
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_("EmeraldUpgradeLevel", level);
        updateItemName(stack, tag, level);
    }

    public static void applyArmorUpgradeLevel(ItemStack stack, int level) {
        if (stack.m_41619_() || level <= 0) return;
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_("EmeraldUpgradeLevel", level);
        updateItemName(stack, tag, level);
    }

    // ==========================================
    // --- 掉落与战利品系统 ---
    // ==========================================

    private static void applyModStatsToLoot(ItemStack stack, int upgradeLevel, RandomSource rnd) {
        if (stack.m_41619_() || upgradeLevel <= 0) return;

        int finalLevel = upgradeLevel;
        // The checks run in order, so an upgradable weapon is capped at 20 even if it is also a
        // DiggerItem. Items of other types keep the full level.
        if (isUpgradableWeapon(stack)) {
            finalLevel = Math.min(upgradeLevel, 20);
        } else if (stack.m_41720_() instanceof ArmorItem) {
            finalLevel = Math.min(upgradeLevel, 6);
        } else if (stack.m_41720_() instanceof DiggerItem) {
            finalLevel = Math.min(upgradeLevel, 30);
        }

        CompoundTag tag = stack.m_41784_();
        tag.m_128405_("EmeraldUpgradeLevel", finalLevel);
        updateItemName(stack, tag, finalLevel);

        // --- 洗练系统介入 ---
        // NBT 和名字更新完毕后，随机洗练词条
        RefiningHandler.applyRandomRefining(stack, rnd);
    }

    private static void populateDenseLoot(ServerLevel level, BlockPos pos, int tier, RandomSource rnd, boolean isSparse, List<DungeonAffix> affixes) {
        // Any existing chest contents are cleared before the loot table refills it.
        if (!(level.m_7702_(pos) instanceof ChestBlockEntity chest)) return;
        chest.m_6211_();

        ResourceLocation lootTableId;
        // Tiers 1–3, 4–6, 7–8 and 9 or higher each use a different vanilla loot table.
        if (tier <= 3) lootTableId = BuiltInLootTables.f_78763_;
        else if (tier <= 6) lootTableId = BuiltInLootTables.f_78759_;
        else if (tier <= 8) lootTableId = BuiltInLootTables.f_78697_;
        else lootTableId = BuiltInLootTables.f_78741_;

        LootTable table = level.m_7654_().m_278653_().m_278676_(lootTableId);
        LootParams params = new LootParams.Builder(level)
                .m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(pos))
                .m_287235_(LootContextParamSets.f_81411_);
        // The table seed is drawn from rnd, so the result follows the caller's random source.
        table.m_287188_(chest, params, rnd.m_188505_());

        if (isSparse) {
            // 稀疏模式：每个物品约 70% 概率被清除
            for (int i = 0; i < chest.m_6643_(); i++) {
                // An item survives only when the roll is 0.3 or lower, so about 30% are kept.
                if (!chest.m_8020_(i).m_41619_() && rnd.m_188501_() > 0.3f) {
                    chest.m_6836_(i, ItemStack.f_41583_);
                }
            }
        }

        int containerSize = chest.m_6643_();
        // Tier 4 gives upgrades from 1 to 8. applyModStatsToLoot then applies the per-type cap.
        int maxUpgrade = Math.max(1, tier * 2);

        for (int i = 0; i < containerSize; i++) {
            ItemStack stack = chest.m_8020_(i);
            if (!stack.m_41619_() && isUpgradable(stack)) {
                int finalUpgrade = 1 + rnd.m_188503_(maxUpgrade);
                applyModStatsToLoot(stack, finalUpgrade, rnd);
            }
        }

        int currentItemCount = 0;
        for (int i = 0; i < containerSize; i++) if (!chest.m_8020_(i).m_41619_()) currentItemCount++;

        if (!isSparse) {
            int stoneCount = 1 + rnd.m_188503_(3);
            ItemStack stones = new ItemStack(ModItems.WEAPON_UPGRADE_STONE.get(), stoneCount);
            // Each bonus item probes forward from a random slot and wraps around. In a full chest
            // it is silently skipped. Bonus items are added even if the target count below is
            // already met.
            int stoneSlot = rnd.m_188503_(containerSize);
            for (int i = 0; i < containerSize; i++) {
                int checkSlot = (stoneSlot + i) % containerSize;
                if (chest.m_8020_(checkSlot).m_41619_()) {
                    chest.m_6836_(checkSlot, stones);
                    currentItemCount++;
                    break;
                }
            }

            // Tier 1 gives 15%, tier 10 gives 24%.
            float goldenStoneChance = 0.15f + ((tier - 1) * 0.01f);
            if (rnd.m_188501_() < goldenStoneChance) {
                ItemStack goldenStone = new ItemStack(ModItems.GOLDEN_STONE.get(), 1);
                int gsSlot = rnd.m_188503_(containerSize);
                for (int i = 0; i < containerSize; i++) {
                    int checkSlot = (gsSlot + i) % containerSize;
                    if (chest.m_8020_(checkSlot).m_41619_()) {
                        chest.m_6836_(checkSlot, goldenStone);
                        currentItemCount++;
                        break;
                    }
                }
            }

            if (rnd.m_188501_() < 0.25f) {
                ItemStack lootBox = new ItemStack(ModItems.LOOT_BOX.get(), 1);
                int lbSlot = rnd.m_188503_(containerSize);
                for (int i = 0; i < containerSize; i++) {
                    int checkSlot = (lbSlot + i) % containerSize;
                    if (chest.m_8020_(checkSlot).m_41619_()) {
                        chest.m_6836_(checkSlot, lootBox);
                        currentItemCount++;
                        break;
                    }
                }
            }

            // 高阶地牢：小概率掉落一件 YUBAN 系列物品
            if (tier >= 6 && rnd.m_188501_() < (0.01f + ((tier - 6) * 0.005f))) {
                List<Item> yubanList = Arrays.asList(ModItems.YUBAN1.get(), ModItems.YUBAN2.get(), ModItems.YUBAN3.get(), ModItems.YUBAN4.get(), ModItems.YUBAN5.get(),
                        ModItems.YUBAN6.get(), ModItems.YUBAN7.get(), ModItems.YUBAN8.get(), ModItems.YUBAN9.get(), ModItems.YUBAN10.get(),
                        ModItems.YUBAN11.get(), ModItems.YUBAN12.get(), ModItems.YUBAN13.get(), ModItems.YUBAN14.get(), ModItems.YUBAN15.get(),
                        ModItems.YUBAN16.get(), ModItems.YUBAN17.get(), ModItems.YUBAN18.get(), ModItems.YUBAN19.get(), ModItems.YUBAN20.get());
                ItemStack slab = new ItemStack(yubanList.get(rnd.m_188503_(yubanList.size())));
                int sSlot = rnd.m_188503_(containerSize);
                for (int i = 0; i < containerSize; i++) {
                    int checkSlot = (sSlot + i) % containerSize;
                    if (chest.m_8020_(checkSlot).m_41619_()) {
                        chest.m_6836_(checkSlot, slab);
                        currentItemCount++;
                        break;
                    }
                }
            }

            // 高阶地牢：小概率掉落专属武器
            if (tier >= 8 && rnd.m_188501_() < (0.01f + ((tier - 8) * 0.01f))) {
                Item w = rnd.m_188499_() ? ModItems.HANSHAUNG_BAIYE.get() : ModItems.MINGYAN_FENXIN.get();
                ItemStack weapon = new ItemStack(w, 1);
                int wSlot = rnd.m_188503_(containerSize);
                for (int i = 0; i < containerSize; i++) {
                    int checkSlot = (wSlot + i) % containerSize;
                    if (chest.m_8020_(checkSlot).m_41619_()) {
                        chest.m_6836_(checkSlot, weapon);
                        currentItemCount++;
                        break;
                    }
                }
            }
        }

        // The value is truncated. For 27 slots the target is 13 in normal mode and 4 in sparse
        // mode.
        int targetItemCount = isSparse ? (int)(containerSize * 0.15) : (int)(containerSize * 0.5);

        if (affixes != null) {
            for (DungeonAffix affix : affixes) {
                // Each TREASURE entry multiplies the target by 1.3, for example 13 to 16.
                // Duplicate entries compound.
                if (affix == DungeonAffix.TREASURE) targetItemCount = (int)(targetItemCount * 1.3);
                if (affix == DungeonAffix.ROYAL_LEGACY && rnd.m_188501_() < 0.15f) {
                    Item weapon = rnd.m_188499_() ? ModItems.HANSHAUNG_BAIYE.get() : ModItems.MINGYAN_FENXIN.get();
                    ItemStack stack = new ItemStack(weapon);
                    // The roll covers levels 1 to 12, and the weapon cap still applies. The weapon
                    // goes into the first empty slot, not a random one.
                    int upgradeLevel = 1 + rnd.m_188503_(12);
                    applyModStatsToLoot(stack, upgradeLevel, rnd);
                    for (int s = 0; s < containerSize; s++) {
                        if (chest.m_8020_(s).m_41619_()) {
                            chest.m_6836_(s, stack);
                            currentItemCount++;
                            break;
                        }
                    }
                }
                // An extra golden stone is added only if the chest already holds one. It goes into
                // the first empty slot from slot 0.
                if (affix == DungeonAffix.GOLD_RUSH) {
                    for (int s = 0; s < containerSize; s++) {
                        ItemStack item = chest.m_8020_(s);
                        if (!item.m_41619_() && item.m_150930_(ModItems.GOLDEN_STONE.get())) {
                            int emptySlot = 0;
                            while(s < containerSize) {
                                int checkSlot = emptySlot % containerSize;
                                if (chest.m_8020_(checkSlot).m_41619_()) {
                                    chest.m_6836_(checkSlot, new ItemStack(ModItems.GOLDEN_STONE.get()));
                                    currentItemCount++;
                                    break;
                                }
                                if (emptySlot >= containerSize) break;
                                emptySlot++;
                            }
                            break;
                        }
                    }
                }
            }
        }

        // Random slots that are already occupied still use up an attempt. After 50 attempts the
        // target may remain unmet. If earlier steps already reached the target, no filler is
        // added.
        int attempts = 0;
        while (currentItemCount < targetItemCount && attempts < 50) {
            attempts++;
            int slot = rnd.m_188503_(containerSize);
            if (!chest.m_8020_(slot).m_41619_()) continue;

            ItemStack extraLoot;
            float modLootChance = isSparse ? 0.08f : 0.40f;

            if (rnd.m_188501_() < modLootChance) {
                extraLoot = rollModSpecificLoot(tier, rnd);
            } else {
                extraLoot = rollRichVanillaLoot(tier, rnd);
            }

            // An empty roll uses up an attempt without raising the count.
            if (!extraLoot.m_41619_()) {
                if (isUpgradable(extraLoot)) {
                    int finalUpgrade = 1 + rnd.m_188503_(maxUpgrade);
                    applyModStatsToLoot(extraLoot, finalUpgrade, rnd);
                }
                chest.m_6836_(slot, extraLoot);
                currentItemCount++;
            }
        }
    }

    private static ItemStack rollRichVanillaLoot(int tier, RandomSource rnd) {
        // The ten outcomes are equally likely. The default branch covers roll 9.
        int roll = rnd.m_188503_(10);

        switch (roll) {
            case 0 -> { return new ItemStack(Items.f_42415_, 1 + rnd.m_188503_(3)); }
            case 1 -> { return new ItemStack(Items.f_42417_, 2 + rnd.m_188503_(6)); }
            case 2 -> { return new ItemStack(Items.f_42416_, 4 + rnd.m_188503_(8)); }
            case 3 -> { return new ItemStack(Items.f_42436_); }
            case 4 -> {
                // 随机附魔书，附魔等级随 tier 提升
                return createRandomEnchantedBook(rnd, 10 + (tier * 5));
            }
            case 5 -> { return new ItemStack(Items.f_42616_, 2 + rnd.m_188503_(4)); }
            case 6 -> { return new ItemStack(Items.f_42612_, 3 + rnd.m_188503_(5)); }
            case 7 -> { return new ItemStack(Items.f_42584_, 1 + rnd.m_188503_(2)); }
            case 8 -> { return new ItemStack(Items.f_41999_, 2 + rnd.m_188503_(4)); }
            default -> {
                return new ItemStack(Items.f_42412_, 8 + rnd.m_188503_(16));
            }
        }
    }

    private static ItemStack createRandomEnchantedBook(RandomSource rnd, int level) {
        ItemStack baseBook = new ItemStack(Items.f_42517_);
        // 调用原版 API 按等级随机生成附魔（允许宝藏附魔）
        int finalLevel = Math.max(level, 20 + rnd.m_188503_(11));
        List<EnchantmentInstance> list = EnchantmentHelper.m_220297_(rnd, baseBook, finalLevel, true);
        if (list.isEmpty()) {
            list = EnchantmentHelper.m_220297_(rnd, baseBook, 30, true);
        }

        ItemStack enchantedBook = new ItemStack(Items.f_42690_);
        if (list.isEmpty()) {
            // 兜底：仍未随机出附魔时，从注册表中随机取一个附魔
            List<Enchantment> enchantments = BuiltInRegistries.f_256876_.m_123024_().toList();
            if (!enchantments.isEmpty()) {
                Enchantment ench = enchantments.get(rnd.m_188503_(enchantments.size()));
                // The level is 1 plus a random value below m_6586_(), so that value must be at
                // least 1.
                int l = 1 + rnd.m_188503_(ench.m_6586_());
                EnchantedBookItem.m_41153_(enchantedBook, new EnchantmentInstance(ench, l));
                return enchantedBook;
            }
            // Only when the registry is empty does the caller get a plain unenchanted book.
            return new ItemStack(Items.f_42517_);
        }

        // Every rolled enchantment is stored on the same single book.
        for (EnchantmentInstance inst : list) {
            EnchantedBookItem.m_41153_(enchantedBook, inst);
        }
        return enchantedBook;
    }

    // ==========================================
    // --- NBT 结构地牢生成 ---
    // ==========================================

    private static BlockPos buildLargeStructureByType(ServerLevel level, BlockPos ground, Random rnd, String type, int tier, BlockPos[] outBounds, List<DungeonAffix> affixes, UUID playerUuid) {
        return buildCustomNbtDungeon(level, ground, tier, outBounds, type, affixes, playerUuid);
    }
}
