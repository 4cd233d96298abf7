/*
 * Rolls jade drops at the body of each mob that dies in the dungeon dimension. Rarity, level and
 * boss status are read from the mob's string tags, falling back to COMMON, level 1 and non-boss.
 * Normal mobs roll each jade tier separately at base + (level − 1) × bonus and keep at most 1 +
 * looting, highest tier first. Bosses draw 5 + looting jades from a weighted table built from the
 * same constants. In both paths a tier above the mob's rarity cannot drop, except that normal jade
 * is always possible.
 */
package com.example.template.monster;

import com.example.template.CommonClass;
import com.example.template.ModItems;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public class JadeLootHandler {

    /**
     * One shared generator serves every roll and the scatter of each dropped item.
     */
    private static final Random RANDOM = new Random();

    // 基础掉落概率
    private static final float P_NORMAL = 0.5F;
    /**
     * These values are independent chances for normal mobs and relative weights for bosses, so
     * changing one affects both paths.
     */
    private static final float P_UNCOMMON = 0.2F;
    private static final float P_RARE = 0.1F;
    private static final float P_EPIC = 0.05F;
    private static final float P_LEGENDARY = 0.01F;
    private static final float P_ULTIMATE = 0.005F;

    // 每级额外加成
    private static final float B_NORMAL = 0.005F;
    /**
     * Added once per level above 1. At level 11 the normal chance is 0.5 + 10 × 0.005 = 0.55.
     */
    private static final float B_UNCOMMON = 0.003F;
    private static final float B_RARE = 0.002F;
    private static final float B_EPIC = 0.001F;
    private static final float B_LEGENDARY = 0.0005F;
    private static final float B_ULTIMATE = 0.0002F;

    public static void init() {
        EntityEvent.LIVING_DEATH.register((entity, source) -> {
            if (entity.m_9236_().f_46443_) return EventResult.pass();
            if (entity instanceof Mob mob) {
                // 限制仅在副本中生效
                if (!entity.m_9236_().m_46472_().equals(CommonClass.DUNGEON_LEVEL_KEY)) {
                    return EventResult.pass();
                }
                
                handleJadeDrops(mob, source);
            }
            // Every path returns pass, so the handler adds drops without cancelling the death.
            return EventResult.pass();
        });
    }

    private static void handleJadeDrops(Mob mob, DamageSource source) {
        ServerLevel level = (ServerLevel) mob.m_9236_();

        // 解析怪物自身标签，获取稀有度和等级
        MonsterRarity rarity = getMobRarity(mob);
        int mobLevel = getMobLevel(mob);

        boolean isBoss = isBossMob(mob);

        // 检查抢夺等级
        int lootingLevel = 0;
        // Looting counts only when m_7639_ of the source is a LivingEntity. Any other source, or
        // none, keeps it at 0.
        if (source.m_7639_() instanceof LivingEntity attacker) {
            lootingLevel = EnchantmentHelper.m_44930_(attacker);
        }

        if (!isBoss) {
            // --- 普通怪逻辑 ---
            // 最多掉 (1 + lootingLevel) 个玉髓
            int maxDrops = 1 + lootingLevel;
            List<ItemStack> rolledJades = new ArrayList<>();

            // 依次判断是否达到掉落条件
            // 神话及以上 -> 掉落终极玉髓
            if (tryDrop(mob, mobLevel, rarity, MonsterRarity.MYTHIC, P_ULTIMATE, B_ULTIMATE)) {
                rolledJades.add(new ItemStack(ModItems.ULTIMATE_JADE.get()));
            }
            // 传奇及以上 -> 掉落传奇玉髓
            if (tryDrop(mob, mobLevel, rarity, MonsterRarity.LEGENDARY, P_LEGENDARY, B_LEGENDARY)) {
                rolledJades.add(new ItemStack(ModItems.LEGENDARY_JADE.get()));
            }
            // 史诗及以上 -> 掉落史诗玉髓
            if (tryDrop(mob, mobLevel, rarity, MonsterRarity.EPIC, P_EPIC, B_EPIC)) {
                rolledJades.add(new ItemStack(ModItems.EPIC_JADE.get()));
            }
            // 稀有及以上 -> 掉落稀有玉髓
            if (tryDrop(mob, mobLevel, rarity, MonsterRarity.RARE, P_RARE, B_RARE)) {
                rolledJades.add(new ItemStack(ModItems.RARE_JADE.get()));
            }
            // 非凡及以上 -> 掉落非凡玉髓
            if (tryDrop(mob, mobLevel, rarity, MonsterRarity.UNCOMMON, P_UNCOMMON, B_UNCOMMON)) {
                rolledJades.add(new ItemStack(ModItems.UNCOMMON_JADE.get()));
            }
            // 普通及以上 -> 掉落普通玉髓
            if (tryDrop(mob, mobLevel, rarity, MonsterRarity.COMMON, P_NORMAL, B_NORMAL)) {
                rolledJades.add(new ItemStack(ModItems.NORMAL_JADE.get()));
            }

            // 限制最终数量：按列表顺序（高品级优先）最多掉落 maxDrops 个
            int droppedCount = 0;
            for (ItemStack jade : rolledJades) {
                // With looting 0, if both EPIC and NORMAL rolls succeed, only the epic jade drops.
                if (droppedCount < maxDrops) {
                    dropItem(level, mob, jade);
                    droppedCount++;
                } else {
                    break;
                }
            }

        } else {
            // --- Boss 逻辑 ---
            // 按稀有度加权，随机掉落 (5 + lootingLevel) 个玉髓
            int count = 5 + lootingLevel;

            // Draws are independent, so a boss can drop several of the same tier.
            for (int i = 0; i < count; i++) {
                ItemStack jade = rollWeightedJade(rarity, mobLevel);
                if (!jade.m_41619_()) {
                    dropItem(level, mob, jade);
                }
            }
        }
    }

    private static boolean tryDrop(Mob mob, int mobLevel, MonsterRarity mobRarity, MonsterRarity jadeRarity, float baseProb, float bonusPerLevel) {
        // Compares tiers, so a RARE mob can never drop epic, legendary or ultimate jade here.
        if (mobRarity.getTier() < jadeRarity.getTier()) return false;

        // 概率计算 = 基础概率 + (等级 - 1) * 等级加成
        float finalProb = baseProb + (mobLevel - 1) * bonusPerLevel;
        return RANDOM.nextFloat() < finalProb;
    }

    private static ItemStack rollWeightedJade(MonsterRarity mobRarity, int mobLevel) {
        // Clamped at 0 because low or negative levels would otherwise give negative weights.
        float wUltimate = Math.max(0, P_ULTIMATE + (mobLevel - 1) * B_ULTIMATE);
        float wLegendary = Math.max(0, P_LEGENDARY + (mobLevel - 1) * B_LEGENDARY);
        float wEpic = Math.max(0, P_EPIC + (mobLevel - 1) * B_EPIC);
        float wRare = Math.max(0, P_RARE + (mobLevel - 1) * B_RARE);
        float wUncommon = Math.max(0, P_UNCOMMON + (mobLevel - 1) * B_UNCOMMON);
        float wNormal = Math.max(0, P_NORMAL + (mobLevel - 1) * B_NORMAL);

        // 根据 Boss 稀有度进行上限/可用性判定，避免低品级掉高品级
        if (mobRarity.getTier() < MonsterRarity.MYTHIC.getTier()) wUltimate = 0;
        if (mobRarity.getTier() < MonsterRarity.LEGENDARY.getTier()) wLegendary = 0;
        if (mobRarity.getTier() < MonsterRarity.EPIC.getTier()) wEpic = 0;
        if (mobRarity.getTier() < MonsterRarity.RARE.getTier()) wRare = 0;
        if (mobRarity.getTier() < MonsterRarity.UNCOMMON.getTier()) wUncommon = 0;
        // 普通玉髓的权重不受稀有度限制

        float totalWeight = wUltimate + wLegendary + wEpic + wRare + wUncommon + wNormal;
        // Every weight is 0 only when wNormal clamps, at roughly level −99 or lower.
        if (totalWeight <= 0) return ItemStack.f_41583_;

        // This is a cumulative walk. For a RARE boss at level 1 the weights are 0.1, 0.2 and 0.5
        // (total 0.8), giving rare 12.5%, uncommon 25% and normal 62.5%.
        float roll = RANDOM.nextFloat() * totalWeight;

        if (roll < wUltimate) return new ItemStack(ModItems.ULTIMATE_JADE.get());
        roll -= wUltimate;
        if (roll < wLegendary) return new ItemStack(ModItems.LEGENDARY_JADE.get());
        roll -= wLegendary;
        if (roll < wEpic) return new ItemStack(ModItems.EPIC_JADE.get());
        roll -= wEpic;
        if (roll < wRare) return new ItemStack(ModItems.RARE_JADE.get());
        roll -= wRare;
        if (roll < wUncommon) return new ItemStack(ModItems.UNCOMMON_JADE.get());
        // The fall-through covers the normal band and any rounding at the top of the range.
        return new ItemStack(ModItems.NORMAL_JADE.get());
    }

    private static void dropItem(ServerLevel level, Mob mob, ItemStack stack) {
        ItemEntity itemEntity = new ItemEntity(level, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), stack);
        // The two sideways components are Gaussian with a spread of 0.05, and the middle component
        // is fixed at 0.2.
        itemEntity.m_20334_(RANDOM.nextGaussian() * 0.05D, 0.2D, RANDOM.nextGaussian() * 0.05D);
        level.m_7967_(itemEntity);
    }

    private static MonsterRarity getMobRarity(Mob mob) {
        for (String tag : mob.m_19880_()) {
            if (tag.startsWith("TemplateMod_Rarity:")) {
                try {
                    // valueOf needs the exact constant name. A bad name throws, is ignored, and
                    // the loop moves on, so the first valid rarity tag wins.
                    return MonsterRarity.valueOf(tag.substring("TemplateMod_Rarity:".length()));
                } catch (Exception ignored) {}
            }
        }
        return MonsterRarity.COMMON;
    }

    private static int getMobLevel(Mob mob) {
        for (String tag : mob.m_19880_()) {
            if (tag.startsWith("TemplateMod_Level:")) {
                try {
                    // The first tag that parses wins. The value has no bounds, so 0 or negative
                    // levels pass through to the probability maths.
                    return Integer.parseInt(tag.substring("TemplateMod_Level:".length()));
                } catch (Exception ignored) {}
            }
        }
        return 1;
    }

    private static boolean isBossMob(Mob mob) {
        for (String tag : mob.m_19880_()) {
            // This is a prefix match, so any tag starting with "TemplateMod_Boss" counts,
            // including "TemplateMod_BossAxe".
            if (tag.startsWith("TemplateMod_Boss")) return true;
        }
        return false;
    }
}
