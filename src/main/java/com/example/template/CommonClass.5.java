package com.example.template;
import com.example.template.extension.MobDataExtension;
import com.example.template.extension.PlayerExtension;
import com.example.template.item.DungeonAffix;
import com.example.template.team.TeamManager;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class CommonClass {
    // 地牢维度
    public static final ResourceKey<Level> DUNGEON_LEVEL_KEY = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("puyu", "dungeon"));
    // 存储正在等待传送的玩家，Key为玩家UUID
    private static final Map<UUID, PendingDungeonSpawn> PENDING_SPAWNS = new HashMap<>();
    // 随机地牢可选的结构模板名
    public static final List<String> CUSTOM_STRUCTURES = List.of("111", "222", "333", "444", "555", "666",
            "cherrycastle", "europevilla", "pirateship");

    private static void spawnDungeonWaveNear(ServerLevel level, BlockPos center, String type, int tier) {
        Random rnd = new Random(level.f_46441_.m_188505_());

        // 1. 刷怪数量随层数增加，上限 12
        int count = Math.min(12, 4 + tier);

        for (int i = 0; i < count; i++) {
            // Offsets range from -12 to 12 on each axis around the centre.
            int dx = rnd.nextInt(25) - 12;
            int dz = rnd.nextInt(25) - 12;

            // The search can move the mob up to 32 blocks further from this point. If no position
            // is found, this mob is skipped, not retried.
            BlockPos pos = findSafeSpawn(level, center.m_7918_(dx, 0, dz), 32);
            if (pos == null) continue;

            // 2. 按层数决定实体类型
            EntityType<?> typeToSpawn;
            float r = rnd.nextFloat();

            // The same r is shared across branches. Tier 8 and up gives 10% of the first special
            // type and 20% of the second (0.10 to 0.30). Tiers 5 to 7 give 30% of the second.
            if (tier >= 8 && r < 0.10f) {
                // 高层数：低概率刷出特殊怪
                typeToSpawn = EntityType.f_20568_;
            } else if (tier >= 5 && r < 0.30f) {
                // 中层数：较低概率刷出特殊怪
                typeToSpawn = EntityType.f_20495_;
            } else {
                // 其余：僵尸与骷髅各半
                typeToSpawn = rnd.nextBoolean() ? EntityType.f_20501_ : EntityType.f_20524_;
            }

            try {
                // 创建实体
                Entity e = typeToSpawn.m_20615_(level);
                if (e != null) {
                    // The +0.5 centres the mob on the block, and +1 puts its feet on top of the
                    // ground block that findSafeSpawn returns.
                    e.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, rnd.nextFloat() * 360f, 0f);

                    // 3. 给僵尸/骷髅戴头盔，且头盔不掉落
                    if (e instanceof Zombie || e instanceof Skeleton) {
                        Mob m = (Mob) e;
                        ItemStack helmet = new ItemStack(net.minecraft.world.item.Items.f_42407_);
                        m.m_8061_(EquipmentSlot.HEAD, helmet);
                        m.m_21409_(EquipmentSlot.HEAD, 0.0f);
                    }

                    level.m_7967_(e);
                }
            } catch (Exception ignored) {}
        }
    }

    private static BlockPos findSafeSpawn(ServerLevel level, BlockPos near, int radius) {
        int bestY = Integer.MIN_VALUE;
        BlockPos best = null;
        // This samples a 9 by 9 grid, 8 blocks apart, from -radius to +radius; radius 32 gives 81
        // columns. The highest safe column wins, and on a tie the first one sampled stays.
        for (int dx = -radius; dx <= radius; dx += 8) {
            for (int dz = -radius; dz <= radius; dz += 8) {
                int x = near.m_123341_() + dx;
                int z = near.m_123343_() + dz;
                // The >> 4 shift floors toward negative infinity, so x = -1 maps to chunk -1,
                // where x / 16 would give 0.
                level.m_6325_(x >> 4, z >> 4);
                int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
                if (y <= level.m_141937_()) continue;
                // The WORLD_SURFACE heightmap gives the first y above the top block, so y - 1 is
                // the ground block being tested.
                BlockPos pos = new BlockPos(x, y - 1, z);
                if (isSafeBlock(level, pos) && y > bestY) {
                    bestY = y;
                    best = pos;
                }
            }
        }
        if (best == null) {
            int x = near.m_123341_();
            int z = near.m_123343_();
            level.m_6325_(x >> 4, z >> 4);
            int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
            // If the centre column's surface is below m_5736_(), a platform is built at y 80 or
            // higher. With that height at 63, fy = max(73, 80) = 80.
            if (y < level.m_5736_()) {
                int fy = Math.max(level.m_5736_() + 10, 80);
                BlockPos sky = new BlockPos(x, fy, z);
                buildSkyPlatform(level, sky);
                return sky;
            }
            // Otherwise the centre column's ground is returned without an isSafeBlock check.
            return new BlockPos(x, y - 1, z);
        }
        return best;
    }

    private static boolean isSafeBlock(ServerLevel level, BlockPos pos) {
        BlockState ground = level.m_8055_(pos);

        // 1. 地面是空气 -> 不安全
        if (ground.m_60795_()) return false;

        // 2. 地面是流体源 -> 不安全
        if (ground.m_60819_().m_76170_()) return false;

        // 3. 地面是特殊障碍物 -> 不安全
        if (ground.m_60713_(net.minecraft.world.level.block.Blocks.f_50128_) ||
                ground.m_60713_(net.minecraft.world.level.block.Blocks.f_50450_) ||
                ground.m_60713_(net.minecraft.world.level.block.Blocks.f_50683_)) {
            return false;
        }
        // 标签内的方块也不安全
        if (ground.m_204336_(BlockTags.f_13035_)) return false;

        // The two cells above the ground are where a two-block-tall mob stands.
        BlockPos head = pos.m_7494_();
        BlockPos head2 = head.m_7494_();

        // 4. 身体所在空间必须是空气
        if (!level.m_8055_(head).m_60795_() || !level.m_8055_(head2).m_60795_()) return false;
        // 5. 身体不能泡在液体里
        if (!level.m_6425_(head).m_76178_() || !level.m_6425_(head2).m_76178_()) return false;

        // 6. 地面必须是实心的
        return ground.m_280296_();
    }

    private static void buildSkyPlatform(ServerLevel level, BlockPos center) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                // The floor sits one below center, and three layers from center upward are
                // cleared, so center is where the feet go.
                level.m_7731_(center.m_7918_(dx, -1, dz), net.minecraft.world.level.block.Blocks.f_50222_.m_49966_(), 3);
                level.m_7731_(center.m_7918_(dx, 0, dz), net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 3);
                level.m_7731_(center.m_7918_(dx, 1, dz), net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 3);
                level.m_7731_(center.m_7918_(dx, 2, dz), net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 3);
            }
        }
        // The corner blocks are placed after the loop; placed earlier, the air layers would
        // overwrite them.
        level.m_7731_(center.m_7918_(2, 0, 2), net.minecraft.world.level.block.Blocks.f_50081_.m_49966_(), 3);
        level.m_7731_(center.m_7918_(-2, 0, -2), net.minecraft.world.level.block.Blocks.f_50081_.m_49966_(), 3);
    }

    private static void buildSmallPlatform(ServerLevel level, BlockPos center) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                level.m_7731_(center.m_7918_(dx, 0, dz), net.minecraft.world.level.block.Blocks.f_50222_.m_49966_(), 3);
            }
        }
        level.m_7731_(center.m_7918_(1, 1, 1), net.minecraft.world.level.block.Blocks.f_50081_.m_49966_(), 3);
        level.m_7731_(center.m_7918_(-1, 1, -1), net.minecraft.world.level.block.Blocks.f_50081_.m_49966_(), 3);
    }

    // 返回主世界的方法
    public static boolean returnFromDungeon(ServerPlayer player) {
        // 获取主世界
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        // When the overworld is missing, nothing is changed and false is returned.
        if (overworld != null) {
            // 清理待传送状态
            PENDING_SPAWNS.remove(player.m_20148_());
            // 清除地牢相关的玩家数据
            if (player instanceof PlayerExtension ext) {
                CompoundTag pdata = ext.getPersistentData();
                pdata.m_128473_("ActiveDungeonAffixes");
                pdata.m_128473_("DungeonHeartUsed");
                pdata.m_128473_("DungeonEntryTime");
            }
            // 1. 获取队伍数据
            TeamManager teamManager = TeamManager.get(player.m_284548_());
            TeamManager.Team team = teamManager.getPlayerTeam(player.m_20148_());
            if (team != null && team.isBattleStarted()) {
                boolean anyoneLeft = false;
                // 2. 遍历队伍正式成员
                for (UUID uuid : team.getAcceptedMembers()) {
                    // 跳过正在离开的玩家
                    if (uuid.equals(player.m_20148_())) {
                        continue;
                    }

                    // 3. 寻找其他队员
                    ServerPlayer member = player.f_8924_.m_6846_().m_11259_(uuid);
                    // 如果这个人还在线，并且目前还在地牢维度，说明队伍没散
                    if (member != null && member.m_9236_().m_46472_().equals(DUNGEON_LEVEL_KEY)) {
                        anyoneLeft = true;
                        break;
                    }
                }

                // 4. 如果排除掉正在离开的他之后，地牢里已经没人了，才执行重置
                if (!anyoneLeft) {
                    team.resetBattle();
                }
            }
            // 传送到主世界出生点
            BlockPos spawn = overworld.m_220360_();
            player.m_8999_(overworld, spawn.m_123341_() + 0.5, spawn.m_123342_() + 1, spawn.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
            // The game mode is set to survival whatever mode the player had before.
            player.m_143403_(net.minecraft.world.level.GameType.SURVIVAL);
            player.m_5661_(Component.m_237113_("§a已返回主世界。"), true);
            // 5. 如果地牢彻底空了，销毁建筑
            ServerLevel dungeon = player.f_8924_.m_129880_(DUNGEON_LEVEL_KEY);
            // This check runs after the teleport, so the leaving player no longer counts.
            // Structures are cleared only when no player at all is left in the dungeon level.
            if (dungeon != null && dungeon.m_6907_().isEmpty()) {
                cleanupDungeonStructures(dungeon);
            }
            return true;
        }
        return false;
    }

    private static BlockPos buildStructureAndGetSpawn(ServerLevel level, BlockPos ground, Random rnd, UUID playerUuid) {
        // 调用带完整参数的方法，并创建一个临时的 outBounds
        return buildStructureAndGetSpawn(level, ground, rnd, null, 1, new BlockPos[2], null, playerUuid);
    }

    private static BlockPos buildStructureAndGetSpawn(ServerLevel level, BlockPos ground, Random rnd, String dungeonType, int tier, BlockPos[] outBounds, List<DungeonAffix> affixes, UUID playerUuid) {
        return buildCustomNbtDungeon(level, ground, tier, outBounds, dungeonType, affixes, playerUuid);
    }

    private static BlockPos buildCustomNbtDungeon(ServerLevel level, BlockPos ground, int tier, BlockPos[] outBounds, String forcedType, List<DungeonAffix> affixes, UUID playerUuid) {
        StructureTemplateManager manager = level.m_215082_();
        // 未指定或为随机时，从列表随机抽一个
        String structureName = "";
        // Null, empty, "custom" and "random" all pick a random template. Any other value is used
        // verbatim as the template path under namespace puyu.
        if (forcedType == null || forcedType.isEmpty() || forcedType.equals("custom") || forcedType.equals("random")) {
            structureName = CUSTOM_STRUCTURES.get(level.m_213780_().m_188503_(CUSTOM_STRUCTURES.size()));
        } else {
            structureName = forcedType;
        }
        // 模板 ID 为 "puyu:地牢名"
        Optional<StructureTemplate> template = manager.m_230407_(new ResourceLocation("puyu", structureName));
        if (template.isPresent()) {
            BlockPos pos = ground.m_7494_();
            StructurePlaceSettings settings = new StructurePlaceSettings().m_74392_(false);
            template.get().m_230328_(level, pos, pos, settings, level.m_213780_(), 2);
            Vec3i size = template.get().m_163801_(); // 记录体积
            recordArea(pos, size.m_123341_(), size.m_123342_(), size.m_123343_(), outBounds, playerUuid);
            BlockPos foundSpawn = null;
            BlockPos foundBossSpawn = null;
            // 扫描结构：移除标记方块并记录出生点/Boss 位置，宝箱填充战利品
            for (int x = 0; x < size.m_123341_(); x++) {
                for (int y = 0; y < size.m_123342_(); y++) {
                    for (int z = 0; z < size.m_123343_(); z++) {
                        BlockPos check = pos.m_7918_(x, y, z);
                        BlockState state = level.m_8055_(check);
                        // The scan runs after placement so it sees the placed blocks. If a marker
                        // occurs more than once, the last one in x, y, z order wins.
                        if (state.m_60713_(net.minecraft.world.level.block.Blocks.f_50677_)) {
                            level.m_7731_(check, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 2);
                            // The spawn is the block above the removed marker. The boss position
                            // is the marker cell itself, which is now air.
                            foundSpawn = check.m_7494_();
                        } else if (state.m_60713_(net.minecraft.world.level.block.Blocks.f_50678_)) {
                            level.m_7731_(check, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 2);
                            foundBossSpawn = check;
                        } else if (state.m_60713_(net.minecraft.world.level.block.Blocks.f_50087_)) {
                            populateDenseLoot(level, check, tier, level.m_213780_(), true, affixes); // 填充结构自带的宝箱
                        }
                    }
                }
            }
            // 按结构名生成对应 Boss
            if ("1000".equals(structureName) && foundBossSpawn != null) {
                // The max corner is pos plus size, one past the last block. For example, pos x 100
                // with width 31 gives max x 131, while the last block is at 130.
                spawnBoss1000(level, foundBossSpawn, tier, pos, pos.m_7918_(size.m_123341_(), size.m_123342_(), size.m_123343_()));
            } else if ("1001".equals(structureName) && foundBossSpawn != null) {
                spawnBoss1001(level, foundBossSpawn, tier, pos, pos.m_7918_(size.m_123341_(), size.m_123342_(), size.m_123343_()));
            } else if ("1002".equals(structureName) && foundBossSpawn != null) {
                spawnBoss1002(level, foundBossSpawn, tier, pos, pos.m_7918_(size.m_123341_(), size.m_123342_(), size.m_123343_()));
            }
            // 额外往结构里添加宝箱
            injectExtraChestsToStructure(level, pos, size, tier, level.m_213780_(), affixes);
            if (foundSpawn != null) return foundSpawn;
            // 没有出生点标记时，出生在结构中心附近
            int centerX = size.m_123341_() / 2;
            int centerZ = size.m_123343_() / 2;
            // With no spawn marker, the fallback is the horizontal centre, a quarter of the height
            // up, at least 1. A 31x20x41 template gives offset (15, 5, 20), and height 3 gives y
            // offset 1.
            return pos.m_7918_(centerX, Math.max(1, size.m_123342_() / 4), centerZ);
        } else {
            // Without a template nothing is placed, recordArea is not called and outBounds stays
            // untouched. The caller gets the block above ground.
            System.err.println("CRITICAL: 无法加载地牢模板 [" + structureName + "]! 请确保文件位于: data/puyu/structures/" + structureName + ".nbt");
            return ground.m_7494_();
        }
    }

    private static void spawnBoss1000(ServerLevel level, BlockPos pos, int tier, BlockPos min, BlockPos max) {
        // 1. 生成 Vindicator（卫道士）
        Vindicator boss = EntityType.f_20493_.m_20615_(level);
        if (boss == null) return;

        boss.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.1, pos.m_123343_() + 0.5, 0, 0);

        // 1. 基础标签
        boss.m_20049_("TemplateMod_DungeonMob");
        boss.m_20049_("TemplateMod_Boss1000");

        // 2. 地牢边界标签
        boss.m_20049_("DungeonBoundMinX:" + min.m_123341_());
        boss.m_20049_("DungeonBoundMinY:" + min.m_123342_());
        boss.m_20049_("DungeonBoundMinZ:" + min.m_123343_());
        boss.m_20049_("DungeonBoundMaxX:" + max.m_123341_());
        boss.m_20049_("DungeonBoundMaxY:" + max.m_123342_());
        boss.m_20049_("DungeonBoundMaxZ:" + max.m_123343_());

        // 3. Boss 标识
        boss.m_6593_(Component.m_237113_("§6§l庭院之主").m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD));
        boss.m_20340_(true); // 显示名字
        boss.m_21530_(); // 禁止因为距离远而消失

        // 设置等级与稀有度
        if (boss instanceof MobDataExtension ext) {
            ext.template$setLevel(50);
            ext.template$setRarity("EPIC");
        }
        // Rarity is written both through the extension and as a tag, so the tag exists even when
        // the mob lacks the extension. Unlike spawnBoss1001, this boss gets no Level or Tier tag.
        boss.m_20049_("TemplateMod_Rarity:EPIC");
        // 4. 属性随层数增长
        double multiplier = 1.0 + ((tier - 1) * 0.1);

        // 基准数值
        double maxHealth = 500.0 * multiplier; // 初始 500 血
        double armor = 16.0 * multiplier;      // 护甲
        double attackDamage = 6.0 * multiplier;     // 伤害

        // 手动设置属性
        boss.m_21051_(Attributes.f_22276_).m_22100_(maxHealth);
        // Max health is raised first, because health set before that would be capped at the old
        // maximum.
        boss.m_21153_((float) maxHealth); // 生成时直接满血
        boss.m_21051_(Attributes.f_22284_).m_22100_(armor);
        boss.m_21051_(Attributes.f_22281_).m_22100_(attackDamage);
        // 5. 正式召唤
        boss.m_6518_(level, level.m_6436_(pos), MobSpawnType.EVENT, null, null);
        level.m_7967_(boss);

        // 6. 广播
        level.m_6907_().forEach(p ->
                p.m_213846_(Component.m_237113_("§c§l[警告] " + getDungeonDisplayName("1000") + " 已开启，终极 BOSS 降临！"))
        );
    }

    private static void spawnBoss1001(ServerLevel level, BlockPos pos, int tier, BlockPos min, BlockPos max) {
        Skeleton boss = EntityType.f_20524_.m_20615_(level);
        if (boss == null) return;

        boss.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.1, pos.m_123343_() + 0.5, 0, 0);
        // 1. 基础标签
        boss.m_20049_("TemplateMod_DungeonMob");
        boss.m_20049_("TemplateMod_Boss1001");

        // 2. 地牢边界标签
        boss.m_20049_("DungeonBoundMinX:" + min.m_123341_());
        boss.m_20049_("DungeonBoundMinY:" + min.m_123342_());
        boss.m_20049_("DungeonBoundMinZ:" + min.m_123343_());
        boss.m_20049_("DungeonBoundMaxX:" + max.m_123341_());
        boss.m_20049_("DungeonBoundMaxY:" + max.m_123342_());
        boss.m_20049_("DungeonBoundMaxZ:" + max.m_123343_());
        // 记录层数
        boss.m_20049_("TemplateMod_Tier:" + tier);

        // 3. Boss 身份标识
        boss.m_6593_(Component.m_237113_("§e§l创世主宰").m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW));
        boss.m_20340_(true); // 显示名字
        boss.m_21530_(); // 禁止因为距离远而消失
        if (boss instanceof MobDataExtension ext) {
            ext.template$setLevel(50);
            ext.template$setRarity("EPIC");
        }
        boss.m_20049_("TemplateMod_Rarity:EPIC");
        boss.m_20049_("TemplateMod_Level:50");

        // 4. 属性随层数增长
        float tierMultiplier = 1.0f + (tier - 1) * 0.5f;

        double maxHealth = 300.0 * tierMultiplier;
        double armor = 24.0; // 固定护甲
        double attackDamage = 6.0 * tierMultiplier;

        boss.m_21051_(Attributes.f_22276_).m_22100_(maxHealth);  // 最大生命值
        boss.m_21153_((float) maxHealth); // 立即满血
        boss.m_21051_(Attributes.f_22284_).m_22100_(armor);      // 护甲值
        boss.m_21051_(Attributes.f_22281_).m_22100_(attackDamage); // 攻击力
        boss.m_21051_(Attributes.f_22279_).m_22100_(0.3125);     // 移动速度

        // 5. 分发整套护甲
        boss.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
        boss.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42469_));
        boss.m_8061_(EquipmentSlot.LEGS, new ItemStack(Items.f_42470_));
        boss.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42471_));
        boss.m_21409_(EquipmentSlot.HEAD, 0.0f);
        boss.m_21409_(EquipmentSlot.CHEST, 0.0f);
        boss.m_21409_(EquipmentSlot.LEGS, 0.0f);
        boss.m_21409_(EquipmentSlot.FEET, 0.0f); // 掉率 0

        // 6. 召唤
        boss.m_6518_(level, level.m_6436_(pos), MobSpawnType.EVENT, null, null);
        level.m_7967_(boss);
        // 7. 全局广播
        level.m_6907_().forEach(p ->
                p.m_213846_(Component.m_237113_("§e§l[警告] " + getDungeonDisplayName("1001") + " 已开启，创世主宰 降临！"))
        );
    }

}
