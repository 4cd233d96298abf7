package com.example.template;
import com.example.template.item.DungeonAffix;
import com.example.template.item.ItemTypeUtils;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class CommonClass {
    /**
     * Key for the level named puyu:dungeon. The tick hook and the cleanup compare against it.
     */
    public static final ResourceKey<Level> DUNGEON_LEVEL_KEY = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("puyu", "dungeon"));

    private static BlockPos buildStoneHut(ServerLevel level, BlockPos ground, BlockPos[] outBounds) {
        // Width and depth each add 0 to 2. The door spans w/2-1 to w/2+1, for example x 3 to 5
        // when w=9.
        int w = 7 + level.f_46441_.m_188503_(3); // 7~9
        int d = 7 + level.f_46441_.m_188503_(3);
        int h = 5 + level.f_46441_.m_188503_(2);
        BlockPos o = ground.m_7494_();
        // 墙体：随机石砖变种
        BlockState wall = level.f_46441_.m_188499_() ? Blocks.f_50222_.m_49966_() : Blocks.f_50223_.m_49966_();
        // A 30% roll overrides the first pick, so the coin flip above only decides the remaining
        // 70%.
        if (level.f_46441_.m_188501_() < 0.3f) wall = Blocks.f_50224_.m_49966_();
        hollowBox(level, o, w, h, d, wall, wall, Blocks.f_50387_.m_49966_(), outBounds, null);
        // 门口
        fillRect(level, o, w/2 - 1, 1, 0, w/2 + 1, 2, 0, Blocks.f_50016_.m_49966_());
        // 后墙窗户
        fillRect(level, o, 1, 2, d-1, w-2, 3, d-1, Blocks.f_50185_.m_49966_());
        // 室内照明
        lightInterior(level, o, w, h, d);
        // 随机放置工作方块
        if (level.f_46441_.m_188499_()) {
            level.m_7731_(o.m_7918_(1,1,d-2), Blocks.f_50091_.m_49966_(), 2);
            level.m_7731_(o.m_7918_(1,1,d-3), Blocks.f_50094_.m_49966_(), 2);
        }
        // 宝箱 50%
        if (level.f_46441_.m_188501_() < 0.5f) placeLootChest(level, o.m_7918_(w-2,1,d-2), 1, level.f_46441_, null);
        // The returned spot is one block above the floor in the middle of the hut.
        return o.m_7918_(w/2,1,d/2);
    }

    private static BlockPos buildWoodCabin(ServerLevel level, BlockPos ground, BlockPos[] outBounds) {
        int w = 7 + level.f_46441_.m_188503_(3);
        int d = 7 + level.f_46441_.m_188503_(3);
        int h = 5;
        BlockPos o = ground.m_7494_();
        var planks = level.f_46441_.m_188499_() ? Blocks.f_50741_.m_49966_() : Blocks.f_50745_.m_49966_();
        // The log follows the plank choice so the corner pillars match the walls.
        var log = planks.m_60713_(Blocks.f_50741_) ? Blocks.f_50000_.m_49966_() : Blocks.f_50004_.m_49966_();
        hollowBox(level, o, w, h, d, planks, planks, Blocks.f_50045_.m_49966_(), outBounds, null);
        // 四角支柱
        for (int x : new int[]{0, w-1}) for (int z : new int[]{0, d-1}) fillRect(level, o, x, 1, z, x, h-2, z, log);
        // 门
        fillRect(level, o, w/2, 1, 0, w/2, 2, 0, Blocks.f_50016_.m_49966_());
        // 后墙窗户
        fillRect(level, o, 1, 2, d-1, w-2, 2, d-1, Blocks.f_50185_.m_49966_());
        lightInterior(level, o, w, h, d);
        level.m_7731_(o.m_7918_(w-2,1,1), Blocks.f_50028_.m_49966_(), 2);
        if (level.f_46441_.m_188501_() < 0.5f) placeLootChest(level, o.m_7918_(w-2,1,d-2), 1, level.f_46441_, null);
        return o.m_7918_(w/2,1,2);
    }

    private static BlockPos buildCobbleBunker(ServerLevel level, BlockPos ground, BlockPos[] outBounds) {
        int w = 9, d = 9; int h = 4 + level.f_46441_.m_188503_(2);
        BlockPos o = ground.m_7494_();
        hollowBox(level, o, w, h, d, Blocks.f_50652_.m_49966_(), Blocks.f_50652_.m_49966_(), Blocks.f_50069_.m_49966_(), outBounds, null);
        // 门
        fillRect(level, o, 4, 1, 0, 4, 2, 0, Blocks.f_50016_.m_49966_());
        // 射击孔
        fillRect(level, o, 2,2,d-1, 6,2,d-1, Blocks.f_50183_.m_49966_());
        // 内部摆设
        fillRect(level, o, 1,1,d-2, 3,1,d-2, Blocks.f_50322_.m_49966_());
        lightInterior(level, o, w, h, d);
        return o.m_7918_(4,1,2);
    }

    private static BlockPos buildSandHut(ServerLevel level, BlockPos ground, BlockPos[] outBounds) {
        int w = 7 + level.f_46441_.m_188503_(2);
        int d = 7 + level.f_46441_.m_188503_(2);
        int h = 5;
        BlockPos o = ground.m_7494_();
        var wall = level.f_46441_.m_188499_() ? Blocks.f_50062_.m_49966_() : Blocks.f_50394_.m_49966_();
        hollowBox(level, o, w, h, d, wall, Blocks.f_50471_.m_49966_(), Blocks.f_50064_.m_49966_(), outBounds, null);
        fillRect(level, o, w/2, 1, 0, w/2, 2, 0, Blocks.f_50016_.m_49966_());
        lightInterior(level, o, w, h, d);
        level.m_7731_(o.m_7918_(1,1,1), Blocks.f_50128_.m_49966_(), 2);
        return o.m_7918_(w/2,1,2);
    }

    private static BlockPos buildQuartzPavilion(ServerLevel level, BlockPos ground, BlockPos[] outBounds, UUID playerUuid) {
        int w = 9, d = 9; int h = 4;
        BlockPos o = ground.m_7494_();
        // 地基 + 四柱 + 屋顶
        fillRect(level, o, 0,0,0, w-1,0,d-1, Blocks.f_50472_.m_49966_());
        // Each pillar runs from the floor up to h-1. The roof fill that follows covers the
        // pillar's top block.
        for (int x : new int[]{0,w-1}) for (int z : new int[]{0,d-1}) fillRect(level, o.m_7918_(x,0,z), 0,1,0, 0,h-1,0, Blocks.f_50283_.m_49966_());
        fillRect(level, o, 0,h-1,0, w-1,h-1,d-1, Blocks.f_50472_.m_49966_());
        lightInterior(level, o, w, h, d);
        // Registers the area directly with the player's id, since no box is built around this
        // structure.
        recordArea(o, w, h, d, outBounds, playerUuid);
        return o.m_7918_(w/2,1,d/2);
    }

    private static BlockPos buildNetherBunker(ServerLevel level, BlockPos ground, BlockPos[] outBounds) {
        int w = 7, d = 7; int h = 5;
        BlockPos o = ground.m_7494_();
        hollowBox(level, o, w, h, d, Blocks.f_50197_.m_49966_(), Blocks.f_50197_.m_49966_(), Blocks.f_50735_.m_49966_(), outBounds, null);
        // 门与内部方块
        fillRect(level, o, 3,1,0, 3,2,0, Blocks.f_50016_.m_49966_());
        level.m_7731_(o.m_7918_(3,1,1), Blocks.f_50139_.m_49966_(), 3);
        level.m_7731_(o.m_7918_(3,1,5), Blocks.f_50139_.m_49966_(), 3);
        lightInterior(level, o, w, h, d);
        if (level.f_46441_.m_188501_() < 0.4f) placeLootChest(level, o.m_7918_(1,1,1), 1, level.f_46441_, null);
        // Returns (3,1,2), the block just behind the one placed at (3,1,1).
        return o.m_7918_(3,1,3-1);
    }

    private static BlockPos buildMossyShelter(ServerLevel level, BlockPos ground, BlockPos[] outBounds) {
        int w = 9, d = 9; int h = 4;
        BlockPos o = ground.m_7494_();
        hollowBox(level, o, w, h, d, Blocks.f_50079_.m_49966_(), Blocks.f_152544_.m_49966_(), Blocks.f_152544_.m_49966_(), outBounds, null);
        fillRect(level, o, 0, h-1, 0, w-1, h-1, d-1, Blocks.f_152544_.m_49966_());
        fillRect(level, o, 4, 1, 0, 4, 2, 0, Blocks.f_50016_.m_49966_());
        lightInterior(level, o, w, h, d);
        return o.m_7918_(4,1,2);
    }

    private static BlockPos buildGlassDome(ServerLevel level, BlockPos ground, BlockPos[] outBounds, UUID playerUuid) {
        int r = 4;
        BlockPos o = ground.m_7494_();
        // 地板
        fillRect(level, o, -r, 0, -r, r, 0, r, Blocks.f_50281_.m_49966_());
        // 简易穹顶：逐层收缩的环
        for (int y = 1; y <= r; y++) {
            // The ring half-width shrinks by one per layer: 4 at y=1, down to 1 at y=4.
            int rr = r - y + 1;
            for (int x = -rr; x <= rr; x++) for (int z = -rr; z <= rr; z++) {
                if (Math.abs(x)+Math.abs(z) == rr*2 || x==-rr || x==rr || z==-rr || z==rr) {
                    level.m_7731_(o.m_7918_(x, y, z), Blocks.f_50058_.m_49966_(), 2);
                }
            }
        }
        level.m_7731_(o.m_7918_(0,1,0), Blocks.f_50081_.m_49966_(), 3);
        // Shifted by -r so the record starts at the floor corner. With r=4 the area is 9 by 5 by
        // 9.
        recordArea(o.m_7918_(-r, 0, -r), r*2+1, 5, r*2+1, outBounds, playerUuid);
        return o.m_7918_(0,1,0);
    }

    private static void generateMazeRecursive(int[][] maze, boolean[][] visited, int x, int z, Random rnd, int size) {
        // Marks the cell before recursing so no later branch re-enters it. visited must start all
        // false, and both arrays must be at least size by size. Recursion can go one call deep per
        // cell.
        visited[x][z] = true;
        maze[x][z] = 1; // 路径
        int[][] dirs = {{0,1},{0,-1},{1,0},{-1,0}};
        // Swaps each slot with a randomly chosen one, so each cell tries its neighbours in a
        // different order.
        for (int i=0;i<4;i++) { int r = rnd.nextInt(4); var t = dirs[i]; dirs[i]=dirs[r]; dirs[r]=t; }
        for (var d : dirs) {
            int nx = x + d[0], nz = z + d[1];
            if (nx<0||nx>=size||nz<0||nz>=size) continue;
            if (!visited[nx][nz]) generateMazeRecursive(maze, visited, nx, nz, rnd, size);
        }
    }

    /**
     * level and ground are unused. a and b are returned with equal chance.
     */
    private static BlockPos chooseOne(ServerLevel level, BlockPos ground, Random rnd, BlockPos a, BlockPos b) {
        return rnd.nextBoolean() ? a : b;
    }

    private static void recordArea(BlockPos origin, int w, int h, int d, BlockPos[] outBounds, UUID playerUuid) {
        BlockPos min = origin;
        // max is origin plus the full size, so it lies one block past the far wall: a 9 wide box
        // at x=0 gives max x=9.
        BlockPos max = origin.m_7918_(w, h, d);
        
        // 获取或创建该副本实例
        DungeonInstance instance = DUNGEON_INSTANCES.computeIfAbsent(min, k -> new DungeonInstance(min, max));
        if (playerUuid != null) {
            instance.addParticipant(playerUuid);
        }
        
        // Bounds are written only when the array has at least two slots. Otherwise they are
        // silently dropped.
        if (outBounds != null && outBounds.length >= 2) {
            outBounds[0] = min;
            outBounds[1] = max;
        }
    }
    
    // 副本实例类
    public static class DungeonInstance {
        public final BlockPos min;
        public final BlockPos max;
        public final Set<UUID> participants = new HashSet<>();
        
        public DungeonInstance(BlockPos min, BlockPos max) {
            this.min = min;
            this.max = max;
        }
        
        public void addParticipant(UUID uuid) {
            this.participants.add(uuid);
        }
        
        public boolean shouldCleanup(ServerLevel dungeonLevel) {
            // An empty set falls through to true, so an instance recorded with no participant is
            // cleared on the first pass. Participants who are offline count as gone.
            for (UUID uuid : participants) {
                ServerPlayer player = dungeonLevel.m_7654_().m_6846_().m_11259_(uuid);
                if (player != null && player.m_9236_().m_46472_().equals(DUNGEON_LEVEL_KEY)) {
                    return false; // 还有玩家在副本中
                }
            }
            return true; // 没有玩家在副本中
        }
    }

    private static final Map<BlockPos, DungeonInstance> DUNGEON_INSTANCES = new HashMap<>();

    private static void _lambda$init$27(ServerLevel serverLevel) {
        if (!serverLevel.m_46472_().equals(DUNGEON_LEVEL_KEY)) {
            return;
        }

        // 每 200 tick 清理一次无玩家的实例
        if (serverLevel.m_46467_() % 200 != 0) {
            return;
        }

        cleanupDungeonStructures(serverLevel);
    }

    private static void cleanupDungeonStructures(ServerLevel level) {
        // Repeats the dimension guard so that a direct call for any other level does nothing.
        if (!level.m_46472_().equals(DUNGEON_LEVEL_KEY)) {
            return;
        }

        Iterator<Map.Entry<BlockPos, DungeonInstance>> it = DUNGEON_INSTANCES.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<BlockPos, DungeonInstance> entry = it.next();
            DungeonInstance instance = entry.getValue();

            if (instance.shouldCleanup(level)) {
                // 清理该副本内的所有实体
                AABB box = new AABB(instance.min.m_123341_() - 5, instance.min.m_123342_() - 5, instance.min.m_123343_() - 5,
                        instance.max.m_123341_() + 5, instance.max.m_123342_() + 5, instance.max.m_123343_() + 5);
                // Players are excluded, so only other entities are removed. Placed blocks stay in
                // the world.
                for (Entity entity : level.m_6249_(null, box, e -> !(e instanceof Player))) {
                    entity.m_146870_();
                }
                // Removal must go through the iterator. Removing from the map itself inside this
                // loop would throw ConcurrentModificationException.
                it.remove();
            }
        }
    }

    private static boolean isInside(BlockPos pos, BlockPos min, BlockPos max) {
        // Both ends are inclusive. With a max taken from recordArea, a position one block past the
        // far wall still counts as inside.
        return pos.m_123341_() >= min.m_123341_() && pos.m_123341_() <= max.m_123341_() &&
                pos.m_123342_() >= min.m_123342_() && pos.m_123342_() <= max.m_123342_() &&
                pos.m_123343_() >= min.m_123343_() && pos.m_123343_() <= max.m_123343_();
    }

    private static int[] getDungeonBaseRange(String type) {
        // Locale.ROOT keeps case folding independent of the server's default locale. A null type
        // throws. Any unknown type gets the same 40 to 80 range as mossy, glass and random.
        return switch (type.toLowerCase(Locale.ROOT)) {
            case "common" -> new int[]{10, 40};
            case "uncommon" -> new int[]{30, 60};
            case "rare" -> new int[]{50, 75};
            case "epic" -> new int[]{70, 90};
            case "legendary" -> new int[]{85, 95};
            case "mythic" -> new int[]{90, 100};
            case "mossy" -> new int[]{40, 80};
            case "glass" -> new int[]{40, 80};
            case "random" -> new int[]{40, 80};
            default -> new int[]{40, 80};
        };
    }

    private static void applyLuckyStone(Player player, ItemStack item, ItemStack luckyStone) {
        CompoundTag tag = item.m_41784_();
        int currentLevel = tag.m_128451_("EmeraldUpgradeLevel");

        // 根据装备类型设置最大强化等级
        int maxLevel;
        if (item.m_41720_() instanceof ArmorItem) {
            maxLevel = 8; // 防具最大8级
        } else if (item.m_41720_() instanceof DiggerItem) {
            maxLevel = 36; // 工具最大36级
        } else {
            maxLevel = 24; // 武器最大24级
        }

        // 检查是否已达到最大等级
        if (currentLevel >= maxLevel) {
            player.m_5661_(Component.m_237113_("§c这件装备已经达到或超过幸运石可用的等级上限！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 1.0f);
            return;
        }

        if (tag.m_128471_("UpgradeLucky")) {
            player.m_5661_(Component.m_237113_("§e这件装备已经使用了幸运石，下次强化成功率将翻倍！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0f, 1.0f);
            return;
        }

        // The stone is used up unless this ability flag is set on the player.
        if (!player.m_150110_().f_35937_) {
            luckyStone.m_41774_(1);
        }

        tag.m_128379_("UpgradeLucky", true);
        player.m_5661_(Component.m_237113_("§d幸运石使用成功！下次强化成功率翻倍！"), true);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f, 1.5f);
    }

    private static void updateItemName(ItemStack item, CompoundTag tag, int level) {
        // 从NBT中获取或保存原始名称JSON
        String originalNameJson = tag.m_128461_("OriginalNameJson");
        Component originalName;
        
        // An empty string means no name has been saved yet. Saving the unprefixed name on the
        // first call lets later calls rebuild from it instead of stacking prefixes.
        if (originalNameJson.isEmpty()) {
            // 首次获取原始名称，保存到NBT
            originalName = item.m_41786_();
            tag.m_128359_("OriginalNameJson", Component.Serializer.m_130703_(originalName));
        } else {
            // 从JSON恢复原始名称
            try {
                originalName = Component.Serializer.m_130701_(originalNameJson);
            } catch (Exception e) {
                // 如果JSON解析失败，使用当前名称作为备用
                originalName = item.m_41786_();
            }
        }

        ChatFormatting color = ChatFormatting.GREEN;
        if (level >= 20) {
            color = ChatFormatting.GOLD;
        }

        MutableComponent prefix = Component.m_237113_("[+" + level + "] ").m_130940_(color);

        // 根据物品类型显示不同的属性加成信息
        if (ItemTypeUtils.isTool(item)) {
            // 工具显示速度属性
            float bonus = 0.0f;
            // The bonus rises 1 per level up to 29, then 3 per level past 29. Level 30 gives 32.0
            // and level 36 gives 50.0.
            if (level < 30) {
                bonus = level * 1.0f;
            } else {
                bonus = 29.0f + (level - 29) * 3.0f;
            }
            String bonusStr = String.format("%.1f", bonus);
            prefix.m_7220_(Component.m_237113_("(速度 +" + bonusStr + ") ").m_130940_(ChatFormatting.BLUE));
        }

        if (ItemTypeUtils.isTool(item)) {
            // Tools also show half the level as attack, printed as a double: level 5 shows 2.5 and
            // level 6 shows 3.0.
            prefix.m_7220_(Component.m_237113_("(攻击 +" + (level * 0.5) + ") ").m_130940_(ChatFormatting.RED));
        } else if (ItemTypeUtils.isWeapon(item) || ItemTypeUtils.isRangedWeapon(item)) {
            prefix.m_7220_(Component.m_237113_("(攻击 +" + level + ") ").m_130940_(ChatFormatting.RED));
        }

        if (ItemTypeUtils.isArmor(item)) {
            prefix.m_7220_(Component.m_237113_("(护甲 +" + level + ") ").m_130940_(ChatFormatting.GOLD));
        }

        // 将前缀添加到原始名称
        if (originalName != null) {
            // The prefix carries the bonus parts followed by the original name, so the whole
            // display name is rebuilt on every call.
            item.m_41714_(prefix.m_7220_(originalName));
        }
    }

    /**
     * 直接使用 NBT 添加属性修正
     * @param item 要修改的物品
     * @param attribute 属性类型
     * @param modifier 属性修正
     * @param slot 装备槽位
     */
    public static void addAttributeModifierToNbt(ItemStack item, Attribute attribute, AttributeModifier modifier, EquipmentSlot slot) {
        CompoundTag tag = item.m_41784_();
        // 原版的 NBT 结构: { "AttributeModifiers": [ { "AttributeName": "minecraft:generic.attack_damage", "Amount": 1.0, "Operation": 0, "UUID": [...], "Slot": "mainhand" } ] }
        ListTag modifiers = tag.m_128437_("AttributeModifiers", 10); // 10 is the ID for CompoundTag
        CompoundTag modifierTag = modifier.m_22219_();
        modifierTag.m_128359_("AttributeName", BuiltInRegistries.f_256951_.m_7981_(attribute).toString());
        modifierTag.m_128359_("Slot", slot.m_20751_());
        // Appends without checking existing entries, so calling twice with the same modifier
        // stores it twice.
        modifiers.add(modifierTag);
        // Put back so that a list newly created for a missing key ends up stored on the tag.
        tag.m_128365_("AttributeModifiers", modifiers);
    }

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

    private static class PendingDungeonTeleport {
        final long executeAt;
        final String type;
        final boolean fixedType;
        final int tier;
        final long seed;
        /**
         * The list is kept by reference, so later changes to the caller's list show up here.
         */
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
}
