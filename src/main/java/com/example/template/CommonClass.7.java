package com.example.template;
import com.example.template.item.DungeonAffix;
import java.util.List;
import java.util.Random;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;

public class CommonClass {

    // ---- 主题化 Roguelike 迷宫内核 ----
    private static BlockPos buildThemedRoguelikeDungeon(ServerLevel level, BlockPos ground, Random rnd, String theme, int tier, BlockPos[] outBounds, List<DungeonAffix> affixes, java.util.UUID playerUuid) {
        // nextInt(4) yields 0-3, so the grid is 9 to 12 cells per side.
        int gridSize = 9 + rnd.nextInt(4); // 网格大小 9-12
        int cellSize = 9; // 每个房间的大小
        int wallSize = 2; // 墙壁厚度
        // Each cell takes its room plus one wall strip, and one extra strip closes the far edge. 9
        // cells give 9*11+2 = 101 blocks, and 12 give 134.
        int totalSize = gridSize * (cellSize + wallSize) + wallSize;
        int height = 8; // 层高
        // Everything is built from the block above ground, so the room floors sit at o's height.
        BlockPos o = ground.m_7494_();

        // 1. 生成迷宫结构
        int[][] maze = new int[gridSize][gridSize];
        boolean[][] visited = new boolean[gridSize][gridSize];
        generateMazeRecursive(maze, visited, 0, 0, rnd, gridSize);

        // 2. 根据主题选择核心风格
        BlockState wallBlock, floorBlock, accentBlock;
        switch (theme) {
            case "bastion":
                wallBlock = Blocks.f_50735_.m_49966_(); floorBlock = Blocks.f_50723_.m_49966_(); accentBlock = Blocks.f_50706_.m_49966_();
                break;
            case "temple":
                wallBlock = Blocks.f_50064_.m_49966_(); floorBlock = Blocks.f_50063_.m_49966_(); accentBlock = Blocks.f_50394_.m_49966_();
                break;
            case "deep":
                wallBlock = Blocks.f_152589_.m_49966_(); floorBlock = Blocks.f_220855_.m_49966_(); accentBlock = Blocks.f_220863_.m_49966_();
                break;
            case "frozen":
                wallBlock = Blocks.f_50354_.m_49966_(); floorBlock = Blocks.f_50127_.m_49966_(); accentBlock = Blocks.f_50568_.m_49966_();
                break;
            default:
                wallBlock = Blocks.f_50222_.m_49966_(); floorBlock = Blocks.f_50222_.m_49966_(); accentBlock = Blocks.f_152589_.m_49966_();
        }

        // The whole volume is filled solid first, and rooms and doorways are then carved out of
        // it, so this must come before the loop.
        fillRect(level, o, 0, 0, 0, totalSize - 1, height - 1, totalSize - 1, wallBlock);

        for (int i = 0; i < gridSize; i++) {
            for (int j = 0; j < gridSize; j++) {
                // Cell i starts at 2 + 11i. The two blocks before it are the wall it shares with
                // cell i-1.
                int sx = wallSize + i * (cellSize + wallSize);
                int sz = wallSize + j * (cellSize + wallSize);

                if (maze[i][j] > 0) {
                    // Clears y 1 to 6 only, so the top layer of the wall fill stays as the
                    // ceiling.
                    fillRect(level, o, sx, 1, sz, sx + cellSize - 1, height - 2, sz + cellSize - 1, Blocks.f_50016_.m_49966_());
                    fillRect(level, o, sx, 0, sz, sx + cellSize - 1, 0, sz + cellSize - 1, floorBlock);

                    // Rolls 0-14 give a treasure room, 15-29 a challenge room, and the remaining
                    // 70 a themed room.
                    int roomTypeRoll = rnd.nextInt(100);
                    if (roomTypeRoll < 15) {
                        decorateTreasureRoom(level, o.m_7918_(sx, 0, sz), cellSize, height, rnd, tier, theme, accentBlock, affixes);
                    } else if (roomTypeRoll < 30) {
                        decorateChallengeRoom(level, o.m_7918_(sx, 0, sz), cellSize, height, rnd, tier, theme, accentBlock, affixes);
                    } else {
                        decorateThemedRoom(level, o.m_7918_(sx, 0, sz), cellSize, height, rnd, tier, theme, accentBlock, affixes);
                    }

                    // Doorways are cut only towards the lower-index neighbour, so each shared wall
                    // is opened once, and only when both cells are carved. With cellSize 9 the
                    // opening is 3 wide (offsets 3-5) and 3 high, and the two accent blocks then
                    // fill its upper corners.
                    if (i > 0 && maze[i - 1][j] > 0) {
                        fillRect(level, o, sx - wallSize, 1, sz + cellSize / 2 - 1, sx - 1, 3, sz + cellSize / 2 + 1, Blocks.f_50016_.m_49966_());
                        level.m_7731_(o.m_7918_(sx - 1, 3, sz + cellSize / 2 - 1), accentBlock, 2);
                        level.m_7731_(o.m_7918_(sx - 1, 3, sz + cellSize / 2 + 1), accentBlock, 2);
                    }
                    if (j > 0 && maze[i][j - 1] > 0) {
                        fillRect(level, o, sx + cellSize / 2 - 1, 1, sz - wallSize, sx + cellSize / 2 + 1, 3, sz - 1, Blocks.f_50016_.m_49966_());
                        level.m_7731_(o.m_7918_(sx + cellSize / 2 - 1, 3, sz - 1), accentBlock, 2);
                        level.m_7731_(o.m_7918_(sx + cellSize / 2 + 1, 3, sz - 1), accentBlock, 2);
                    }
                }
            }
        }
        recordArea(o, totalSize, height, totalSize, outBounds, playerUuid);
        // The returned point is the centre of cell (0,0), one above its floor: offset (6, 1, 6).
        return o.m_7918_(wallSize + cellSize / 2, 1, wallSize + cellSize / 2);
    }

    /**
     * Unknown keys fall back to the generic maze name. A null type throws, as any switch on a null
     * String does.
     */
    public static String getDungeonDisplayName(String type) {
        switch (type) {
            case "111": return "westlibrary（西方图书馆）";
            case "222": return "victoria hospital（维多利亚医院）";
            case "333": return "spainplaza（西班牙广场）";
            case "444": return "dangerous viper（危险蝰蛇号）";
            case "555": return "sky palace（天空宫殿）";
            case "666": return "villaarea（别墅区）";
            case "cherrycastle": return "cherrycastle（樱花城堡）";
            case "europevilla": return "europevilla（欧式别墅）";
            case "pirateship": return "pirateship（海盗船）";
            case "1000": return "庭院试炼（BOSS副本）";
            case "1001": return "创世殿堂（BOSS副本）";
            case "1002": return "创世殿堂（BOSS副本）";
            case "deep": return "深渊竞技场";
            case "frozen": return "冰冻堡垒";
            case "temple": return "远古神庙";
            case "bastion": return "残影堡垒";
            case "custom": return "自定义建筑地牢";
            case "random": return "未鉴定";
            default: return "大型迷宫";
        }
    }

    // ---- 房间类型特化 ----

    private static void decorateTreasureRoom(ServerLevel level, BlockPos roomOrigin, int size, int h, Random rnd, int tier, String theme, BlockState accent, List<DungeonAffix> affixes) {
        // Covers the inner ring only, so the outer ring keeps the cell's floor block.
        fillRect(level, roomOrigin, 1, 0, 1, size - 2, 0, size - 2, Blocks.f_50074_.m_49966_()); // 地板
        fillRect(level, roomOrigin, size/2 - 1, 1, size/2 - 1, size/2 + 1, 1, size/2 + 1, accent); // 宝座
        // The chest sits on the 3x3 platform at y 2 and draws two tiers higher, so tier 3 uses the
        // tier 4-6 table. Its random source is level.m_213780_(), not rnd.
        placeLootChest(level, roomOrigin.m_7918_(size/2, 2, size/2), tier + 2, level.m_213780_(), affixes);

        // 四角装饰
        level.m_7731_(roomOrigin.m_7918_(1, 1, 1), Blocks.f_50489_.m_49966_(), 2);
        level.m_7731_(roomOrigin.m_7918_(size-2, 1, 1), Blocks.f_50489_.m_49966_(), 2);
        level.m_7731_(roomOrigin.m_7918_(1, 1, size-2), Blocks.f_50489_.m_49966_(), 2);
        level.m_7731_(roomOrigin.m_7918_(size-2, 1, size-2), Blocks.f_50489_.m_49966_(), 2);
    }

    private static void decorateChallengeRoom(ServerLevel level, BlockPos roomOrigin, int size, int h, Random rnd, int tier, String theme, BlockState accent, List<DungeonAffix> affixes) {
        BlockPos spawnerPos = roomOrigin.m_7918_(size/2, 1, size/2);
        level.m_7731_(spawnerPos, Blocks.f_50085_.m_49966_(), 2);
        BlockEntity be = level.m_7702_(spawnerPos);
        // The spawner is configured only if the placed block carries a spawner entity. Otherwise
        // it is left as placed.
        if (be instanceof SpawnerBlockEntity spawner) {
            EntityType<?> type = (tier > 5) ? EntityType.f_20497_ : (rnd.nextBoolean() ? EntityType.f_20501_ : EntityType.f_20524_);
            spawner.m_59801_().m_253197_(type, level, level.m_213780_(), spawnerPos);
        }

        // 随机放置最多 2 个宝箱
        if(rnd.nextBoolean()) placeLootChest(level, roomOrigin.m_7918_(1, 1, 1), tier, level.m_213780_(), affixes);
        if(rnd.nextBoolean()) placeLootChest(level, roomOrigin.m_7918_(size-2, 1, size-2), tier, level.m_213780_(), affixes);
    }

    private static void decorateThemedRoom(ServerLevel level, BlockPos roomOrigin, int size, int h, Random rnd, int tier, String theme, BlockState accent, List<DungeonAffix> affixes) {
        // Only values 0-2 are used below, so each core decoration appears in 1 of 15 rooms for the
        // four named themes. Other themes get none.
        int type = rnd.nextInt(15);

        // 通用装饰：随机在天花板下放置一个方块
        if (rnd.nextFloat() < 0.2f) {
            // Places a block at a random spot just under the ceiling. If it lands on the centre,
            // the lamp placed at the end overwrites it.
            level.m_7731_(roomOrigin.m_7918_(rnd.nextInt(size), h - 2, rnd.nextInt(size)), Blocks.f_50033_.m_49966_(), 2);
        }

        // 大型核心装饰
        if (type < 8) {
            switch (theme) {
                case "bastion":
                    if (type == 0) fillRect(level, roomOrigin, size/2 - 1, 0, size/2 - 1, size/2 + 1, 0, size/2 + 1, Blocks.f_49991_.m_49966_());
                    else if (type == 1) level.m_7731_(roomOrigin.m_7918_(size/2, 1, size/2), Blocks.f_50074_.m_49966_(), 2);
                    else if (type == 2) fillRect(level, roomOrigin, size/2, 0, size/2, size/2, h - 2, size/2, Blocks.f_50450_.m_49966_());
                    break;
                case "deep":
                    if (type == 0) level.m_7731_(roomOrigin.m_7918_(size/2, 1, size/2), Blocks.f_220858_.m_49966_(), 2);
                    else if (type == 1) fillRect(level, roomOrigin, size/2 - 1, 1, size/2 - 1, size/2 + 1, 1, size/2 + 1, Blocks.f_220857_.m_49966_());
                    else if (type == 2) fillRect(level, roomOrigin, 2, 1, 2, size - 3, 1, size - 3, Blocks.f_50453_.m_49966_());
                    break;
                case "frozen":
                    if (type == 0) fillRect(level, roomOrigin, size/2 - 1, 1, size/2 - 1, size/2 + 1, 3, size/2 + 1, Blocks.f_50568_.m_49966_());
                    else if (type == 1) level.m_7731_(roomOrigin.m_7918_(size/2, 1, size/2), Blocks.f_50125_.m_49966_(), 2);
                    else if (type == 2) fillRect(level, roomOrigin, size/2, 1, size/2, size/2, 3, size/2, Blocks.f_50354_.m_49966_());
                    break;
                case "temple":
                    if (type == 0) fillRect(level, roomOrigin, 2, 1, 2, size - 3, 1, size - 3, Blocks.f_49992_.m_49966_());
                    else if (type == 1) level.m_7731_(roomOrigin.m_7918_(size/2, 1, size/2), Blocks.f_271439_.m_49966_(), 2);
                    else if (type == 2) level.m_7731_(roomOrigin.m_7918_(size/2, 1, size/2), Blocks.f_50276_.m_49966_(), 2);
                    break;
            }
        }

        // 中小型功能性装饰
        int advType = rnd.nextInt(10);
        // Cases 0-4 each take 10%. The other half falls to default, where a chest appears 30% of
        // the time, so 15% of themed rooms overall. These run after the core decoration and
        // overwrite it where they overlap; for example, case 0 covers the centre at y 1.
        switch (advType) {
            case 0: fillRect(level, roomOrigin, size/2 - 1, 1, size/2 - 1, size/2 + 1, 1, size/2 + 1, accent); level.m_7731_(roomOrigin.m_7918_(size/2, 2, size/2), Blocks.f_50201_.m_49966_(), 2); break;
            case 1: fillRect(level, roomOrigin, 1, 1, 1, size-2, 3, 1, Blocks.f_50183_.m_49966_()); level.m_7731_(roomOrigin.m_7918_(size/2, 1, 2), Blocks.f_50310_.m_49966_(), 2); break;
            case 2: level.m_7731_(roomOrigin.m_7918_(size/2, 1, size-2), Blocks.f_50199_.m_49966_(), 2); fillRect(level, roomOrigin, size/2, 1, 1, size/2, 1, size-3, Blocks.f_50350_.m_49966_()); break;
            case 3: level.m_7731_(roomOrigin.m_7918_(2, 1, 2), Blocks.f_50255_.m_49966_(), 2); level.m_7731_(roomOrigin.m_7918_(2, 1, 3), Blocks.f_50256_.m_49966_(), 2); break;
            case 4: fillRect(level, roomOrigin, 1, 1, 1, 1, 3, size - 2, Blocks.f_50078_.m_49966_()); fillRect(level, roomOrigin, size - 2, 1, 1, size - 2, 3, size - 2, Blocks.f_50078_.m_49966_()); break;
            default: if (rnd.nextFloat() < 0.3f) placeLootChest(level, roomOrigin.m_7918_(size/2, 1, size/2), tier, level.m_213780_(), affixes);
        }

        // 天花板中央放置灯
        BlockState light = (theme.equals("bastion") || theme.equals("deep")) ? Blocks.f_50682_.m_49966_() : Blocks.f_50681_.m_49966_();
        // Placed last, so it replaces whatever sits at the centre one below the ceiling, including
        // the top of the bastion column.
        level.m_7731_(roomOrigin.m_7918_(size/2, h-2, size/2), light, 2);
    }

    /**
     * Clears a 5x5 pocket five high from center and floors it one below. The last block goes to
     * absolute y 0, not to a height relative to center.
     */
    private static void ensureSpawnArea(ServerLevel level, BlockPos center) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                level.m_7731_(center.m_7918_(dx, -1, dz), Blocks.f_50222_.m_49966_(), 2);
                for (int dy = 0; dy <= 4; dy++) level.m_7731_(center.m_7918_(dx, dy, dz), Blocks.f_50016_.m_49966_(), 2);
                level.m_7731_(new BlockPos(center.m_123341_() + dx, 0, center.m_123343_() + dz), Blocks.f_50752_.m_49966_(), 2);
            }
        }
    }

    private static void placeLootChest(ServerLevel level, BlockPos pos, int tier, RandomSource rnd, List<DungeonAffix> affixes) {
        level.m_7731_(pos, Blocks.f_50087_.m_49966_(), 3);
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof ChestBlockEntity chest) {
            ResourceLocation lootTable;
            // Tiers map to tables as 0-3, 4-6, 7-8, then 9 and up.
            if (tier <= 3) lootTable = BuiltInLootTables.f_78763_;
            else if (tier <= 6) lootTable = BuiltInLootTables.f_78759_;
            else if (tier <= 8) lootTable = BuiltInLootTables.f_78697_;
            else lootTable = BuiltInLootTables.f_78741_;
            chest.m_59626_(lootTable, rnd.m_188505_());

            // The bound is tier/3 + 1, so tier 0 gives 1 roll, tier 6 gives 1-3 and tier 9 gives
            // 1-4. Tier must be at least -2 to keep the bound positive.
            int extraRolls = 1 + rnd.m_188503_(tier / 3 + 1);

            // TREASURE 词条使额外掷骰次数乘以 1.3
            if (affixes != null) {
                for (DungeonAffix affix : affixes) {
                    if (affix == DungeonAffix.TREASURE) {
                        extraRolls = (int)(extraRolls * 1.3);
                        break;
                    }
                }
            }

            for (int i = 0; i < extraRolls; i++) {
                ItemStack extra = rollModSpecificLoot(tier, rnd);
                if (!extra.m_41619_()) {
                    // A random slot is tried once, and if it is occupied the item is dropped.
                    // extraRolls is therefore an upper bound on the items added.
                    int slot = rnd.m_188503_(chest.m_6643_());
                    if(chest.m_8020_(slot).m_41619_()) {
                        chest.m_6836_(slot, extra);
                    }
                }
            }
        }
    }

    private static ItemStack rollModSpecificLoot(int tier, RandomSource rnd) {
        // One roll is checked cumulatively, and under 5 is always a loot box (5%). After that,
        // tiers 0-3 give 25% and 10%, tiers 4-6 give 15% and 15%, and tiers 7 and up give 10%, 5%
        // and 5%. Everything else returns the empty stack. Unlike the chest tables, 7-8 and 9+
        // share one band here.
        int roll = rnd.m_188503_(100);
        if (roll < 5) return new ItemStack(ModItems.LOOT_BOX.get());
        if (tier <= 3) {
            if (roll < 30) return new ItemStack(ModItems.WEAPON_UPGRADE_STONE.get());
            if (roll < 40) return new ItemStack(ModItems.EXPERIENCE_TALISMAN.get());
        } else if (tier <= 6) {
            if (roll < 20) return new ItemStack(ModItems.REFINING_STONE.get());
            if (roll < 35) return new ItemStack(ModItems.LOCK_STONE.get());
        } else {
            if (roll < 15) return new ItemStack(ModItems.BREAKTHROUGH_STONE.get());
            if (roll < 20) return new ItemStack(ModItems.LUCKY_STONE.get());
            if (roll < 25) return new ItemStack(ModItems.DUNGEON_STONE.get());
        }
        return ItemStack.f_41583_;
    }

    /**
     * Corners may be given in any order, both are inclusive, and all are relative to origin, so x
     * 0..2 fills 3 blocks.
     */
    private static void fillRect(ServerLevel level, BlockPos origin, int x1, int y1, int z1, int x2, int y2, int z2, BlockState state) {
        int sx = Math.min(x1, x2); int ex = Math.max(x1, x2);
        int sy = Math.min(y1, y2); int ey = Math.max(y1, y2);
        int sz = Math.min(z1, z2); int ez = Math.max(z1, z2);
        for (int x = sx; x <= ex; x++) { for (int y = sy; y <= ey; y++) { for (int z = sz; z <= ez; z++) {
            level.m_7731_(origin.m_7918_(x, y, z), state, 2);
        }}}
    }

    private static void hollowBox(ServerLevel level, BlockPos o, int w, int h, int d, BlockState wall, BlockState roof, BlockState floor, BlockPos[] outBounds, java.util.UUID playerUuid) {
        fillRect(level, o, 0, 0, 0, w - 1, 0, d - 1, floor);
        fillRect(level, o, 0, h - 1, 0, w - 1, h - 1, d - 1, roof);
        for (int y = 1; y < h - 1; y++) {
            // Front and back rows span the full width, while the side walls run only from z 1 to
            // d-2 so the corners are not set twice. With h of 2 or less, no wall layers are
            // placed.
            fillRect(level, o, 0, y, 0, w - 1, y, 0, wall);
            fillRect(level, o, 0, y, d - 1, w - 1, y, d - 1, wall);
            fillRect(level, o, 0, y, 1, 0, y, d - 2, wall);
            fillRect(level, o, w - 1, y, 1, w - 1, y, d - 2, wall);
        }
        recordArea(o, w, h, d, outBounds, playerUuid);
    }

    private static void lightInterior(ServerLevel level, BlockPos o, int w, int h, int d) {
        // With w and d of 3, all three positions are (1,1,1), so only one block results.
        level.m_7731_(o.m_7918_(w / 2, 1, d / 2), Blocks.f_50081_.m_49966_(), 3);
        level.m_7731_(o.m_7918_(1, 1, 1), Blocks.f_50081_.m_49966_(), 3);
        level.m_7731_(o.m_7918_(w - 2, 1, d - 2), Blocks.f_50081_.m_49966_(), 3);
    }

}
