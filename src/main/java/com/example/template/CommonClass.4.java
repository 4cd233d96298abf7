package com.example.template;
import com.example.template.config.ModConfig;
import com.example.template.extension.PlayerExtension;
import com.example.template.item.DungeonAffix;
import com.example.template.item.DungeonRefiningHandler;
import com.example.template.team.TeamManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkStatus;

public class CommonClass {
    public static final ResourceKey<Level> DUNGEON_LEVEL_KEY = ResourceKey.m_135785_(Registries.f_256858_,
            new ResourceLocation("puyu", "dungeon"));
    public static final List<String> CUSTOM_STRUCTURES = List.of("111", "222", "333", "444", "555", "666",
            "cherrycastle", "europevilla", "pirateship");

    /**
     * A queued dungeon entry for one player. Team members queued together share executeAt, seed
     * and affixes, so each one's teleport computes the same position and build.
     */
    private static class PendingDungeonTeleport {
        final long executeAt;
        final String type;
        final boolean fixedType;
        final int tier;
        final long seed;
        final List<DungeonAffix> affixes;

        private PendingDungeonTeleport(long executeAt, String type, boolean fixedType, int tier, long seed,
                List<DungeonAffix> affixes) {
            this.executeAt = executeAt;
            this.type = type;
            this.fixedType = fixedType;
            this.tier = tier;
            this.seed = seed;
            this.affixes = affixes;
        }
    }

    /**
     * A mob wave that is due at spawnAt. min and max are the build bounds that the structure
     * builder fills in, and spawnPos is the arrival point.
     */
    private static class PendingDungeonSpawn {
        final String type;
        final int tier;
        final BlockPos min;
        final BlockPos max;
        final BlockPos spawnPos;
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

    /**
     * Reads type, tier and the fixed flag from the stone. A missing DungeonLevel counts as 1, and
     * every tier is clamped to 1..10 before use.
     */
    private static void handleDungeonStoneUse(ServerPlayer player, ItemStack stone) {
        CompoundTag tag = stone.m_41783_();
        String type = (tag != null && tag.m_128441_("DungeonType")) ? tag.m_128461_("DungeonType") : "";
        boolean fixedType = tag != null && tag.m_128471_("DungeonTypeFixed");
        int tier = (tag != null && tag.m_128441_("DungeonLevel")) ? tag.m_128451_("DungeonLevel") : 1;
        if (tier < 1)
            tier = 1;
        if (tier > 10)
            tier = 10;
        // Inside the dungeon, returnFromDungeon is tried first. If it returns true, the stone is
        // not used and not consumed.
        if (player.m_9236_().m_46472_().equals(DUNGEON_LEVEL_KEY)) {
            if (player.m_6047_()) {
                if (returnFromDungeon(player))
                    return;
            }
        }
        // Only identified stones pass this check. Identification is what sets DungeonTypeFixed and
        // a concrete type.
        if (!fixedType || type.isEmpty() || "random".equals(type)) {
            player.m_5661_(Component.m_237113_("§c该副本石尚未鉴定，无法使用！请先使用突破石进行鉴定。"), true);
            return;
        }
        String rangeType = fixedType ? type : "random";
        int[] base = getDungeonBaseRange(rangeType);
        // Each tier adds 2 to both ends. For a base of {5, 15} at tier 3, the range is 9..19. It
        // is then clamped to 1..100 and swapped if inverted.
        int min = base[0] + (tier - 1) * 2;
        int max = base[1] + (tier - 1) * 2;
        if (min < 1)
            min = 1;
        if (max > 100)
            max = 100;
        if (min > max) {
            int t = min;
            min = max;
            max = t;
        }
        if (player instanceof PlayerExtension ext) {
            CompoundTag pdata = ext.getPersistentData();
            pdata.m_128405_("DungeonMinLevel", min);
            pdata.m_128405_("DungeonMaxLevel", max);
            pdata.m_128359_("DungeonType", fixedType ? type : "random");
            pdata.m_128405_("DungeonTier", tier);
        }
        long pendingSeed = player.m_9236_().f_46441_.m_188505_();
        if (player.m_9236_().m_46472_().equals(DUNGEON_LEVEL_KEY)) {
            player.m_5661_(Component.m_237113_("§c副本中无法再次使用副本石。"), true);
            return;
        }
        TeamManager teamManager = TeamManager.get(player.m_284548_());
        TeamManager.Team team = teamManager.getPlayerTeam(player.m_20148_());
        // An accepted member who is not the leader cannot start a run with their own stone.
        if (team != null && team.getAcceptedMembers().contains(player.m_20148_())
                && !team.getLeader().equals(player.m_20148_())) {
            player.m_5661_(Component.m_237113_("§c你已接受战斗邀请，无法使用自己的副本石。"), true);
            return;
        }
        List<DungeonAffix> affixes = DungeonRefiningHandler.getAffixes(stone);
        // 300 ticks is the 15 seconds the message promises, at 20 ticks per second.
        long executeAt = player.m_9236_().m_46467_() + 300L;
        // A leader with a valid invite queues every online accepted member instead of only
        // themselves. Members who are offline get nothing.
        if (team != null && team.getLeader().equals(player.m_20148_()) && team.isInviteValid(player.m_9236_().m_46467_())) {
            team.setBattleStarted(true);
            for (UUID memberUuid : team.getAcceptedMembers()) {
                ServerPlayer member = player.f_8924_.m_6846_().m_11259_(memberUuid);
                if (member != null) {
                    if (member instanceof PlayerExtension mext) {
                        CompoundTag mpdata = mext.getPersistentData();
                        mpdata.m_128405_("DungeonMinLevel", min);
                        mpdata.m_128405_("DungeonMaxLevel", max);
                        mpdata.m_128359_("DungeonType", fixedType ? type : "random");
                        mpdata.m_128405_("DungeonTier", tier);
                    }
                    PENDING_DUNGEON.remove(memberUuid);
                    PENDING_DUNGEON.put(memberUuid,
                            new PendingDungeonTeleport(executeAt, type, fixedType, tier, pendingSeed, affixes));
                    member.m_5661_(Component.m_237113_("§e队长开启了副本挑战！§f15秒§e后进入..."), true);
                }
            }
        } else {
            PENDING_DUNGEON.put(player.m_20148_(),
                    new PendingDungeonTeleport(executeAt, type, fixedType, tier, pendingSeed, affixes));
            player.m_5661_(Component.m_237113_("§e15秒后进入副本，请保持周围空间安全。"), true);
        }
        // The stone is consumed only after an entry was queued. Every early return above leaves it
        // intact.
        if (!player.m_150110_().f_35937_) {
            stone.m_41774_(1);
        }
    }

    /**
     * Both maps are keyed by player UUID and hold at most one entry each, so a later put replaces
     * an earlier one.
     */
    private static final Map<UUID, PendingDungeonTeleport> PENDING_DUNGEON = new HashMap<>();
    private static final Map<UUID, PendingDungeonSpawn> PENDING_SPAWNS = new HashMap<>();

    /**
     * Called per player. A pending entry is dropped if the player is already in the dungeon.
     * Otherwise it runs once its tick is reached.
     */
    public static void tickPendingDungeonTeleport(ServerPlayer player) {
        PendingDungeonTeleport pending = PENDING_DUNGEON.get(player.m_20148_());
        if (pending != null) {
            if (player.m_9236_().m_46472_().equals(DUNGEON_LEVEL_KEY)) {
                PENDING_DUNGEON.remove(player.m_20148_());
            } else if (player.m_9236_().m_46467_() >= pending.executeAt) {
                PENDING_DUNGEON.remove(player.m_20148_());
                executeDungeonTeleport(player, pending);
            }
        }
        PendingDungeonSpawn spawn = PENDING_SPAWNS.get(player.m_20148_());
        // The entry is removed when due, even if the player has left the dungeon. In that case the
        // wave is discarded and not retried.
        if (spawn != null && player.m_9236_().m_46467_() >= spawn.spawnAt) {
            PENDING_SPAWNS.remove(player.m_20148_());
            if (player.m_9236_().m_46472_().equals(DUNGEON_LEVEL_KEY)) {
                spawnDungeonWaveInside((ServerLevel) player.m_9236_(), spawn.type, spawn.tier, spawn.min, spawn.max, spawn.spawnPos);
            }
        }
    }

    private static void executeDungeonTeleport(ServerPlayer player, PendingDungeonTeleport pending) {
        ServerLevel dungeon = player.f_8924_.m_129880_(DUNGEON_LEVEL_KEY);
        if (dungeon == null) {
            player.m_5661_(Component.m_237113_("§c副本世界未加载或数据缺失，请检查维度数据包。"), true);
            return;
        }
        dungeon.m_6857_().m_61949_(0.0, 0.0);
        dungeon.m_6857_().m_61917_(60000.0);
        // The stored seed fixes rx and rz, and rnd continues into the builders. For example,
        // nextInt returning 0 gives rx = -8000, which is chunk -500.
        Random rnd = new Random(pending.seed);
        int rx = (rnd.nextInt(1000) - 500) * 16;
        int rz = (rnd.nextInt(1000) - 500) * 16;
        // rx and rz are multiples of 16, so shifting by 4 gives the exact chunk coordinate.
        dungeon.m_7726_().m_7587_(rx >> 4, rz >> 4, ChunkStatus.f_62326_, true);
        BlockPos spawnBase = findSafeSpawn(dungeon, new BlockPos(rx, 80, rz), 128);
        // Any result below y 60 is forced up to y 80.
        if (spawnBase.m_123342_() < 60)
            spawnBase = new BlockPos(spawnBase.m_123341_(), 80, spawnBase.m_123343_());
        String actualType;
        BlockPos inner;
        BlockPos[] currentBounds = new BlockPos[2];
        if (pending.fixedType) {
            actualType = pending.type;
            inner = buildStructureAndGetSpawn(dungeon, spawnBase, rnd, pending.type, pending.tier, currentBounds,
                    pending.affixes, player.m_20148_());
        } else {
            actualType = "custom";
            inner = buildLargeStructureByType(dungeon, spawnBase, rnd, "custom", pending.tier, currentBounds,
                    pending.affixes, player.m_20148_());
        }
        ensureSpawnArea(dungeon, inner);
        // 200 ticks matches the 10-second protection announced below.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 200, 255, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 200, 0, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 2, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 300, 1, false, false));
        player.f_19789_ = 0.0f;
        player.m_20334_(0.0, 0.0, 0.0);
        if (player instanceof PlayerExtension ext) {
            CompoundTag pdata = ext.getPersistentData();
            // Affixes are stored by name so they outlive the pending entry.
            net.minecraft.nbt.ListTag affixList = new net.minecraft.nbt.ListTag();
            for (DungeonAffix affix : pending.affixes) {
                affixList.add(net.minecraft.nbt.StringTag.m_129297_(affix.name()));
            }
            pdata.m_128365_("ActiveDungeonAffixes", affixList);
            pdata.m_128379_("DungeonHeartUsed", false);
            pdata.m_128356_("DungeonEntryTime", player.m_9236_().m_46467_());
        }
        player.m_8999_(dungeon, inner.m_123341_() + 0.5, inner.m_123342_() + 0.2, inner.m_123343_() + 0.5,
                player.m_146908_(), player.m_146909_());
        player.m_36356_(new ItemStack(Items.f_42584_, 3));
        player.m_143403_(GameType.ADVENTURE);
        dungeon.m_8615_(18000L);
        String displayName = getDungeonDisplayName(actualType);
        // Types 1001 and 1002 get an extra suffix on the display name.
        if ("1001".equals(actualType)) {
            displayName += "（创世主宰boss）";
        } else if ("1002".equals(actualType)) {
            displayName += "（创世巨兽boss）";
        }
        player.m_5661_(Component.m_237113_("§d进入副本世界（" + displayName + " Lv." + pending.tier + "）"), true);
        player.m_5661_(Component.m_237113_("§b已获得 10 秒传送保护"), true);
        // A wave is scheduled only when the builder set both bounds. It is due 40 ticks, or 2
        // seconds, after arrival.
        if (currentBounds[0] != null && currentBounds[1] != null) {
            PENDING_SPAWNS.put(player.m_20148_(),
                    new PendingDungeonSpawn(actualType, pending.tier, currentBounds[0], currentBounds[1], inner,
                            dungeon.m_46467_() + 40L));
        }
    }

    /**
     * A stack of several stones has one stone split off and upgraded, and the rest keep their old
     * tag.
     */
    private static void handleBreakthroughDungeonStone(ServerPlayer player, ItemStack dungeonStone,
            ItemStack breakthrough) {
        CompoundTag tag = dungeonStone.m_41784_();
        String type = tag.m_128441_("DungeonType") ? tag.m_128461_("DungeonType") : "";
        int tier = tag.m_128451_("DungeonLevel");
        boolean identified = !type.isEmpty();
        ItemStack toUpgrade = dungeonStone;
        if (dungeonStone.m_41613_() > 1) {
            toUpgrade = dungeonStone.m_41620_(1);
            // the split-off stone carries its own copy of the tag; upgrade that one only
            tag = toUpgrade.m_41784_();
            upgradeSingleDungeonStone(player.m_20183_(), tag, identified, tier, true, toUpgrade);
            // If adding the split stone back fails, it goes through m_36176_ instead, so it is
            // never lost.
            if (!player.m_150109_().m_36054_(toUpgrade)) {
                player.m_36176_(toUpgrade, false);
            }
        } else {
            upgradeSingleDungeonStone(player.m_20183_(), tag, identified, tier, true, toUpgrade);
        }
        if (!player.m_150110_().f_35937_) {
            breakthrough.m_41774_(1);
        }
        // tag now refers to whichever stone was upgraded, so the message shows its new level.
        int newTier = tag.m_128451_("DungeonLevel");
        player.m_5661_(Component.m_237113_(identified ? "§a副本石已升级至 Lv." + newTier : "§a副本石已鉴定：随机 Lv." + newTier),
                true);
    }

    /**
     * An unidentified stone gets a type and a rolled level. An identified one gains 1 to 3 tiers,
     * up to DUNGEON_MAX_TIER.
     */
    private static void upgradeSingleDungeonStone(BlockPos pos, CompoundTag tag, boolean identified, int currentTier,
            boolean isBreakthrough, ItemStack stone) {
        Random rnd = new Random();
        String type = tag.m_128441_("DungeonType") ? tag.m_128461_("DungeonType") : "";
        if (!identified) {
            List<String> pool = new java.util.ArrayList<>(CUSTOM_STRUCTURES);
            String selectedStructure;
            // Blood tide stones choose among 1000, 1001 and 1002 with equal odds. Other stones
            // draw from CUSTOM_STRUCTURES.
            if (stone.m_150930_(ModItems.BLOOD_TIDE_DUNGEON_STONE.get())) {
                int r = rnd.nextInt(3);
                selectedStructure = (r == 0) ? "1000" : (r == 1) ? "1001" : "1002";
            } else {
                selectedStructure = pool.get(rnd.nextInt(pool.size()));
            }
            tag.m_128359_("DungeonType", selectedStructure);
            tag.m_128379_("DungeonTypeFixed", true);
            float luck = rnd.nextFloat();
            float[] rates = ModConfig.DUNGEON_IDENTIFY_RATES;
            int level = 1;
            float cumulative = 0.0f;
            // Rates are summed from the highest level down. With rates {0.5, 0.3, 0.2}, luck 0.15
            // gives level 3 and luck 0.45 gives level 2. If luck exceeds the total, the level
            // stays 1.
            for (int i = rates.length - 1; i >= 0; i--) {
                cumulative += rates[i];
                if (luck < cumulative) {
                    level = i + 1;
                    break;
                }
            }
            tag.m_128405_("DungeonLevel", level);
            if ("1000".equals(selectedStructure) || "1001".equals(selectedStructure) || "1002".equals(selectedStructure)) {
                tag.m_128405_("TemplateMod_Tier", level);
            }
        } else {
            // A stone already at the maximum tier is left unchanged.
            if (currentTier < ModConfig.DUNGEON_MAX_TIER) {
                float roll = rnd.nextFloat();
                int randomUpgrade;
                // The odds are 60% for +1, 30% for +2 and 10% for +3. For example, tier 9 with a
                // roll of +3 is capped at 10 when the maximum is 10.
                if (roll < 0.60f)
                    randomUpgrade = 1;
                else if (roll < 0.90f)
                    randomUpgrade = 2;
                else
                    randomUpgrade = 3;
                int newTier = Math.min(ModConfig.DUNGEON_MAX_TIER, currentTier + randomUpgrade);
                tag.m_128405_("DungeonLevel", newTier);
                if ("1000".equals(type) || "1001".equals(type) || "1002".equals(type)) {
                    tag.m_128405_("TemplateMod_Tier", newTier);
                }
            }
        }
    }

    private static void spawnDungeonWaveInside(ServerLevel level, String type, int tier, BlockPos min, BlockPos max, BlockPos playerSpawn) {
        // Types 1000, 1001 and 1002 never get a wave.
        if ("1000".equals(type) || "1001".equals(type) || "1002".equals(type)) {
            return;
        }
        Random rnd = new Random(level.f_46441_.m_188505_());
        int minY = min.m_123342_();
        int maxY = max.m_123342_();
        // tier / 2 is integer division, so tier 5 adds 0.10. The result is capped at 0.95.
        float baseChance = ModConfig.DUNGEON_SPAWN_CHANCE_BASE + (tier / 2) * 0.05f;
        baseChance = Math.min(0.95f, baseChance);
        int gridSize = 10;
        // The bounds are walked in 10-block cells, excluding the max edge. Each cell passes
        // baseChance first, then each of three fixed sample points passes at 50%.
        for (int x = min.m_123341_(); x < max.m_123341_(); x += gridSize) {
            for (int z = min.m_123343_(); z < max.m_123343_(); z += gridSize) {
                if (rnd.nextFloat() > baseChance)
                    continue;
                List<BlockPos> samplePoints = new java.util.ArrayList<>();
                samplePoints.add(new BlockPos(x + 2, 0, z + 2));
                samplePoints.add(new BlockPos(x + 8, 0, z + 5));
                samplePoints.add(new BlockPos(x + 5, 0, z + 8));
                for (BlockPos sample : samplePoints) {
                    if (rnd.nextFloat() > 0.5f)
                        continue;
                    // Clamping is needed because in the last cell x + 8 or z + 8 can exceed the
                    // bounds.
                    int centerX = Math.max(min.m_123341_(), Math.min(max.m_123341_(), sample.m_123341_()));
                    int centerZ = Math.max(min.m_123343_(), Math.min(max.m_123343_(), sample.m_123343_()));
                    List<BlockPos> validFloors = new java.util.ArrayList<>();
                    // The floor test needs a block below with m_280296_ plus two open blocks. The
                    // 12.0 check against playerSpawn is skipped when playerSpawn is null.
                    for (int y = minY + 1; y < maxY - 1; y++) {
                        BlockPos check = new BlockPos(centerX, y, centerZ);
                        if (level.m_8055_(check.m_7495_()).m_280296_()
                                && level.m_8055_(check).m_60795_()
                                && level.m_8055_(check.m_7494_()).m_60795_()) {
                            if (playerSpawn == null
                                    || !check.m_123314_(playerSpawn, 12.0)) {
                                validFloors.add(check);
                                // Together with the loop's own y++, this moves 4 up, so floors
                                // found in one column are at least 4 apart.
                                y += 3;
                            }
                        }
                    }
                    for (BlockPos pos : validFloors) {
                        // Each floor gets one mob, or two with chance 0.2 + tier * 0.05. Tier 10
                        // gives 0.7.
                        int groupSize = 1 + (rnd.nextFloat() < (0.2f + tier * 0.05f) ? 1 : 0);
                        for (int g = 0; g < groupSize; g++) {
                            // The second mob is offset by -1..1 on x and z. It falls back to pos
                            // if the offset spot fails the floor check.
                            BlockPos spawnPos = (g == 0) ? pos
                                    : pos.m_7918_(rnd.nextInt(3) - 1, 0, rnd.nextInt(3) - 1);
                            if (g > 0 && (!level.m_8055_(spawnPos.m_7495_()).m_280296_()
                                    || !level.m_8055_(spawnPos).m_60795_())) {
                                spawnPos = pos;
                            }
                            float roll = rnd.nextFloat();
                            net.minecraft.world.entity.EntityType<?> typeToSpawn;
                            // The thresholds are cumulative. At tier 10 the shares are 2%, 10%,
                            // 20%, 16% and 17%, and the last 35% is split evenly between two
                            // types. At tier 4 only the 0.65 branch applies. Tiers 1 to 3 always
                            // reach the last branch.
                            if (tier > 7 && roll < 0.02f) {
                                typeToSpawn = net.minecraft.world.entity.EntityType.f_217015_;
                            } else if (tier >= 8 && roll < 0.12f) {
                                typeToSpawn = net.minecraft.world.entity.EntityType.f_20568_;
                            } else if (tier >= 5 && roll < 0.32f) {
                                typeToSpawn = net.minecraft.world.entity.EntityType.f_20495_;
                            } else if (tier > 4 && roll < 0.48f) {
                                typeToSpawn = net.minecraft.world.entity.EntityType.f_20497_;
                            } else if (tier > 3 && roll < 0.65f) {
                                typeToSpawn = net.minecraft.world.entity.EntityType.f_20513_;
                            } else {
                                typeToSpawn = rnd.nextBoolean() ? net.minecraft.world.entity.EntityType.f_20501_
                                        : net.minecraft.world.entity.EntityType.f_20524_;
                            }
                            try {
                                net.minecraft.world.entity.Entity e = typeToSpawn.m_20615_(level);
                                if (e != null) {
                                    e.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 0.1,
                                            spawnPos.m_123343_() + 0.5, rnd.nextFloat() * 360, 0.0f);
                                    if (e instanceof Mob m) {
                                        m.m_20049_("TemplateMod_DungeonMob");
                                        m.m_6518_(level, level.m_6436_(spawnPos),
                                                net.minecraft.world.entity.MobSpawnType.EVENT, null, null);
                                        net.minecraft.world.item.ItemStack helmet = new net.minecraft.world.item.ItemStack(
                                                net.minecraft.world.item.Items.f_42407_);
                                        m.m_8061_(net.minecraft.world.entity.EquipmentSlot.HEAD, helmet);
                                        m.m_21409_(net.minecraft.world.entity.EquipmentSlot.HEAD, 0.0f);
                                    }
                                    level.m_7967_(e);
                                }
                            } catch (Throwable ex) {
                            }
                        }
                    }
                }
            }
        }
    }
}
