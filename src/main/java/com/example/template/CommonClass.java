package com.example.template;
import com.example.template.config.ModConfig;
import com.example.template.item.DungeonAffix;
import com.example.template.item.DungeonRefiningHandler;
import com.example.template.item.ItemTypeUtils;
import com.example.template.refining.RefiningHandler;
import com.example.template.smashing.SmashingHandler;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public class CommonClass {

    /**
     * Tracks one dungeon region, bounded by min and max, and the UUIDs of the players who entered
     * it. The participant set only grows; nobody is removed when they leave.
     */
    public static class DungeonInstance {
        public final BlockPos min, max;
        public final Set<UUID> participants = new HashSet<>();

        public DungeonInstance(BlockPos min, BlockPos max) {
            this.min = min;
            this.max = max;
        }

        public void addParticipant(UUID uuid) {
            participants.add(uuid);
        }

        /**
         * Returns false as soon as any participant is found on the server and is standing in the
         * dungeon level. Offline participants count as absent. An empty participant set returns
         * true.
         */
        public boolean shouldCleanup(ServerLevel dungeonLevel) {
            for (UUID uuid : participants) {
                ServerPlayer player = dungeonLevel.m_7654_().m_6846_().m_11259_(uuid);
                if (player != null && player.m_9236_().m_46472_().equals(DUNGEON_LEVEL_KEY)) {
                    return false;
                }
            }
            return true;
        }
    }

    private static class PendingDungeonTeleport {
        final long executeAt;
        final String type;
        final boolean fixedType;
        final int tier;
        final long seed;
        final List<DungeonAffix> affixes;

        private PendingDungeonTeleport(long executeAt, String type, boolean fixedType, int tier, long seed, List<DungeonAffix> affixes) {
            this.executeAt = executeAt;
            this.type = type;
            this.fixedType = fixedType;
            this.tier = tier;
            this.seed = seed;
            this.affixes = affixes;
        }
    }

    private static class PendingDungeonSpawn {
        final String type;
        final int tier;
        final BlockPos min, max, spawnPos;
        final long spawnAt;

        PendingDungeonSpawn(String type, int tier, BlockPos min, BlockPos max, BlockPos spawnPos, long spawnAt) {
            this.type = type;
            this.tier = tier;
            this.min = min;
            this.max = max;
            this.spawnPos = spawnPos;
            this.spawnAt = spawnAt;
        }
    }

    public static final String MOD_ID = "puyu";
    
    public static final ResourceKey<Level> DUNGEON_LEVEL_KEY = 
        ResourceKey.m_135785_(Registries.f_256858_, 
        new ResourceLocation(MOD_ID, "dungeon"));

    public static final ResourceKey<DimensionType> DUNGEON_TYPE_KEY = 
        ResourceKey.m_135785_(Registries.f_256787_, 
        new ResourceLocation(MOD_ID, "dungeon_type"));
        
    public static final UUID BASE_ATTACK_DAMAGE_UUID = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    public static final UUID BASE_ATTACK_SPEED_UUID = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");

    private static final UUID[] ARMOR_MODIFIER_UUID_PER_SLOT = {
            UUID.fromString("845DB27C-C624-495F-8C9F-6020A9A58B6B"),
            UUID.fromString("D8499B04-0E66-4726-AB29-64469D734E0D"),
            UUID.fromString("9F3D476D-C118-4544-8365-64846904B48E"),
            UUID.fromString("2AD3F246-FEE1-4E67-B886-69FD380BB150")
    };

    private static final UUID EMERALD_ATTACK_BONUS_ID = UUID.fromString("c0c0c0c0-c0c0-c0c0-c0c0-c0c0c0c0c0c0");
    private static final UUID ARMOR_BONUS_HEAD_ID = UUID.fromString("a1a1a1a1-a1a1-a1a1-a1a1-a1a1a1a1a1a1");
    private static final UUID ARMOR_BONUS_CHEST_ID = UUID.fromString("a2a2a2a2-a2a2-a2a2-a2a2-a2a2a2a2a2a2");
    private static final UUID ARMOR_BONUS_LEGS_ID = UUID.fromString("a3a3a3a3-a3a3-a3a3-a3a3-a3a3a3a3a3a3");
    private static final UUID ARMOR_BONUS_FEET_ID = UUID.fromString("a4a4a4a4-a4a4-a4a4-a4a4-a4a4a4a4a4a4");
    private static final UUID TOUGHNESS_BONUS_HEAD_ID = UUID.fromString("b1b1b1b1-b1b1-b1b1-b1b1-b1b1b1b1b1b1");
    private static final UUID TOUGHNESS_BONUS_CHEST_ID = UUID.fromString("b2b2b2b2-b2b2-b2b2-b2b2-b2b2b2b2b2b2");
    private static final UUID TOUGHNESS_BONUS_LEGS_ID = UUID.fromString("b3b3b3b3-b3b3-b3b3-b3b3-b3b3b3b3b3b3");
    private static final UUID TOUGHNESS_BONUS_FEET_ID = UUID.fromString("b4b4b4b4-b4b4-b4b4-b4b4-b4b4b4b4b4b4");
    private static final UUID TOOL_SPEED_BONUS_ID = UUID.fromString("d0d0d0d0-d0d0-d0d0-d0d0-d0d0d0d0d0d0");
    private static final UUID TOOL_MAX_LEVEL_BONUS_ID = UUID.fromString("e0e0e0e0-e0e0-e0e0-e0e0-e0e0e0e0e0e0");

    private static final UUID SHIELD_ARMOR_MAINHAND_ID = UUID.fromString("f1f1f1f1-f1f1-f1f1-f1f1-f1f1f1f1f1f1");
    private static final UUID SHIELD_ARMOR_OFFHAND_ID = UUID.fromString("f2f2f2f2-f2f2-f2f2-f2f2-f2f2f2f2f2f2");

    /**
     * These maps are static and held only in memory, so they are shared by every level and empty
     * again after a restart.
     */
    private static final Map<BlockPos, DungeonInstance> DUNGEON_INSTANCES = new HashMap<>();
    private static final Map<UUID, PendingDungeonTeleport> PENDING_DUNGEON = new HashMap<>();
    private static final Map<UUID, PendingDungeonSpawn> PENDING_SPAWNS = new HashMap<>();

    public static final List<String> CUSTOM_STRUCTURES = List.of(
        "111",
        "222",
        "333",
        "444",
        "555",
        "666",
        "cherrycastle",
        "europevilla",
        "pirateship"
    );

    /**
     * Enchanted books are checked first, so a book never falls through to the weapon, armour or
     * tool checks.
     */
    public static boolean isUpgradable(ItemStack stack) {
        if (ItemTypeUtils.isEnchantedBook(stack)) {
            // Enchanted books stay upgradable until they have been broken through three times.
            // A missing count reads as 0.
            int count = stack.m_41784_().m_128451_("PuyuBreakthroughCount");
            return count < 3;
        }
        return isUpgradableWeapon(stack) || isUpgradableArmor(stack) || isUpgradableTool(stack);
    }

    public static boolean isUpgradableWeapon(ItemStack stack) {
        return ItemTypeUtils.isWeapon(stack) || ItemTypeUtils.isRangedWeapon(stack);
    }

    public static boolean isUpgradableArmor(ItemStack stack) {
        return ItemTypeUtils.isArmor(stack);
    }

    public static boolean isUpgradableTool(ItemStack stack) {
        return ItemTypeUtils.isTool(stack);
    }

    /**
     * An empty stack returns false before its item is read.
     */
    public static boolean isModStone(ItemStack stack) {
        if (stack.m_41619_()) return false;
        Item item = stack.m_41720_();
        return item == ModItems.WEAPON_UPGRADE_STONE.get() ||
               item == ModItems.LUCKY_STONE.get() ||
               item == ModItems.REFINING_STONE.get() ||
               item == ModItems.LOCK_STONE.get() ||
               item == ModItems.UNLOCK_STONE.get() ||
               item == ModItems.SMASHING_STONE.get() ||
               item == ModItems.BREAKTHROUGH_STONE.get() ||
               item == ModItems.GOD_REINFORCEMENT_STONE.get();
    }

    /**
     * Sends one failure message when no branch reports success, and only when the level flag
     * f_46443_ is false. Lock, unlock, smash and refining do not check upgradable here; their
     * handlers decide the result.
     */
    private static void processModStoneUse(Player player, ItemStack stone, ItemStack target) {
        boolean success = false;
        boolean upgradable = isUpgradable(target);

        if (stone.m_150930_(ModItems.WEAPON_UPGRADE_STONE.get())) {
            if (upgradable) {
                enhanceItem(player, target, stone);
                success = true;
            }
        } else if (stone.m_150930_(ModItems.LUCKY_STONE.get())) {
            if (upgradable) {
                applyLuckyStone(player, target, stone);
                success = true;
            }
        } else if (stone.m_150930_(ModItems.REFINING_STONE.get())) {
            // Dungeon stones get their own refining handler. Every other target goes to the
            // general one.
            if (target.m_150930_(ModItems.DUNGEON_STONE.get())) {
                success = DungeonRefiningHandler.handleRefining(player, target, stone);
            } else {
                success = RefiningHandler.handleRefining(player, target, stone);
            }
        } else if (stone.m_150930_(ModItems.LOCK_STONE.get())) {
            success = RefiningHandler.handleLocking(player, target, stone);
        } else if (stone.m_150930_(ModItems.UNLOCK_STONE.get())) {
            success = RefiningHandler.handleUnlocking(player, target, stone);
        } else if (stone.m_150930_(ModItems.SMASHING_STONE.get())) {
            success = SmashingHandler.handleSmashing(player, target, stone);
        } else if (stone.m_150930_(ModItems.BREAKTHROUGH_STONE.get())) {
            // Breakthrough Logic
            if (upgradable) {
                // Dispatch to Item Handler
                handleBreakthroughItem(player, target, stone);
                // Upgradable targets are tested before dungeon stones. A dungeon stone used by a
                // player who is not a ServerPlayer falls through to the failure message.
                success = true;
            } else if ((target.m_150930_(ModItems.DUNGEON_STONE.get()) || target.m_150930_(ModItems.BLOOD_TIDE_DUNGEON_STONE.get())) && player instanceof ServerPlayer sp) {
                // Breakthrough stones can also be applied to dungeon stones
                handleBreakthroughDungeonStone(sp, target, stone);
                success = true;
            }
        } else if (stone.m_150930_(ModItems.GOD_REINFORCEMENT_STONE.get())) {
             if (upgradable) {
                 // enhanceItem reports its own level-check failures, so the use counts as handled
                 enhanceItem(player, target, stone);
                 success = true; 
             }
        }

        if (!success && !player.m_9236_().f_46443_) {
            player.m_5661_(Component.m_237113_("§c无法对该物品使用此功能石！"), true);
        }
    }

    /**
     * The order matters. The max-level and dual-threshold checks run before the stone is consumed,
     * so a rejected attempt keeps the stone. A failed roll still costs it.
     */
    private static void enhanceItem(Player player, ItemStack target, ItemStack stone) {
        CompoundTag tag = target.m_41784_();
        int currentLevel = tag.m_128451_("EmeraldUpgradeLevel");

        int maxLevel = ItemTypeUtils.getMaxReinforcementLevel(target);
        int dualThreshold = ItemTypeUtils.getDualReinforcementThreshold(target);
        String typeName = ItemTypeUtils.getReinforcementTypeName(target);

        if (currentLevel >= maxLevel) {
            player.m_5661_(Component.m_237113_("§c这件" + typeName + "已经达到最高强化等级！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0F, 1.0F);
            return;
        }

        // The god stone skips the dual-threshold rule, but not the max-level rule.
        if (currentLevel >= dualThreshold && !stone.m_150930_(ModItems.GOD_REINFORCEMENT_STONE.get())) {
            player.m_5661_(Component.m_237113_("§c等级 >= " + dualThreshold + " 时，必须双持两件同等级同种" + typeName + "进行融合强化！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0F, 1.0F);
            return;
        }

        // The stone is kept when the player ability flag f_35937_ is set.
        if (!player.m_150110_().f_35937_) {
            stone.m_41774_(1);
        }

        int successChance = getReinforcementSuccessRate(target, currentLevel);

        if (stone.m_150930_(ModItems.GOD_REINFORCEMENT_STONE.get())) {
            successChance = 100;
            player.m_5661_(Component.m_237113_("§6不殆玉已生效！100% 成功！"), false);
        }

        // Lucky is applied after the god-stone override and is always used up, even when the
        // chance is already 100. Example: 40 doubles to 80, and 60 doubles to 120, which is capped
        // at 100.
        if (tag.m_128471_("UpgradeLucky")) {
            successChance *= 2;
            if (successChance > 100) successChance = 100;
            tag.m_128473_("UpgradeLucky");
            player.m_5661_(Component.m_237113_("§d幸运加成已生效！当前成功率：" + successChance + "%"), false);
        }

        // The upgrade succeeds when roll is at or below successChance.
        int roll = player.m_9236_().f_46441_.m_188503_(100) + 1;

        if (roll > successChance) {
            handleReinforcementFailure(player, target, tag, currentLevel);
        } else {
            performReinforcementUpgrade(player, target, tag, currentLevel, 1);
        }
    }

    /**
     * Tools use two fixed rates split at TOOL_DUAL_THRESHOLD. Armour and weapons index their
     * arrays by level, and levels past the end reuse the last entry. Example: with 5 rates, level
     * 7 uses rates[4]. An empty array or a negative level throws ArrayIndexOutOfBoundsException.
     */
    private static int getReinforcementSuccessRate(ItemStack stack, int level) {
        if (ItemTypeUtils.isTool(stack)) {
            return (level < ModConfig.TOOL_DUAL_THRESHOLD) ? ModConfig.TOOL_SUCCESS_RATE_LOW : ModConfig.TOOL_SUCCESS_RATE_HIGH;
        } else if (ItemTypeUtils.isArmor(stack)) {
            int[] rates = ModConfig.ARMOR_SUCCESS_RATES;
            return (level < rates.length) ? rates[level] : rates[rates.length - 1];
        } else {
            int[] rates = ModConfig.WEAPON_SUCCESS_RATES;
            return (level < rates.length) ? rates[level] : rates[rates.length - 1];
        }
    }

    /**
     * Returns true when the attempt was handled, including a level-mismatch rejection. Returns
     * false only when the target level lies outside [dualThreshold, maxLevel). Only levels are
     * compared here; the item kind of the sacrifice is not checked.
     */
    private static boolean tryDualUpgrade(Player player, ItemStack target, ItemStack sacrifice) {
        CompoundTag targetTag = target.m_41784_();
        CompoundTag sacrificeTag = sacrifice.m_41784_();
        int targetLevel = targetTag.m_128451_("EmeraldUpgradeLevel");
        int sacrificeLevel = sacrificeTag.m_128451_("EmeraldUpgradeLevel");

        int maxLevel = ItemTypeUtils.getMaxReinforcementLevel(target);
        int dualThreshold = ItemTypeUtils.getDualReinforcementThreshold(target);
        String typeName = ItemTypeUtils.getReinforcementTypeName(target);

        if (targetLevel >= dualThreshold && targetLevel < maxLevel) {
            // On a mismatch nothing is consumed, but true is still returned so that no other path
            // runs.
            if (targetLevel != sacrificeLevel) {
                player.m_5661_(Component.m_237113_("§c祭品" + typeName + "等级不匹配！需要一件 +" + targetLevel + " 的同种" + typeName + "。"), true);
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0F, 1.0F);
                return true;
            }

            // The sacrifice is consumed before the roll, without the f_35937_ check used in
            // enhanceItem, so it is lost on both outcomes.
            sacrifice.m_41774_(1);
            player.m_5661_(Component.m_237113_("§e消耗了祭品" + typeName + "，开始强化..."), true);

            // Dual upgrades use one flat rate instead of the per-level tables.
            int successChance = ModConfig.DUAL_UPGRADE_SUCCESS_RATE;

            if (targetTag.m_128471_("UpgradeLucky")) {
                successChance *= 2;
                if (successChance > 100) successChance = 100;
                targetTag.m_128473_("UpgradeLucky");
                player.m_5661_(Component.m_237113_("§d幸运加成已生效！当前成功率：" + successChance + "%"), false);
            }

            int roll = player.m_9236_().f_46441_.m_188503_(100) + 1;
            if (roll > successChance) {
                handleReinforcementFailure(player, target, targetTag, targetLevel);
            } else {
                performReinforcementUpgrade(player, target, targetTag, targetLevel, 1);
            }
            return true;
        }
        return false;
    }

}
