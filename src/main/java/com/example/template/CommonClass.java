package com.example.template;
import com.example.template.armor.ArmorLeveling;
import com.example.template.armor.ArmorLevelingHandler;
import com.example.template.block.entity.ForgingTableBlockEntity;
import com.example.template.config.ModConfig;
import com.example.template.extension.MobDataExtension;
import com.example.template.extension.PlayerExtension;
import com.example.template.item.DungeonAffix;
import com.example.template.item.DungeonRefiningHandler;
import com.example.template.item.ItemTypeUtils;
import com.example.template.monster.JadeLootHandler;
import com.example.template.monster.MonsterLevelHandler;
import com.example.template.network.NetworkHandler;
import com.example.template.refining.RefiningHandler;
import com.example.template.smashing.SmashingHandler;
import com.example.template.talent.TalentAttributeHandler;
import com.example.template.talent.TalentData;
import com.example.template.talent.TalentEventHandler;
import com.example.template.talent.TalentType;
import com.example.template.team.TeamManager;
import com.example.template.tool.ToolLeveling;
import com.example.template.tool.ToolLevelingHandler;
import com.example.template.weapon.WeaponLeveling;
import com.example.template.weapon.WeaponLevelingHandler;
import com.google.common.collect.Multimap;
import com.mojang.brigadier.arguments.StringArgumentType;
import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.LootEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class CommonClass {

    // 副本实例类
    public static class DungeonInstance {
        /**
         * Lower corner of the recorded area, which is the origin handed to recordArea. It is also
         * the key this instance is stored under in DUNGEON_INSTANCES.
         */
        public final BlockPos min;
        /**
         * Upper corner, computed as the origin moved by the width, height and depth. It therefore
         * sits one block past the last block on each axis; cleanup widens the box by 5 more.
         */
        public final BlockPos max;
        /**
         * Players whose build was recorded against this instance. Being a set, recording the same
         * player twice keeps one entry. Code in this class only adds entries; the whole instance
         * is dropped instead of pruning players.
         */
        public final Set<UUID> participants = new HashSet<>();

        public DungeonInstance(BlockPos min, BlockPos max) {
            this.min = min;
            this.max = max;
        }

        public void addParticipant(UUID uuid) {
            this.participants.add(uuid);
        }

        /**
         * Keeps the instance while at least one participant is found by UUID and is currently in
         * the dungeon dimension. Participants the lookup cannot find, and those in any other
         * dimension, do not hold it. An instance recorded with no participant, as the hollowBox
         * builders do, is therefore removed at the next cleanup pass.
         */
        public boolean shouldCleanup(ServerLevel dungeonLevel) {
            for (UUID uuid : participants) {
                ServerPlayer player = dungeonLevel.m_7654_().m_6846_().m_11259_(uuid);
                if (player != null && player.m_9236_().m_46472_().equals(DUNGEON_LEVEL_KEY)) {
                    return false; // 还有玩家在副本中
                }
            }
            return true; // 没有玩家在副本中
        }
    }

    /**
     * Snapshot of one dungeon-stone use, taken when the stone is spent. The teleport at executeAt
     * therefore uses the stone's type, tier, affixes and the seed drawn then, even though the
     * stone itself may be gone by that time.
     */
    private static class PendingDungeonTeleport {
        final long executeAt;
        final String type;
        final boolean fixedType;
        final int tier;
        /**
         * Seeds the java.util.Random in executeDungeonTeleport that picks the dungeon's location.
         * Every member queued by one leader gets the same seed, so each of them computes the same
         * random offset.
         */
        final long seed;
        /**
         * Affixes read from the stone at use time. They are copied into the player's
         * ActiveDungeonAffixes list on arrival and passed to chest filling.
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

    /**
     * Mob wave owed to a player who has just arrived in a dungeon. It holds the built structure's
     * bounds and the arrival point, so spawnDungeonWaveInside can keep mobs away from the player's
     * landing spot.
     */
    private static class PendingDungeonSpawn {
        final String type;
        final int tier;
        final BlockPos min;
        final BlockPos max;
        final BlockPos spawnPos;
        /**
         * Game time at or after which tickPendingDungeonTeleport runs the wave; it is set to the
         * arrival time plus 40 ticks.
         */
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
     * Namespace for the two dungeon keys below. buildCustomNbtDungeon spells the same namespace
     * out as a literal when it looks up templates, so a change here does not reach that lookup.
     */
    public static final String MOD_ID = "puyu";
    
    // 地牢维度
    /**
     * Every dungeon check in this class compares against this key. It must match the id the
     * dungeon dimension (puyu:dungeon) is registered under, or none of the dungeon rules apply.
     */
    public static final ResourceKey<Level> DUNGEON_LEVEL_KEY = 
        ResourceKey.m_135785_(Registries.f_256858_, 
        new ResourceLocation(MOD_ID, "dungeon"));

    /**
     * Dimension-type key under the same namespace, next to the level key above.
     */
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

    /**
     * Fixed ids let setUpgradeBonus find and replace the same modifier on each tick instead of
     * adding a new one every time. Each id in this group must stay distinct, or two bonuses would
     * overwrite each other on the same attribute.
     */
    private static final UUID EMERALD_ATTACK_BONUS_ID = UUID.fromString("c0c0c0c0-c0c0-c0c0-c0c0-c0c0c0c0c0c0");
    /**
     * One armour id and one toughness id per armour slot, so the four pieces' bonuses can sit on
     * the same attribute side by side. applyUpgradeBonuses indexes them through arrays ordered
     * feet to head.
     */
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
     * Held in the main hand (weapon, ranged weapon, tool) or worn (armour), gear gives the player
     * what the merged tooltip adds for its EmeraldUpgradeLevel, raised by the same item's leveling
     * bonus as there, so the player's total matches the tooltip. Runs every player tick.
     */
    private static void applyUpgradeBonuses(Player player) {
        if (player.m_9236_().f_46443_) return;
        // Only the main-hand stack feeds the attack bonus; the off hand is not read here.
        ItemStack held = player.m_21205_();
        // A stack with no tag counts as level 0. For a weapon with no leveling bonus that gives an
        // attack bonus of 0, which makes setUpgradeBonus remove any modifier left from gear held
        // earlier.
        int level = held.m_41782_() ? held.m_41783_().m_128451_("EmeraldUpgradeLevel") : 0;
        double own = 0;
        // Sums only the ADDITION-type attack modifiers the held stack itself grants in the main
        // hand, that is the item's own damage. The weapon formula scales this together with the
        // upgrade level, then subtracts it again, so only the extra part becomes the bonus.
        for (AttributeModifier mod : held.m_41638_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_)) {
            if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) own += mod.m_22218_();
        }
        // A weapon's (own damage + level) × 1.1 from level 24, less its own damage; a tool's half level.
        double attack = isUpgradableWeapon(held) ? ((own + level) * (level >= 24 ? 1.1 : 1.0) - own)
                * (1 + WeaponLeveling.getDamageBonusPercentage(WeaponLeveling.getLevel(held))) : isUpgradableTool(held) ? level * 0.5 : 0;
        // Worked example: a weapon with own damage 6 at level 24 and no leveling bonus gets (6 +
        // 24) × 1.1 − 6 = 27. At level 10 it gets exactly 10. That figure is then multiplied by 1
        // plus the WeaponLeveling percentage for the weapon's level. A tool at level 10 gets 5 and
        // no leveling multiplier; any other item gets 0.
        setUpgradeBonus(player, Attributes.f_22281_, EMERALD_ATTACK_BONUS_ID, attack);
        // Both arrays run feet, legs, chest, head, so the index read from each armour slot selects
        // that slot's own ids. Reordering them would hand one piece's bonus to another slot's
        // modifier.
        UUID[] armorIds = {ARMOR_BONUS_FEET_ID, ARMOR_BONUS_LEGS_ID, ARMOR_BONUS_CHEST_ID, ARMOR_BONUS_HEAD_ID};
        UUID[] toughnessIds = {TOUGHNESS_BONUS_FEET_ID, TOUGHNESS_BONUS_LEGS_ID, TOUGHNESS_BONUS_CHEST_ID, TOUGHNESS_BONUS_HEAD_ID};
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Non-armour slots are skipped; the main hand was handled above.
            if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) continue;
            ItemStack stack = player.m_6844_(slot);
            // Empty slots, non-upgradable items and untagged pieces give level 0. A slot that has
            // just been emptied therefore loses its modifiers on the next tick.
            int armorLevel = isUpgradableArmor(stack) && stack.m_41782_() ? stack.m_41783_().m_128451_("EmeraldUpgradeLevel") : 0;
            // Each armour upgrade level adds 1 armour, raised by the piece's ArmorLeveling
            // percentage. Example: level 5 with a 0.2 percentage gives 5 × 1.2 = 6.
            setUpgradeBonus(player, Attributes.f_22284_, armorIds[slot.m_20749_()],
                    armorLevel * (1 + ArmorLeveling.getArmorBonusPercentage(ArmorLeveling.getLevel(stack))));
            // Toughness is a flat +1 once the piece is at level 8 or higher, and 0 below that,
            // which removes the modifier.
            setUpgradeBonus(player, Attributes.f_22285_, toughnessIds[slot.m_20749_()], armorLevel >= 8 ? 1 : 0);
        }
    }

    // The modifier is replaced only when its amount changes, and removed at 0.
    private static void setUpgradeBonus(Player player, Attribute attribute, UUID id, double amount) {
        AttributeInstance instance = player.m_21051_(attribute);
        // The lookup returns null when no modifier with this id is present, which is the normal
        // state before the first bonus is applied.
        AttributeModifier old = instance.m_22111_(id);
        // Nothing is done when the result would be unchanged: an existing modifier with the same
        // amount, or no modifier and a zero amount. Because this runs every player tick, this
        // keeps the attribute from being rebuilt each tick.
        if (old != null ? old.m_22218_() == amount : amount == 0) return;
        // Removing first means the new amount replaces the old modifier instead of joining it. At
        // an amount of 0 the removal stands and nothing is added back.
        instance.m_22120_(id);
        if (amount != 0) instance.m_22118_(new AttributeModifier(id, "Upgrade bonus", amount, AttributeModifier.Operation.ADDITION));
    }

    /**
     * Keyed by the area's min corner. Recording a second area at the same origin reuses the stored
     * instance, keeping its first max, and only adds the participant. Entries are removed only by
     * cleanupDungeonStructures.
     */
    private static final Map<BlockPos, DungeonInstance> DUNGEON_INSTANCES = new HashMap<>();
    /**
     * Both maps are keyed by player UUID and hold at most one entry each, so a later put replaces
     * an earlier one.
     */
    // 存储正在等待传送的玩家，Key为玩家UUID
    private static final Map<UUID, PendingDungeonTeleport> PENDING_DUNGEON = new HashMap<>();
    /**
     * Filled by executeDungeonTeleport and drained by tickPendingDungeonTeleport once spawnAt has
     * passed. returnFromDungeon also clears the player's entry, so leaving early cancels the wave.
     */
    private static final Map<UUID, PendingDungeonSpawn> PENDING_SPAWNS = new HashMap<>();

    // 随机地牢可选的结构模板名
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

    public static boolean isUpgradable(ItemStack stack) {
        // Books are tested first, so a book never falls through to the weapon, armour or tool
        // checks below.
        if (ItemTypeUtils.isEnchantedBook(stack)) {
            // Enchanted books stay upgradable until they have been broken through three times.
            // A missing count reads as 0.
            int count = stack.m_41784_().m_128451_("PuyuBreakthroughCount");
            return count < 3;
        }
        // Any one of the three gear kinds is enough; getReinforcementSuccessRate later picks rates
        // by the same kinds.
        return isUpgradableWeapon(stack) || isUpgradableArmor(stack) || isUpgradableTool(stack);
    }

    /**
     * Ranged weapons count as weapons, so they share the weapon attack bonus, rates and name
     * suffix.
     */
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
     * An empty stack is rejected first. Dungeon stones are not in this list; the right-click
     * listener handles them on their own path.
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
     * Dispatches on the stone's item, and only the first matching branch runs. Weapon-upgrade,
     * lucky, breakthrough and god stones need an upgradable target. Refining, lock, unlock and
     * smashing leave that check to their handlers and report back through their boolean result.
     */
    private static void processModStoneUse(Player player, ItemStack stone, ItemStack target) {
        boolean success = false;
        // Read once before any handler runs, so a handler that changes the target's NBT cannot
        // switch which branch is taken.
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
            // A dungeon stone target goes to its own refining handler; any other target,
            // upgradable or not, goes to the general one.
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
                success = true;
            } else if ((target.m_150930_(ModItems.DUNGEON_STONE.get()) || target.m_150930_(ModItems.BLOOD_TIDE_DUNGEON_STONE.get())) && player instanceof ServerPlayer sp) {
                // Breakthrough stones can also be applied to dungeon stones
                handleBreakthroughDungeonStone(sp, target, stone);
                // Only a ServerPlayer reaches this path, because handleBreakthroughDungeonStone
                // may have to hand back a stone split off the stack.
                success = true;
            }
        } else if (stone.m_150930_(ModItems.GOD_REINFORCEMENT_STONE.get())) {
             if (upgradable) {
                 // enhanceItem reports its own level-check failures, so the use counts as handled
                 enhanceItem(player, target, stone);
                 success = true; 
             }
        }

        // Reached when a handler reported false, a gear stone met a non-upgradable target, or no
        // branch matched. enhanceItem's own refusals do not reach this message, because success
        // was already set before it returned.
        if (!success && !player.m_9236_().f_46443_) {
            player.m_5661_(Component.m_237113_("§c无法对该物品使用此功能石！"), true);
        }
    }

    /**
     * Single-stone reinforcement. The item is refused at its max level, and at or above its dual
     * threshold unless the stone is the god stone. Both checks come before the stone is consumed,
     * so a refused use costs nothing. After that, a roll of 1 to 100 is compared with the success
     * rate.
     */
    private static void enhanceItem(Player player, ItemStack target, ItemStack stone) {
        CompoundTag tag = target.m_41784_();
        // A missing level reads as 0.
        int currentLevel = tag.m_128451_("EmeraldUpgradeLevel");

        int maxLevel = ItemTypeUtils.getMaxReinforcementLevel(target);
        int dualThreshold = ItemTypeUtils.getDualReinforcementThreshold(target);
        String typeName = ItemTypeUtils.getReinforcementTypeName(target);

        if (currentLevel >= maxLevel) {
            player.m_5661_(Component.m_237113_("§c这件" + typeName + "已经达到最高强化等级！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0F, 1.0F);
            return;
        }

        // Example: with a dual threshold of 10, a +10 item must go through the two-item fusion in
        // tryDualUpgrade. The god stone skips this rule but still stops at maxLevel above.
        if (currentLevel >= dualThreshold && !stone.m_150930_(ModItems.GOD_REINFORCEMENT_STONE.get())) {
            player.m_5661_(Component.m_237113_("§c等级 >= " + dualThreshold + " 时，必须双持两件同等级同种" + typeName + "进行融合强化！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0F, 1.0F);
            return;
        }

        // Read before the stone is used up: an emptied stack no longer reads as the god stone.
        boolean godStone = stone.m_150930_(ModItems.GOD_REINFORCEMENT_STONE.get());
        // The stone is consumed unless the player's f_35937_ ability flag is set; the same guard
        // appears at each consumption point in this class.
        if (!player.m_150110_().f_35937_) {
            stone.m_41774_(1);
        }

        // The rate depends on item kind and current level; see getReinforcementSuccessRate.
        int successChance = getReinforcementSuccessRate(target, currentLevel);

        // The god stone forces 100 before the lucky check. If the item is also lucky, the flag is
        // still consumed below even though it cannot raise the rate further.
        if (godStone) {
            successChance = 100;
            player.m_5661_(Component.m_237113_("§6不殆玉已生效！100% 成功！"), false);
        }

        // UpgradeLucky doubles the rate, capped at 100, and is removed whatever the roll's
        // outcome. Example: 35% becomes 70%, and 60% becomes 100%.
        if (tag.m_128471_("UpgradeLucky")) {
            successChance *= 2;
            if (successChance > 100) successChance = 100;
            tag.m_128473_("UpgradeLucky");
            player.m_5661_(Component.m_237113_("§d幸运加成已生效！当前成功率：" + successChance + "%"), false);
        }

        // The roll runs from 1 to 100, so a roll at or below the chance succeeds. A chance of 100
        // always succeeds and a chance of 0 never does.
        int roll = player.m_9236_().f_46441_.m_188503_(100) + 1;

        // Failure penalties are chosen from the level the attempt started at, not the level after
        // it.
        if (roll > successChance) {
            handleReinforcementFailure(player, target, tag, currentLevel);
        } else {
            performReinforcementUpgrade(player, target, tag, currentLevel, 1);
        }
    }

    /**
     * Tools use two rates split at ModConfig.TOOL_DUAL_THRESHOLD. Armour and everything else index
     * their config array by level, and levels past the end reuse the last entry. Example: with a
     * five-entry array, level 7 reads rates[4]. The tool test runs first, so an item matching both
     * tool and armour gets tool rates.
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
     * Fusion reinforcement at or above the dual threshold, with the off-hand stack as the
     * sacrifice. Returns true whenever it handled the click, including a level mismatch, so the
     * listener consumes the event. It returns false below the threshold or at max, which lets the
     * click fall through to normal use.
     */
    private static boolean tryDualUpgrade(Player player, ItemStack target, ItemStack sacrifice) {
        CompoundTag targetTag = target.m_41784_();
        CompoundTag sacrificeTag = sacrifice.m_41784_();
        int targetLevel = targetTag.m_128451_("EmeraldUpgradeLevel");
        int sacrificeLevel = sacrificeTag.m_128451_("EmeraldUpgradeLevel");

        int maxLevel = ItemTypeUtils.getMaxReinforcementLevel(target);
        int dualThreshold = ItemTypeUtils.getDualReinforcementThreshold(target);
        String typeName = ItemTypeUtils.getReinforcementTypeName(target);

        // Example with threshold 10 and max 24: a +12 main-hand item needs an off-hand copy at
        // exactly +12. A +9 main-hand item returns false here and is left to the single-stone
        // path.
        if (targetLevel >= dualThreshold && targetLevel < maxLevel) {
            if (targetLevel != sacrificeLevel) {
                player.m_5661_(Component.m_237113_("§c祭品" + typeName + "等级不匹配！需要一件 +" + targetLevel + " 的同种" + typeName + "。"), true);
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0F, 1.0F);
                return true;
            }

            // The sacrifice is used up before the roll, so it is lost on failure as well, and no
            // creative-style guard applies to it.
            sacrifice.m_41774_(1);
            player.m_5661_(Component.m_237113_("§e消耗了祭品" + typeName + "，开始强化..."), true);

            // A fixed config rate, not tied to level; the lucky flag doubles it and is consumed
            // exactly as in enhanceItem.
            int successChance = ModConfig.DUAL_UPGRADE_SUCCESS_RATE;

            if (targetTag.m_128471_("UpgradeLucky")) {
                successChance *= 2;
                if (successChance > 100) successChance = 100;
                targetTag.m_128473_("UpgradeLucky");
                player.m_5661_(Component.m_237113_("§d幸运加成已生效！当前成功率：" + successChance + "%"), false);
            }

            int roll = player.m_9236_().f_46441_.m_188503_(100) + 1;
            if (roll > successChance) {
                // Because the level is at or above the threshold here, a failure always goes to
                // the destroy, downgrade or keep split in handleReinforcementFailure.
                handleReinforcementFailure(player, target, targetTag, targetLevel);
            } else {
                performReinforcementUpgrade(player, target, targetTag, targetLevel, 1);
            }
            return true;
        }
        return false;
    }

    /**
     * 突破石处理：附魔书提升随机魔咒等级，装备连升两级。
     * player 为 null 时为预览模式，不消耗道具。
     */
    private static void handleBreakthroughItem(Player player, ItemStack target, ItemStack breakthrough) {
        CompoundTag tag = target.m_41784_();

        // --- 路径 A: 处理附魔书的突破 ---
        if (ItemTypeUtils.isEnchantedBook(target)) {
            // Each successful book breakthrough raises PuyuBreakthroughCount, and isUpgradable
            // stops counting a book as upgradable at 3. The same cap is therefore enforced both
            // here and at the caller.
            int breakCount = tag.m_128451_("PuyuBreakthroughCount");
            if (breakCount >= 3) {
                if (player != null) player.m_5661_(Component.m_237113_("§c该附魔书已达到最大突破次数！"), true);
                return;
            }
            // The enchantment list read from the book is edited in place and written back below.
            ListTag enchants = EnchantedBookItem.m_41163_(target);
            if (enchants.isEmpty()) {
                if (player != null) player.m_5661_(Component.m_237113_("§c该附魔书没有任何魔咒！"), true);
                return;
            }

            // 真实模式才消耗道具
            if (player != null && !player.m_150110_().f_35937_) {
                // The stone is spent before the roll, so a failed book breakthrough still costs
                // the stone while leaving the book as it was.
                breakthrough.m_41774_(1);
            }

            // Chance falls with each earlier success: 80% for the first, 50% for the second, 20%
            // for the third. Counts of 3 or more were refused above.
            int successChance = 0;
            if (breakCount == 0) successChance = 80;
            else if (breakCount == 1) successChance = 50;
            else if (breakCount == 2) successChance = 20;

            // A null player fixes the roll at 1 and the index at 0. The preview therefore always
            // shows a success on the first listed enchantment.
            int randomRoll = (player != null) ? player.m_9236_().f_46441_.m_188503_(100) + 1 : 1;
            if (randomRoll <= successChance) {
                int randomIndex = (player != null) ? player.m_9236_().f_46441_.m_188503_(enchants.size()) : 0;
                CompoundTag enchantTag = enchants.m_128728_(randomIndex);
                int currentLevel = enchantTag.m_128451_("lvl");
                // Adds one to the stored lvl value as it is; for example, level 5 becomes 6.
                enchantTag.m_128405_("lvl", currentLevel + 1);

                // Writes the edited list back under StoredEnchantments, then records the new
                // breakthrough count.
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
            return;
        }

        // --- 路径 B: 处理装备等级突破 ---
        int currentLevel = tag.m_128451_("EmeraldUpgradeLevel");
        // The item's own maximum, used below to require room for two whole levels.
        int selfMax = ItemTypeUtils.getMaxReinforcementLevel(target);
        String itemTypeName = ItemTypeUtils.getReinforcementTypeName(target);

        // The check runs before any stone is consumed, so a lucky item keeps both its flag and the
        // breakthrough stone.
        if (tag.m_128471_("UpgradeLucky")) {
            if (player != null) player.m_5661_(Component.m_237113_("§c幸运石与突破石不能同时使用！"), true);
            if (player != null) player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 1.0f);
            return;
        }

        // There must be room for two levels: with a max of 24, levels up to 22 pass, while 23 and
        // 24 are refused.
        if (currentLevel >= selfMax - 1) {
            if (player != null) player.m_5661_(Component.m_237113_("§c该" + itemTypeName + "等级过高，无法使用突破石（需连升两级）！"), true);
            return;
        }

        // 非创造模式才消耗道具
        if (player != null && !player.m_150110_().f_35937_) breakthrough.m_41774_(1);

        // Starts from the normal rate for the current level, replaced by 40 at or above the dual
        // threshold, then adds 10 and caps at 100. Example: below the threshold with a 70% table
        // rate the chance is 80%; at the threshold it is always 50%.
        int baseRate = getReinforcementSuccessRate(target, currentLevel);
        if (currentLevel >= ItemTypeUtils.getDualReinforcementThreshold(target)) baseRate = 40;
        int finalRate = baseRate + 10;
        if (finalRate > 100) finalRate = 100;

        // A null player rolls 1, which passes for any final rate of at least 1, so the preview
        // shows the two-level result.
        int roll = (player != null) ? player.m_9236_().f_46441_.m_188503_(100) + 1 : 1;
        if (roll > finalRate) {
            player.m_5661_(Component.m_237113_("§c突破失败！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12018_, SoundSource.PLAYERS, 1.0f, 1.0f);
            // On failure a coin flip decides whether the target is consumed; otherwise the item
            // keeps its level. The breakthrough stone is gone either way.
            if (player.m_9236_().f_46441_.m_188499_()) {
                target.m_41774_(1);
                player.m_5661_(Component.m_237113_("§4物品已因突破失败而彻底毁坏！"), true);
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0f, 1.0f);
            } else {
                player.m_5661_(Component.m_237113_("§e幸免于难，物品未毁坏。"), true);
            }
        } else {
            if (player != null) player.m_5661_(Component.m_237113_("§d§l突破成功！等级连升两级！"), true);
            // Requests two levels; performReinforcementUpgrade clamps the result to the item's
            // maximum.
            performReinforcementUpgrade(player, target, tag, currentLevel, 2);
        }
    }
    /**
     * Applies the penalty for the level the attempt started from. At or above the dual threshold,
     * a roll of 1 to 25 consumes the item, 26 to 75 drops one level, and 76 to 100 keeps it. From
     * level 10 up to the threshold, non-armour items lose a level on a roll of 1 to 20; armour
     * there, and anything below 10, keep their level.
     */
    private static void handleReinforcementFailure(Player player, ItemStack stack, CompoundTag tag, int level) {
        player.m_5661_(Component.m_237113_("§c强化失败！"), true);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12018_, SoundSource.PLAYERS, 1.0f, 1.0f);

        int dualThreshold = ItemTypeUtils.getDualReinforcementThreshold(stack);

        // 逻辑分支 1：达到双极门槛的失败惩罚
        if (level >= dualThreshold) {
            int fateRoll = player.m_9236_().f_46441_.m_188503_(100) + 1;
            if (fateRoll <= 25) {
                stack.m_41774_(1);
                player.m_5661_(Component.m_237113_("§4装备已因强化失败而自毁！"), true);
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0f, 1.0f);
            } else if (fateRoll <= 75) {
                // The downgrade uses the level before the attempt, so a failed +15 becomes +14.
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
        // Level 0 cannot drop any further, so the call does nothing and sends no message.
        if (currentLevel <= 0) return;

        int newLevel = currentLevel - 1;
        tag.m_128405_("EmeraldUpgradeLevel", newLevel);
        // The name is rebuilt from the stored original so its prefix shows the new level.
        updateItemName(stack, tag, newLevel);

        player.m_5661_(Component.m_237113_("§4强化失败，装备等级下降至 +" + newLevel), true);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11665_, SoundSource.PLAYERS, 1.0f, 0.5f);
    }
    /**
     * Writes the new level and refreshed name to the stack. With a null player it stops there, as
     * a preview; otherwise it plays effects, may drop a breakthrough stone and announces max
     * level.
     */
    private static void performReinforcementUpgrade(Player player, ItemStack stack, CompoundTag tag, int oldLevel, int levelChange) {
        // 尚无属性列表时，先把物品默认属性写入 NBT
        if (!tag.m_128425_("AttributeModifiers", 9)) {
            // Runs only while the stack has no AttributeModifiers list (tag type 9 is a list), so
            // the item's built-in modifiers are copied into NBT on the first upgrade only. A
            // stack-level list takes the place of the item's defaults, which is why the defaults
            // must be copied in first.
            List<EquipmentSlot> slotsToCheck = new ArrayList<>();
            slotsToCheck.add(EquipmentSlot.MAINHAND);
            slotsToCheck.add(EquipmentSlot.OFFHAND);
            // Armour also copies the four armour slots; the two hands are always copied.
            if (ItemTypeUtils.isArmor(stack)) {
                slotsToCheck.addAll(Arrays.asList(EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD));
            }
            for (EquipmentSlot slot : slotsToCheck) {
                // The modifiers come from the item type, not the stack, so they are the defaults
                // before any stack-level changes.
                Multimap<Attribute, AttributeModifier> originalModifiers = stack.m_41720_().m_7167_(slot);
                for (Map.Entry<Attribute, AttributeModifier> entry : originalModifiers.entries()) {
                    addAttributeModifierToNbt(stack, entry.getKey(), entry.getValue(), slot);
                }
            }
        }

        // --- 最终等级计算 ---
        int targetLevel = oldLevel + levelChange;
        int finalMax = ItemTypeUtils.getMaxReinforcementLevel(stack);
        // Clamp: a level above the item's max is written as the max. Example: 23 plus 2 on a
        // max-24 item becomes 24.
        if (targetLevel > finalMax) targetLevel = finalMax;

        tag.m_128405_("EmeraldUpgradeLevel", targetLevel);
        updateItemName(stack, tag, targetLevel);
        // Preview callers pass null; everything after this point needs a real player.
        if (player == null) return;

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
            // Fires on any upgrade that lands exactly on the max, including a two-level jump that
            // was clamped.
            player.m_5661_(Component.m_237113_("§6恭喜！装备已强化至满级！获得额外奖励属性！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12496_, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
    }

    /**
     * The same preview with no lucky stone in the forging table's third slot.
     */
    public static ItemStack getForgingPreview(ItemStack target, ItemStack stone) {
        return getForgingPreview(target, stone, ItemStack.f_41583_);
    }

    /**
     * Runs the real handlers against a copy with a null player, which the handlers in this class
     * treat as preview: nothing is consumed and no message or sound is sent. Returns the changed
     * copy tagged PuyuForgingPreview, or an empty stack when the combination does nothing. Lucky,
     * refining, lock and breakthrough stones are the only ones previewed here.
     */
    public static ItemStack getForgingPreview(ItemStack target, ItemStack stone, ItemStack lucky) {
        if (target.m_41619_() || stone.m_41619_()) return ItemStack.f_41583_;

        ItemStack resultCopy = target.m_41777_();
        boolean changed = false;

        // 模拟幸运转移
        if (stone.m_150930_(ModItems.LUCKY_STONE.get())) {
            // The lucky branch counts as a change even when applyLuckyStone refuses because of the
            // level cap or an existing flag. The copy is still returned in that case.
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
                // Only the plain dungeon stone is previewed here; a blood-tide stone under a
                // breakthrough stone gives an empty preview. The dungeon result comes from a new
                // Random on each call, so two previews can differ.
                handleBreakthroughDungeonStone(null, resultCopy, stone);
                changed = true;
            }
        }

        // 模拟幸运值注入(如果有)
        if (changed && !lucky.m_41619_() && lucky.m_150930_(ModItems.LUCKY_STONE.get())) {
            // The lucky slot is applied only after the main change succeeded, setting UpgradeLucky
            // on the copy for a later reinforcement.
            applyLuckyStone(null, resultCopy, lucky);
        }

        if (changed) {
            // Marks the copy as a preview; processForgingAction strips this tag from the real
            // result.
            resultCopy.m_41784_().m_128379_("PuyuForgingPreview", true);
            return resultCopy;
        }
        return ItemStack.f_41583_;
    }
    /**
     * 执行锻造台的精锻操作，成果放入输出槽。
     */
    public static void processForgingAction(ServerPlayer player, ForgingTableBlockEntity be, int actionType) {
        // Slots: 0 holds the target, 1 the stone, 2 an optional lucky stone, and 3 the output.
        ItemStack target = be.m_8020_(0);
        ItemStack stone = be.m_8020_(1);
        ItemStack lucky = be.m_8020_(2);
        ItemStack currentOutput = be.m_8020_(3);

        if (target.m_41619_() || stone.m_41619_()) {
            player.m_5661_(Component.m_237113_("§c请放入装备和功能石！"), true);
            return;
        }

        // Refused while the output slot holds anything, so an earlier result is never overwritten.
        if (!currentOutput.m_41619_()) {
            player.m_5661_(Component.m_237113_("§c请先取走输出槽中的物品！"), true);
            return;
        }

        // 核心：处理逻辑
        // The handlers get copies of the stones, so each input is consumed once, below.
        ItemStack resultCopy = target.m_41777_();
        // Branch order matches getForgingPreview, so the preview shows the same kind of change the
        // action makes, though random rolls here are real.
        boolean changed = false;
        // 1. 幸运转移
        if (stone.m_150930_(ModItems.LUCKY_STONE.get())) {
            if (isUpgradable(resultCopy)) {
                applyLuckyStone(player, resultCopy, stone.m_41777_());
                changed = true;
            }
        }
        // 2. 精炼与锁定
        else if (stone.m_150930_(ModItems.REFINING_STONE.get())) {
            changed = RefiningHandler.handleRefining(player, resultCopy, stone.m_41777_());
        } else if (stone.m_150930_(ModItems.LOCK_STONE.get())) {
            changed = RefiningHandler.handleLocking(player, resultCopy, stone.m_41777_());
        }
        // 3. 突破
        else if (stone.m_150930_(ModItems.BREAKTHROUGH_STONE.get())) {
            if (isUpgradable(resultCopy)) {
                handleBreakthroughItem(player, resultCopy, stone.m_41777_());
                changed = true;
            } else if (resultCopy.m_150930_(ModItems.DUNGEON_STONE.get())) {
                handleBreakthroughDungeonStone(player, resultCopy, stone.m_41777_());
                changed = true;
            }
        }

        // 4. 幸运石注入
        if (changed && !lucky.m_41619_() && lucky.m_150930_(ModItems.LUCKY_STONE.get())) {
            applyLuckyStone(player, resultCopy, lucky.m_41777_());
        }

        // Each input is reduced by one, and a slot left empty is explicitly set to the empty
        // stack.
        if (changed) {
            // 消耗输入
            resultCopy.m_41784_().m_128473_("PuyuForgingPreview");
            target.m_41774_(1); if (target.m_41619_()) be.m_6836_(0, ItemStack.f_41583_);
            stone.m_41774_(1); if (stone.m_41619_()) be.m_6836_(1, ItemStack.f_41583_);
            if (!lucky.m_41619_()) { lucky.m_41774_(1); if (lucky.m_41619_()) be.m_6836_(2, ItemStack.f_41583_); }
            // Before the output is written, the open menu's slot that points at this block
            // entity's index 3 is cleared.
            if (player.f_36096_ != null) {
                for (Slot s : player.f_36096_.f_38839_) {
                    if (s.f_40218_ == be && s.f_40219_ == 3) {
                        s.m_5852_(ItemStack.f_41583_);
                        break;
                    }
                }
            }
            // The result goes into the block entity first, then m_6596_ is called on it.
            be.m_6836_(3, resultCopy);
            be.m_6596_();
            // Every menu slot backed by this block entity is then refreshed from its current
            // contents, and m_38946_ is called on the menu, so the open screen receives the
            // changed inputs and the new output.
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

    public static void init() {
        System.out.println("Puyu Mod (Common) initializing...");
        // Config is loaded before anything is registered; the /puyu reload command below calls the
        // same load again.
        ModConfig.load();
        ModEffects.register();
        ModBlocks.register();

        ModItems.register();
        ModBlockEntities.register();
        ModMenuTypes.register();
        // /puyu reload is gated by m_6761_(2). The team subcommands act for the executing player
        // on that player's level's TeamManager and return 1 on success and 0 on refusal.
        CommandRegistrationEvent.EVENT
                .register((dispatcher, registryAccess, environment) -> dispatcher.register(Commands
                        .m_82127_("puyu")
                        .then(Commands.m_82127_("reload")
                                .requires(source -> source.m_6761_(2))
                                .executes(context -> {
                                    ModConfig.load();
                                    context.getSource()
                                            .m_288197_(() -> Component.m_237113_("§aPuyu Mod 配置文件已重新加载！"), true);
                                    return 1;
                                }))
                        .then(Commands.m_82127_("team")
                                .then(Commands.m_82127_("create")
                                        .then(Commands.m_82129_("name", StringArgumentType.string())
                                                .executes(context -> {
                                                    String name = StringArgumentType.getString(context, "name");
                                                    ServerPlayer player = context.getSource().m_81375_();
                                                    TeamManager manager = TeamManager.get(player.m_284548_());
                                                    // A null team means creation was refused; the error
                                                    // text lists a taken name or existing membership as
                                                    // the likely causes.
                                                    if (manager.createTeam(name, player.m_20148_()) != null) {
                                                        context.getSource()
                                                                .m_288197_(() -> Component.m_237113_("§a成功创建队伍: " + name),
                                                                        true);
                                                        return 1;
                                                    } else {
                                                        context.getSource().m_81352_(Component
                                                                .m_237113_("§c创建队伍失败，可能名称已存在或你已在队伍中。"));
                                                        return 0;
                                                    }
                                                })))
                                .then(Commands.m_82127_("join")
                                        .then(Commands.m_82129_("name", StringArgumentType.string())
                                                .executes(context -> {
                                                    String name = StringArgumentType.getString(context, "name");
                                                    ServerPlayer player = context.getSource().m_81375_();
                                                    TeamManager manager = TeamManager.get(player.m_284548_());
                                                    if (manager.joinTeam(name, player.m_20148_())) {
                                                        context.getSource()
                                                                .m_288197_(() -> Component.m_237113_("§a成功加入队伍: " + name),
                                                                        true);
                                                        return 1;
                                                    } else {
                                                        context.getSource().m_81352_(
                                                                Component.m_237113_("§c加入队伍失败，请确认队伍是否存在且你不在其他队伍中。"));
                                                        return 0;
                                                    }
                                                })))
                                .then(Commands.m_82127_("leave")
                                        .executes(context -> {
                                            ServerPlayer player = context.getSource().m_81375_();
                                            TeamManager manager = TeamManager.get(player.m_284548_());
                                            // Always reports success; the result of leaveTeam is
                                            // not checked.
                                            manager.leaveTeam(player.m_20148_());
                                            context.getSource().m_288197_(() -> Component.m_237113_("§a你已离开队伍。"),
                                                    true);
                                            return 1;
                                        }))
                                .then(Commands.m_82127_("invite")
                                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                                .executes(context -> {
                                                    ServerPlayer inviter = context.getSource().m_81375_();
                                                    ServerPlayer target = EntityArgument.m_91474_(context, "player");
                                                    TeamManager manager = TeamManager.get(inviter.m_284548_());
                                                    // Any team member can invite; unlike kick and
                                                    // leader, this command does not check leadership.
                                                    TeamManager.Team team = manager.getPlayerTeam(inviter.m_20148_());

                                                    if (team != null) {
                                                        // The invite is recorded before the target is
                                                        // messaged with the accept command to use.
                                                        manager.invitePlayer(inviter.m_20148_(), target.m_20148_());
                                                        target.m_213846_(Component.m_237113_(
                                                                "§e玩家 " + inviter.m_6302_() + " 邀请你加入队伍: §b"
                                                                        + team.getName()));
                                                        target.m_213846_(
                                                                Component.m_237113_("§7使用 /puyu team accept " + team.getName()
                                                                        + " 加入。"));
                                                        context.getSource().m_288197_(
                                                                () -> Component.m_237113_("§a已发送邀请给 " + target.m_6302_()), true);
                                                        return 1;
                                                    } else {
                                                        context.getSource().m_81352_(Component.m_237113_("§c你不在任何队伍中。"));
                                                        return 0;
                                                    }
                                                })))
                                .then(Commands.m_82127_("accept")
                                        .then(Commands.m_82129_("team", StringArgumentType.string())
                                                .executes(context -> {
                                                    String teamName = StringArgumentType.getString(context, "team");
                                                    ServerPlayer player = context.getSource().m_81375_();
                                                    TeamManager manager = TeamManager.get(player.m_284548_());

                                                    // Accepting needs an invite stored for that exact
                                                    // team name. The invite is removed only after a
                                                    // successful join, so a failed join leaves it in
                                                    // place for a retry.
                                                    if (manager.hasInvite(player.m_20148_(), teamName)) {
                                                        if (manager.joinTeam(teamName, player.m_20148_())) {
                                                            manager.removeInvite(player.m_20148_(), teamName);
                                                            context.getSource().m_288197_(
                                                                    () -> Component.m_237113_("§a你已加入队伍: " + teamName), true);
                                                            return 1;
                                                        } else {
                                                            context.getSource()
                                                                    .m_81352_(Component.m_237113_("§c加入队伍失败，可能你已在队伍中。"));
                                                            return 0;
                                                        }
                                                    } else {
                                                        context.getSource()
                                                                .m_81352_(Component.m_237113_("§c你没有来自该队伍的邀请。"));
                                                        return 0;
                                                    }
                                                })))
                                .then(Commands.m_82127_("kick")
                                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                                .executes(context -> {
                                                    ServerPlayer leader = context.getSource().m_81375_();
                                                    ServerPlayer target = EntityArgument.m_91474_(context, "player");
                                                    TeamManager manager = TeamManager.get(leader.m_284548_());
                                                    TeamManager.Team team = manager.getPlayerTeam(leader.m_20148_());
                                                    // Only the team's leader may kick, and only players
                                                    // who are in that same team.
                                                    if (team != null && team.getLeader().equals(leader.m_20148_())) {
                                                        if (team.getMembers().contains(target.m_20148_())) {
                                                            manager.leaveTeam(target.m_20148_());
                                                            context.getSource()
                                                                    .m_288197_(() -> Component.m_237113_(
                                                                            "§a已将 " + target.m_6302_() + " 移出队伍。"),
                                                                            true);
                                                            target.m_213846_(Component.m_237113_("§c你已被移出队伍。"));
                                                            return 1;
                                                        } else {
                                                            context.getSource().m_81352_(
                                                                    Component.m_237113_("§c该玩家不在你的队伍中。"));
                                                            return 0;
                                                        }
                                                    } else {
                                                        context.getSource()
                                                                .m_81352_(Component.m_237113_("§c只有队长可以踢出成员。"));
                                                        return 0;
                                                    }
                                                })))
                                .then(Commands.m_82127_("leader")
                                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                                .executes(context -> {
                                                    ServerPlayer leader = context.getSource().m_81375_();
                                                    ServerPlayer target = EntityArgument.m_91474_(context, "player");
                                                    TeamManager manager = TeamManager.get(leader.m_284548_());
                                                    TeamManager.Team team = manager.getPlayerTeam(leader.m_20148_());
                                                    // Leadership moves only to a current member of the
                                                    // leader's own team.
                                                    if (team != null && team.getLeader().equals(leader.m_20148_())) {
                                                        if (team.getMembers().contains(target.m_20148_())) {
                                                            team.setLeader(target.m_20148_());
                                                            context.getSource().m_288197_(
                                                                    () -> Component.m_237113_(
                                                                            "§a已将队长转让给 " + target.m_6302_()),
                                                                    true);
                                                            target.m_213846_(Component.m_237113_(
                                                                    "§e你已成为队伍 §b" + team.getName() + " §e的队长！"));
                                                            return 1;
                                                        } else {
                                                            context.getSource().m_81352_(
                                                                    Component.m_237113_("§c该玩家不在你的队伍中。"));
                                                            return 0;
                                                        }
                                                    } else {
                                                        context.getSource().m_81352_(Component.m_237113_("§c只有队长可以转让职务。"));
                                                        return 0;
                                                    }
                                                })))
                                .then(Commands.m_82127_("battle")
                                        .executes(context -> {
                                            ServerPlayer leader = context.getSource().m_81375_();
                                            TeamManager manager = TeamManager.get(leader.m_284548_());
                                            TeamManager.Team team = manager.getPlayerTeam(leader.m_20148_());

                                            if (team != null && team.getLeader().equals(leader.m_20148_())) {
                                                // Opens the battle invite window at the current game
                                                // time; later accepts are checked against it through
                                                // isInviteValid.
                                                team.startBattleInvite(leader.m_9236_().m_46467_());
                                                context.getSource()
                                                        .m_288197_(
                                                                () -> Component.m_237113_("§a已发起战斗邀请！成员有60秒时间接受。"),
                                                                true);

                                                // Notify members
                                                for (UUID uuid : team.getMembers()) {
                                                    // The leader is skipped. Members who are not online
                                                    // get no message, and nothing here sends them one
                                                    // later.
                                                    if (uuid.equals(leader.m_20148_()))
                                                        continue;
                                                    ServerPlayer member = leader.f_8924_.m_6846_().m_11259_(uuid);
                                                    if (member != null) {
                                                        member.m_213846_(Component.m_237113_("§e队长发起了一次战斗邀请！"));
                                                        member.m_213846_(Component
                                                                .m_237113_("§7使用 /puyu team battle accept 加入战斗。"));
                                                    }
                                                }
                                                return 1;
                                            } else {
                                                context.getSource()
                                                        .m_81352_(Component.m_237113_("§c只有队长可以发起战斗。"));
                                                return 0;
                                            }
                                        })
                                        .then(Commands.m_82127_("accept")
                                                .executes(context -> {
                                                    ServerPlayer player = context.getSource().m_81375_();
                                                    TeamManager manager = TeamManager.get(player.m_284548_());
                                                    TeamManager.Team team = manager.getPlayerTeam(player.m_20148_());

                                                    if (team != null) {
                                                        // Accepting needs the battle invite to be valid at
                                                        // the acceptor's current game time.
                                                        if (team.isInviteValid(player.m_9236_().m_46467_())) {
                                                            team.acceptBattle(player.m_20148_());
                                                            context.getSource().m_288197_(
                                                                    () -> Component.m_237113_("§a你已接受战斗邀请！等待队长进入副本。"), true);

                                                            // Notify leader
                                                            ServerPlayer leader = player.f_8924_.m_6846_()
                                                                    .m_11259_(team.getLeader());
                                                            if (leader != null) {
                                                                leader.m_213846_(Component.m_237113_(
                                                                        "§a成员 " + player.m_6302_() + " 已接受战斗邀请。"));
                                                            }
                                                            return 1;
                                                        } else {
                                                            context.getSource()
                                                                    .m_81352_(Component.m_237113_("§c战斗邀请已过期或尚未发起。"));
                                                            return 0;
                                                        }
                                                    } else {
                                                        context.getSource().m_81352_(Component.m_237113_("§c你不在任何队伍中。"));
                                                        return 0;
                                                    }
                                                })))
                                .then(Commands.m_82127_("list")
                                        .then(Commands.m_82129_("name", StringArgumentType.string())
                                                .executes(context -> {
                                                    String name = StringArgumentType.getString(context, "name");
                                                    ServerPlayer player = context.getSource().m_81375_();
                                                    TeamManager manager = TeamManager.get(player.m_284548_());
                                                    // Looks the team up by name, so anyone can list any
                                                    // team's members.
                                                    TeamManager.Team team = manager.getTeam(name);
                                                    if (team != null) {
                                                        context.getSource().m_288197_(
                                                                () -> Component.m_237113_("§6队伍 §b" + name + " §6成员:"),
                                                                false);
                                                        for (UUID uuid : team.getMembers()) {
                                                            // Online members are shown by name and offline ones
                                                            // by UUID.
                                                            String memberName = player.f_8924_.m_6846_().m_11259_(
                                                                    uuid) != null
                                                                            ? player.f_8924_.m_6846_().m_11259_(uuid)
                                                                                    .m_6302_()
                                                                            : uuid.toString();
                                                            String prefix = uuid.equals(team.getLeader()) ? "§e[队长] "
                                                                    : "§7[成员] ";
                                                            context.getSource().m_288197_(
                                                                    () -> Component.m_237113_(prefix + memberName), false);
                                                        }
                                                        return 1;
                                                    } else {
                                                        context.getSource()
                                                                .m_81352_(Component.m_237113_("§c未找到该名称的队伍。"));
                                                        return 0;
                                                    }
                                                }))))));
        // Handler inits run after content registration, which they may rely on.
        NetworkHandler.init();
        MonsterLevelHandler.init();
        JadeLootHandler.init();
        WeaponLevelingHandler.init();
        ArmorLevelingHandler.init();
        ToolLevelingHandler.init();
        // Reapplies the upgrade attribute bonuses after every player tick.
        TickEvent.PLAYER_POST.register(player -> applyUpgradeBonuses(player));
        TalentEventHandler.init();

        // 注册通用事件
        PlayerEvent.PLAYER_JOIN.register(player -> TalentAttributeHandler.updateAttributes(player));
        // On respawn: boss bars are dropped, talent attributes are reapplied, and outside the
        // dungeon the game mode is set to survival whatever it was before. The Yuban11 kill timer
        // is reset in every dimension.
        PlayerEvent.PLAYER_RESPAWN.register((player, conqueredEnd) -> {
            if (!player.m_9236_().f_46443_) {
                BossBarManager.removePlayerFromAll(player);
                TalentAttributeHandler.updateAttributes(player);

                // 如果玩家不在副本维度，确保游戏模式为生存模式 (针对 puyu:dungeon 维度)
                if (!player.m_9236_().m_46472_().equals(DUNGEON_LEVEL_KEY)) {
                    player.m_143403_(GameType.SURVIVAL);
                }
                // Reset Yuban11 on respawn
                if (player instanceof PlayerExtension ext) {
                    CompoundTag data = ext.getPersistentData();
                    long now = player.m_9236_().m_46467_();
                    // Yuban11LastKill is set to now and the dissipate flag cleared on every
                    // respawn, inside or outside the dungeon.
                    data.m_128356_("Yuban11LastKill", now);
                    data.m_128379_("Yuban11DissipateTriggered", false);
                    // If not in dungeon, clear the dungeon affixes and entry data
                    if (!player.m_9236_().m_46472_().equals(DUNGEON_LEVEL_KEY)) {
                        // Dungeon affixes, heart use and entry time are cleared only when the
                        // player respawns outside the dungeon.
                        data.m_128473_("ActiveDungeonAffixes");
                        data.m_128473_("DungeonHeartUsed");
                        data.m_128473_("DungeonEntryTime");
                    }
                }
            }
        });

        // The event supplies server levels only.
        TickEvent.SERVER_LEVEL_POST.register(level -> tickDungeonCleanup(level));

        // Cleanup runs against the dungeon level being left. It drops only instances with no
        // participant still inside, so a teammate who stays keeps the structure.
        PlayerEvent.CHANGE_DIMENSION.register((player, oldLevelKey, newLevelKey) -> {
            BossBarManager.removePlayerFromAll(player);
            // 如果原来的维度是副本，清理副本结构
            if (oldLevelKey.equals(DUNGEON_LEVEL_KEY)) {
                ServerLevel oldLevel = player.f_8924_.m_129880_(oldLevelKey);
                if (oldLevel != null) {
                    cleanupDungeonStructures(oldLevel);
                }
            }
        });

        // A quit from inside the dungeon triggers a cleanup pass; shouldCleanup still decides per
        // instance whether anyone remains.
        PlayerEvent.PLAYER_QUIT.register((player) -> {
            BossBarManager.removePlayerFromAll(player);
            // 玩家登出服务器，如果其所在的维度是副本则清理副本结构
            if (player.m_9236_().m_46472_().equals(DUNGEON_LEVEL_KEY)) {
                cleanupDungeonStructures(player.m_284548_());
            }
        });

        // 禁止非副本生物在副本维度生成
        EntityEvent.ADD.register((entity, level) -> {
            // Inside the dungeon, mobs without the TemplateMod_DungeonMob tag are refused, except
            // withers and ender dragons. spawnDungeonWaveInside and the boss methods add the tag
            // before adding the mob to the level. Non-mob entities always pass.
            if (!level.f_46443_ && level.m_46472_().equals(DUNGEON_LEVEL_KEY)) {
                // 如果是生物
                if (entity instanceof Mob mob) {
                    // 如果不是专门为副本召唤的怪物 (必须带有指定标签)，则抹除它
                    if (!mob.m_19880_().contains("TemplateMod_DungeonMob") &&
                            !(mob instanceof WitherBoss) &&
                            !(mob instanceof EnderDragon)) {
                        return EventResult.interruptFalse();
                    }
                }
                // 如果不是生物（比如是物品、箭矢、经验球、矿车、船等），彻底放行（不干扰）
            }
            return EventResult.pass();
        });

        // 动态向原版和模组战利品表中注入我们的强化材料
        try {
            // Every loot table whose id contains one of the words gets a single-roll pool with one
            // item and a chance condition. The test is on the full id text, so tables from other
            // mods also qualify. Example: an id containing both "wither" and "skeleton" gets two
            // pools, a 2% weapon upgrade stone and a 25% refining stone.
            LootEvent.MODIFY_LOOT_TABLE
                    .register((lootTables, id, context, builtin) -> {
                        // Errors while extending one table are swallowed, so loading continues for
                        // the other tables.
                        try {
                            String idStr = id.toString();
                            if (idStr.contains("zombie") || idStr.contains("skeleton") || idStr.contains("creeper")
                                    || idStr.contains("spider") || idStr.contains("enderman")) {
                                LootPool.Builder pool = LootPool.m_79043_()
                                        .m_165133_(ConstantValue.m_165692_(1.0f))
                                        .m_79076_(LootItem.m_79579_(ModItems.WEAPON_UPGRADE_STONE.get()))
                                        .m_79080_(LootItemRandomChanceCondition.m_81927_(0.02f)); // 2% 掉率
                                context.addPool(pool);
                            }
                            if (idStr.contains("wither") || idStr.contains("warden")) {
                                LootPool.Builder pool = LootPool.m_79043_()
                                        .m_165133_(ConstantValue.m_165692_(1.0f))
                                        .m_79076_(LootItem.m_79579_(ModItems.REFINING_STONE.get()))
                                        .m_79080_(LootItemRandomChanceCondition.m_81927_(0.25f)); // 25% 掉率
                                context.addPool(pool);
                            }
                            if (idStr.contains("ravager")) {
                                LootPool.Builder pool = LootPool.m_79043_()
                                        .m_165133_(ConstantValue.m_165692_(1.0f))
                                        .m_79076_(LootItem.m_79579_(ModItems.SMASHING_STONE.get()))
                                        .m_79080_(LootItemRandomChanceCondition.m_81927_(0.10f)); // 10% 掉率
                                context.addPool(pool);
                            }
                        } catch (Exception ignored) {
                        }
                    });
        } catch (Throwable e) {
            // If registration itself throws, the message is printed and the rest of init still
            // runs.
            System.err.println("Failed to register LootEvent");
        }

        // 强化石使用逻辑
        InteractionEvent.RIGHT_CLICK_ITEM.register((player, hand) -> {
            // A mod stone in the main hand takes priority, otherwise one in the off hand; the
            // other hand becomes the target. The outcomes are a stone use, a dungeon stone use, or
            // a same-item dual upgrade; otherwise the event passes.
            ItemStack main = player.m_21205_();
            ItemStack off = player.m_21206_();
            ItemStack stone = ItemStack.f_41583_;
            ItemStack target = ItemStack.f_41583_;

            if (isModStone(main)) {
                stone = main;
                target = off;
            } else if (isModStone(off)) {
                stone = off;
                target = main;
            }

            // Checked after stone selection. A mod stone with a non-empty target wins over a
            // dungeon stone in the other hand, which is how refining and breakthrough stones can
            // target dungeon stones.
            boolean isDungeonStone = main.m_150930_(ModItems.DUNGEON_STONE.get())
                    || off.m_150930_(ModItems.DUNGEON_STONE.get())
                    || main.m_150930_(ModItems.BLOOD_TIDE_DUNGEON_STONE.get())
                    || off.m_150930_(ModItems.BLOOD_TIDE_DUNGEON_STONE.get());

            if (!stone.m_41619_() && !target.m_41619_()) {
                // When the level's f_46443_ flag is set, the click is consumed without running any
                // logic.
                if (player.m_9236_().f_46443_)
                    return CompoundEventResult.interruptTrue(main);

                // The stone's item goes on a 4-tick cooldown after each use. A click during the
                // cooldown is consumed silently, so one held click cannot fire the stone
                // repeatedly.
                if (!player.m_36335_().m_41519_(stone.m_41720_())) {
                    processModStoneUse(player, stone, target);
                    player.m_36335_().m_41524_(stone.m_41720_(), 4); // 4 ticks cooldown
                }
                return CompoundEventResult.interruptTrue(main);
            } else if (isDungeonStone) {
                if (player.m_9236_().f_46443_)
                    return CompoundEventResult.interruptTrue(main);

                // Only the main-hand event acts, so a click that fires for both hands uses the
                // dungeon stone once. A dungeon stone in the main hand is preferred over one in
                // the off hand.
                if (hand == InteractionHand.MAIN_HAND) {
                    ItemStack dungeonStone = main
                            .m_150930_(ModItems.DUNGEON_STONE.get())
                            || main.m_150930_(ModItems.BLOOD_TIDE_DUNGEON_STONE.get())
                                    ? main
                                    : off;
                    if (player instanceof ServerPlayer sp) {
                        handleDungeonStoneUse(sp, dungeonStone);
                    }
                }
                return CompoundEventResult.interruptTrue(main);
            } else if (!player.m_9236_().f_46443_ && hand == InteractionHand.MAIN_HAND && !main.m_41619_()
                    && !off.m_41619_() && main.m_41720_() == off.m_41720_() && isUpgradable(main)) {
                // Needs two non-empty stacks of the same upgradable item. When tryDualUpgrade
                // declines, below the threshold or at max, the click passes on to normal item use.
                if (tryDualUpgrade(player, main, off)) {
                    return CompoundEventResult.interruptTrue(main);
                }
            }
            return CompoundEventResult.pass();
        });

        // Break Speed Bonus
        PlatformHooks.registerBreakSpeed((player, state, speed) -> {
            // The bonuses stack in order: tool leveling percentage, then the flat
            // EmeraldUpgradeLevel bonus, then the 1.1 factor from level 36, then ×1.4 for
            // ULTIMATE_MINER.
            ItemStack heldItem = player.m_21205_();
            float newSpeed = speed;

            // 1. 工具等级速度加成 (根据 ToolLeveling)
            if (ToolLeveling.isTool(heldItem)) {
                int level = ToolLeveling.getLevel(heldItem);
                // Level 1 and below give no leveling bonus.
                if (level > 1) { // 仅在等级 > 1 时有加成
                    float bonus = ToolLeveling.getSpeedBonusPercentage(level);
                    if (bonus > 0) {
                        newSpeed *= (1.0f + bonus);
                    }
                }
            }

            // 2. EmeraldUpgradeLevel 带来的额外速度加成
            if (ItemTypeUtils.isTool(heldItem)) {
                CompoundTag tag = heldItem.m_41783_();
                // Untagged tools, or tags without the key, skip the flat bonus.
                if (tag != null && tag.m_128441_("EmeraldUpgradeLevel")) {
                    int level = tag.m_128451_("EmeraldUpgradeLevel");
                    if (level > 0) {
                        // 基础线性加成：1-29级，每级 +1.2
                        float bonus = 0;
                        // Example: level 10 adds 12.0, and level 29 adds 34.8. Level 30 adds 34.8
                        // + 4 = 38.8. Level 36 adds 34.8 + 28 = 62.8 and then the whole speed is
                        // multiplied by 1.1.
                        if (level < 30) {
                            bonus = level * 1.2f;
                        } else {
                            // 30级起，在 34.8 基础上，每级额外 +4
                            bonus = 34.8f + (level - 29) * 4.0f;
                        }
                        newSpeed += bonus;
                        // 36级起速度再乘以 1.1
                        if (level >= 36) {
                            newSpeed *= 1.1f;
                        }
                    }
                }
            }

            // 3. 天赋：ULTIMATE_MINER
            if (TalentData.hasTalent(player, TalentType.ULTIMATE_MINER)) {
                newSpeed *= 1.4f; // 40% 速度加成
            }

            return newSpeed;
        });

        // 4. 天赋：急迫 (按天赋值提升采矿速度)
        PlatformHooks.registerBreakSpeed((player, state, currentSpeed) -> {
            // A talent value of 0.25 makes the speed 1.25 times what this hook receives; a value
            // of zero or less leaves it unchanged.
            float hasteBonus = TalentData.getTalentValue(player, TalentType.HASTE);
            if (hasteBonus > 0) {
                return currentSpeed * (1.0f + hasteBonus);
            }
            return currentSpeed;
        });
    }

    /**
     * Reads type, identified flag and tier from the stone. The flow: sneak-use inside the dungeon
     * returns home, unidentified stones are refused, and otherwise the level range is stored on
     * the player. A teleport is then queued 300 ticks ahead, for the user alone or, for a leader
     * with a valid invite, for each online accepted member.
     */
    private static void handleDungeonStoneUse(ServerPlayer player, ItemStack stone) {
        CompoundTag tag = stone.m_41783_();
        // Missing values default to an empty type, not fixed, and tier 1.
        String type = (tag != null && tag.m_128441_("DungeonType")) ? tag.m_128461_("DungeonType") : "";
        boolean fixedType = tag != null && tag.m_128471_("DungeonTypeFixed");
        // The tier is clamped to 1 to 10: a stone with DungeonLevel 15 is treated as 10, and one
        // with 0 as 1.
        int tier = (tag != null && tag.m_128441_("DungeonLevel")) ? tag.m_128451_("DungeonLevel") : 1;
        if (tier < 1)
            tier = 1;
        if (tier > 10)
            tier = 10;
        if (player.m_9236_().m_46472_().equals(DUNGEON_LEVEL_KEY)) {
            // When m_6047_ is true inside the dungeon, the stone acts as a way back and is not
            // consumed. If returnFromDungeon returns false, the checks below continue.
            if (player.m_6047_()) {
                if (returnFromDungeon(player))
                    return;
            }
        }
        // Unidentified stones are refused before anything is spent: not fixed, an empty type, or
        // "random".
        if (!fixedType || type.isEmpty() || "random".equals(type)) {
            player.m_5661_(Component.m_237113_("§c该副本石尚未鉴定，无法使用！请先使用突破石进行鉴定。"), true);
            return;
        }
        // fixedType is always true past the check above, so rangeType is the stored type.
        String rangeType = fixedType ? type : "random";
        // Structure names such as cherrycastle or 1001 are not listed in getDungeonBaseRange, so
        // they take the default 40 to 80.
        int[] base = getDungeonBaseRange(rangeType);
        // Each tier above 1 adds 2 to both ends, then the result is clamped to 1 to 100. Example:
        // tier 5 gives 48 to 88, and tier 10 gives 58 to 98.
        int min = base[0] + (tier - 1) * 2;
        int max = base[1] + (tier - 1) * 2;
        if (min < 1)
            min = 1;
        if (max > 100)
            max = 100;
        // The swap keeps min at or below max if the clamping ever crossed them.
        if (min > max) {
            int t = min;
            min = max;
            max = t;
        }
        // Refused before the data below is written, so the running dungeon keeps its level range.
        if (player.m_9236_().m_46472_().equals(DUNGEON_LEVEL_KEY)) {
            player.m_5661_(Component.m_237113_("§c副本中无法再次使用副本石。"), true);
            return;
        }
        // Stores the range, type and tier in the player's persistent data; the queued teleport
        // carries its own copy of type and tier.
        if (player instanceof PlayerExtension ext) {
            CompoundTag pdata = ext.getPersistentData();
            pdata.m_128405_("DungeonMinLevel", min);
            pdata.m_128405_("DungeonMaxLevel", max);
            pdata.m_128359_("DungeonType", fixedType ? type : "random");
            pdata.m_128405_("DungeonTier", tier);
        }
        // One seed is drawn per use and shared by every member queued by it, so each member's
        // teleport computes the same location.
        long pendingSeed = player.m_9236_().f_46441_.m_188505_();
        TeamManager teamManager = TeamManager.get(player.m_284548_());
        TeamManager.Team team = teamManager.getPlayerTeam(player.m_20148_());
        if (team != null && team.getAcceptedMembers().contains(player.m_20148_())
                && !team.getLeader().equals(player.m_20148_())) {
            player.m_5661_(Component.m_237113_("§c你已接受战斗邀请，无法使用自己的副本石。"), true);
            return;
        }
        // Affixes are read now, while the stone still exists, because it is consumed at the end of
        // this method.
        List<DungeonAffix> affixes = DungeonRefiningHandler.getAffixes(stone);
        // 300 ticks ahead, which the messages present as 15 seconds.
        long executeAt = player.m_9236_().m_46467_() + 300L;
        // Leader with a valid battle invite: the battle is marked started, and each online
        // accepted member is queued with the same time, seed and affixes. The user is not queued
        // separately on this path; the leader goes only if getAcceptedMembers includes them.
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
                    // Removing and then putting replaces any teleport already queued for that
                    // member.
                    PENDING_DUNGEON.remove(memberUuid);
                    PENDING_DUNGEON.put(memberUuid,
                            new PendingDungeonTeleport(executeAt, type, fixedType, tier, pendingSeed, affixes));
                    member.m_5661_(Component.m_237113_("§e队长开启了副本挑战！§f15秒§e后进入..."), true);
                }
            }
        } else {
            // A second use before the first fires replaces the queued teleport, and the second
            // stone is still spent.
            PENDING_DUNGEON.put(player.m_20148_(),
                    new PendingDungeonTeleport(executeAt, type, fixedType, tier, pendingSeed, affixes));
            player.m_5661_(Component.m_237113_("§e15秒后进入副本，请保持周围空间安全。"), true);
        }
        // Consumed after queuing on both the team and solo paths, subject to the f_35937_ flag.
        if (!player.m_150110_().f_35937_) {
            stone.m_41774_(1);
        }
    }

    /**
     * Nothing in this class calls this method, so the caller decides how often queued teleports
     * and waves are checked.
     */
    public static void tickPendingDungeonTeleport(ServerPlayer player) {
        PendingDungeonTeleport pending = PENDING_DUNGEON.get(player.m_20148_());
        if (pending != null) {
            // A player already in the dungeon has the queued teleport dropped instead of run.
            if (player.m_9236_().m_46472_().equals(DUNGEON_LEVEL_KEY)) {
                PENDING_DUNGEON.remove(player.m_20148_());
            } else if (player.m_9236_().m_46467_() >= pending.executeAt) {
                PENDING_DUNGEON.remove(player.m_20148_());
                executeDungeonTeleport(player, pending);
            }
        }
        PendingDungeonSpawn spawn = PENDING_SPAWNS.get(player.m_20148_());
        // The wave is removed once due even if the player has left the dungeon; in that case
        // nothing spawns.
        if (spawn != null && player.m_9236_().m_46467_() >= spawn.spawnAt) {
            PENDING_SPAWNS.remove(player.m_20148_());
            if (player.m_9236_().m_46472_().equals(DUNGEON_LEVEL_KEY)) {
                spawnDungeonWaveInside((ServerLevel) player.m_9236_(), spawn.type, spawn.tier, spawn.min, spawn.max, spawn.spawnPos);
            }
        }
    }

    /**
     * Builds and enters a dungeon from a queued use: it places the structure at a seeded random
     * spot, clears a spawn pad, applies arrival effects and data, moves the player, and queues the
     * first wave.
     */
    private static void executeDungeonTeleport(ServerPlayer player, PendingDungeonTeleport pending) {
        ServerLevel dungeon = player.f_8924_.m_129880_(DUNGEON_LEVEL_KEY);
        if (dungeon == null) {
            player.m_5661_(Component.m_237113_("§c副本世界未加载或数据缺失，请检查维度数据包。"), true);
            return;
        }
        // Sets the dungeon's m_6857_() centre to 0,0 and its size to 60000, which covers the
        // random offsets below.
        dungeon.m_6857_().m_61949_(0.0, 0.0);
        dungeon.m_6857_().m_61917_(60000.0);
        Random rnd = new Random(pending.seed);
        // Chunk-aligned offsets: nextInt(1000) − 500 runs from −500 to 499, and times 16 that is
        // −8000 to 7984. Example: a draw of 750 gives 4000.
        int rx = (rnd.nextInt(1000) - 500) * 16;
        int rz = (rnd.nextInt(1000) - 500) * 16;
        // The target chunk is requested before the ground search reads heights there.
        dungeon.m_7726_().m_7587_(rx >> 4, rz >> 4, ChunkStatus.f_62326_, true);
        // Searches a 128-block radius. A result below y 60 is lifted to y 80 in the same column.
        BlockPos spawnBase = findSafeSpawn(dungeon, new BlockPos(rx, 80, rz), 128);
        if (spawnBase.m_123342_() < 60)
            spawnBase = new BlockPos(spawnBase.m_123341_(), 80, spawnBase.m_123343_());
        String actualType;
        BlockPos inner;
        BlockPos[] currentBounds = new BlockPos[2];
        // A fixed type builds that exact template; otherwise "custom" lets buildCustomNbtDungeon
        // pick one at random.
        if (pending.fixedType) {
            actualType = pending.type;
            inner = buildStructureAndGetSpawn(dungeon, spawnBase, rnd, pending.type, pending.tier, currentBounds,
                    pending.affixes, player.m_20148_());
        } else {
            actualType = "custom";
            inner = buildLargeStructureByType(dungeon, spawnBase, rnd, "custom", pending.tier, currentBounds,
                    pending.affixes, player.m_20148_());
        }
        // Clears a pad around the spawn even when it lies inside the placed structure.
        ensureSpawnArea(dungeon, inner);
        // Four effects lasting 200 to 300 ticks cover the arrival; the message below announces 10
        // seconds.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 200, 255, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 200, 0, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 2, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 300, 1, false, false));
        // f_19789_ and the movement vector are zeroed before the move.
        player.f_19789_ = 0.0f;
        player.m_20334_(0.0, 0.0, 0.0);
        if (player instanceof PlayerExtension ext) {
            CompoundTag pdata = ext.getPersistentData();
            ListTag affixList = new ListTag();
            // Affixes are saved by enum name. DungeonHeartUsed is reset and the entry time
            // stamped, and returnFromDungeon clears the same three keys.
            for (DungeonAffix affix : pending.affixes) {
                affixList.add(StringTag.m_129297_(affix.name()));
            }
            pdata.m_128365_("ActiveDungeonAffixes", affixList);
            pdata.m_128379_("DungeonHeartUsed", false);
            pdata.m_128356_("DungeonEntryTime", player.m_9236_().m_46467_());
        }
        // Adding 0.5 centres the player on the block, and 0.2 lifts them slightly above the spawn
        // position's base.
        player.m_8999_(dungeon, inner.m_123341_() + 0.5, inner.m_123342_() + 0.2, inner.m_123343_() + 0.5,
                player.m_146908_(), player.m_146909_());
        player.m_36356_(new ItemStack(Items.f_42584_, 3));
        // Adventure mode inside the dungeon; returnFromDungeon and a respawn outside set survival
        // again.
        player.m_143403_(GameType.ADVENTURE);
        // Sets the dungeon level's m_8615_ value to 18000 on every entry.
        dungeon.m_8615_(18000L);
        String displayName = getDungeonDisplayName(actualType);
        if ("1001".equals(actualType)) {
            displayName += "（创世主宰boss）";
        } else if ("1002".equals(actualType)) {
            displayName += "（创世巨兽boss）";
        }
        player.m_5661_(Component.m_237113_("§d进入副本世界（" + displayName + " Lv." + pending.tier + "）"), true);
        player.m_5661_(Component.m_237113_("§b已获得 10 秒传送保护"), true);
        // A wave is queued 40 ticks after arrival only when the build recorded bounds. A missing
        // template leaves them null, and then no wave follows.
        if (currentBounds[0] != null && currentBounds[1] != null) {
            PENDING_SPAWNS.put(player.m_20148_(),
                    new PendingDungeonSpawn(actualType, pending.tier, currentBounds[0], currentBounds[1], inner,
                            dungeon.m_46467_() + 40L));
        }
    }

    /**
     * Identifies an unidentified stone (one with no DungeonType) or raises an identified stone's
     * tier. With more than one stone in the stack, one is split off, upgraded alone and given to
     * the player, or dropped when it does not fit. The rest of the stack keeps its old tag.
     */
    private static void handleBreakthroughDungeonStone(ServerPlayer player, ItemStack dungeonStone,
            ItemStack breakthrough) {
        CompoundTag tag = dungeonStone.m_41784_();
        String type = tag.m_128441_("DungeonType") ? tag.m_128461_("DungeonType") : "";
        int tier = tag.m_128451_("DungeonLevel");
        boolean identified = !type.isEmpty();
        ItemStack toUpgrade = dungeonStone;
        // Splitting gives the upgraded stone its own tag, so the stack's remaining stones are not
        // upgraded with it.
        if (dungeonStone.m_41613_() > 1) {
            toUpgrade = dungeonStone.m_41620_(1);
            // the split-off stone carries its own copy of the tag; upgrade that one only
            tag = toUpgrade.m_41784_();
            upgradeSingleDungeonStone(player != null ? player.m_20183_() : null, tag, identified, tier, true, toUpgrade);
            if (player != null && !player.m_150109_().m_36054_(toUpgrade)) {
                player.m_36176_(toUpgrade, false);
            }
        } else {
            upgradeSingleDungeonStone(player != null ? player.m_20183_() : null, tag, identified, tier, true, toUpgrade);
        }
        // The breakthrough stone is spent whether or not the tier could still rise.
        if (player != null && !player.m_150110_().f_35937_) {
            breakthrough.m_41774_(1);
        }
        // Read from the tag that was actually changed, so the message shows the new tier.
        int newTier = tag.m_128451_("DungeonLevel");
        if (player != null) player.m_5661_(Component.m_237113_(identified ? "§a副本石已升级至 Lv." + newTier : "§a副本石已鉴定：随机 Lv." + newTier),
                true);
    }

    private static void upgradeSingleDungeonStone(BlockPos pos, CompoundTag tag, boolean identified, int currentTier,
            boolean isBreakthrough, ItemStack stone) {
        // A fresh unseeded Random, independent of the level's generator.
        Random rnd = new Random();
        String type = tag.m_128441_("DungeonType") ? tag.m_128461_("DungeonType") : "";
        if (!identified) {
            // A blood-tide stone picks one of the three boss structures with equal odds; a plain
            // stone picks uniformly from CUSTOM_STRUCTURES.
            List<String> pool = new ArrayList<>(CUSTOM_STRUCTURES);
            String selectedStructure;
            if (stone.m_150930_(ModItems.BLOOD_TIDE_DUNGEON_STONE.get())) {
                int r = rnd.nextInt(3);
                selectedStructure = (r == 0) ? "1000" : (r == 1) ? "1001" : "1002";
            } else {
                selectedStructure = pool.get(rnd.nextInt(pool.size()));
            }
            tag.m_128359_("DungeonType", selectedStructure);
            tag.m_128379_("DungeonTypeFixed", true);
            // Walks the config rates from the last entry down, adding them up; the first running
            // sum above luck picks tier i + 1. With rates {0.5, 0.3, 0.15, 0.05}: luck 0.03 gives
            // tier 4, 0.12 gives 3, 0.40 gives 2, and 0.9 gives 1. If the rates sum below 1 and
            // luck lands above the total, the level stays 1.
            float luck = rnd.nextFloat();
            float[] rates = ModConfig.DUNGEON_IDENTIFY_RATES;
            int level = 1;
            float cumulative = 0.0f;
            for (int i = rates.length - 1; i >= 0; i--) {
                cumulative += rates[i];
                if (luck < cumulative) {
                    level = i + 1;
                    break;
                }
            }
            tag.m_128405_("DungeonLevel", level);
            // Boss structures also get TemplateMod_Tier equal to the new level.
            if ("1000".equals(selectedStructure) || "1001".equals(selectedStructure) || "1002".equals(selectedStructure)) {
                tag.m_128405_("TemplateMod_Tier", level);
            }
        } else {
            // An identified stone gains +1 (60%), +2 (30%) or +3 (10%), capped at
            // DUNGEON_MAX_TIER. Example: tier 9 with a max of 10 and a +3 roll becomes 10. At the
            // cap the tier does not change.
            if (currentTier < ModConfig.DUNGEON_MAX_TIER) {
                float roll = rnd.nextFloat();
                int randomUpgrade;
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

    /**
     * Boss structures get no wave. Otherwise the bounds are walked in 10×10 cells, and each cell
     * is kept with the tier's chance. Three fixed sample columns per cell then pass at 50% each,
     * and every standable floor in a column away from the arrival point gets one or two mobs.
     */
    private static void spawnDungeonWaveInside(ServerLevel level, String type, int tier, BlockPos min, BlockPos max, BlockPos playerSpawn) {
        if ("1000".equals(type) || "1001".equals(type) || "1002".equals(type)) {
            return;
        }
        // Seeded from the level's generator, so each call draws a different wave.
        Random rnd = new Random(level.f_46441_.m_188505_());
        int minY = min.m_123342_();
        int maxY = max.m_123342_();
        // Example: a base of 0.3 at tier 5 gives 0.3 + 2 × 0.05 = 0.4, since tier / 2 is integer
        // division. The result is capped at 0.95.
        float baseChance = ModConfig.DUNGEON_SPAWN_CHANCE_BASE + (tier / 2) * 0.05f;
        baseChance = Math.min(0.95f, baseChance);
        int gridSize = 10;
        for (int x = min.m_123341_(); x < max.m_123341_(); x += gridSize) {
            for (int z = min.m_123343_(); z < max.m_123343_(); z += gridSize) {
                if (rnd.nextFloat() > baseChance)
                    continue;
                List<BlockPos> samplePoints = new ArrayList<>();
                // Sample columns in the last cell can fall beyond max; they are clamped to the
                // bounds below.
                samplePoints.add(new BlockPos(x + 2, 0, z + 2));
                samplePoints.add(new BlockPos(x + 8, 0, z + 5));
                samplePoints.add(new BlockPos(x + 5, 0, z + 8));
                for (BlockPos sample : samplePoints) {
                    if (rnd.nextFloat() > 0.5f)
                        continue;
                    int centerX = Math.max(min.m_123341_(), Math.min(max.m_123341_(), sample.m_123341_()));
                    int centerZ = Math.max(min.m_123343_(), Math.min(max.m_123343_(), sample.m_123343_()));
                    List<BlockPos> validFloors = new ArrayList<>();
                    // Scans upward through the interior. After a hit, y jumps by 3 more, so floors
                    // in one column are at least 4 blocks apart. A floor needs a solid block below
                    // and air at two heights, and must fail the 12.0 distance test against the
                    // arrival point.
                    for (int y = minY + 1; y < maxY - 1; y++) {
                        BlockPos check = new BlockPos(centerX, y, centerZ);
                        if (level.m_8055_(check.m_7495_()).m_280296_()
                                && level.m_8055_(check).m_60795_()
                                && level.m_8055_(check.m_7494_()).m_60795_()) {
                            if (playerSpawn == null
                                    || !check.m_123314_(playerSpawn, 12.0)) {
                                validFloors.add(check);
                                y += 3;
                            }
                        }
                    }
                    for (BlockPos pos : validFloors) {
                        // A group of two with chance 0.2 + 0.05 × tier, for example 0.45 at tier
                        // 5.
                        int groupSize = 1 + (rnd.nextFloat() < (0.2f + tier * 0.05f) ? 1 : 0);
                        for (int g = 0; g < groupSize; g++) {
                            BlockPos spawnPos = (g == 0) ? pos
                                    : pos.m_7918_(rnd.nextInt(3) - 1, 0, rnd.nextInt(3) - 1);
                            // The second mob's random neighbour must have solid ground and air, or
                            // it spawns on the first mob's block.
                            if (g > 0 && (!level.m_8055_(spawnPos.m_7495_()).m_280296_()
                                    || !level.m_8055_(spawnPos).m_60795_())) {
                                spawnPos = pos;
                            }
                            float roll = rnd.nextFloat();
                            EntityType<?> typeToSpawn;
                            // Types are gated by tier and checked from the rarest. At tier 8 and
                            // up, the bands below 2% and 12% pick the two top types; the band
                            // below 32% needs tier 5, below 48% tier 5, and below 65% tier 4.
                            // Everything else is an even split of the two base types. Example: a
                            // roll of 0.5 gives the tier-4 type at tier 4, but the base pair at
                            // tier 3.
                            if (tier > 7 && roll < 0.02f) {
                                typeToSpawn = EntityType.f_217015_;
                            } else if (tier >= 8 && roll < 0.12f) {
                                typeToSpawn = EntityType.f_20568_;
                            } else if (tier >= 5 && roll < 0.32f) {
                                typeToSpawn = EntityType.f_20495_;
                            } else if (tier > 4 && roll < 0.48f) {
                                typeToSpawn = EntityType.f_20497_;
                            } else if (tier > 3 && roll < 0.65f) {
                                typeToSpawn = EntityType.f_20513_;
                            } else {
                                typeToSpawn = rnd.nextBoolean() ? EntityType.f_20501_
                                        : EntityType.f_20524_;
                            }
                            try {
                                Entity e = typeToSpawn.m_20615_(level);
                                if (e != null) {
                                    e.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 0.1,
                                            spawnPos.m_123343_() + 0.5, rnd.nextFloat() * 360, 0.0f);
                                    if (e instanceof Mob m) {
                                        // Tagged before the level add, so the dungeon's entity
                                        // filter lets the mob in.
                                        m.m_20049_("TemplateMod_DungeonMob");
                                        // The helmet given below has a drop chance of 0.
                                        m.m_6518_(level, level.m_6436_(spawnPos),
                                                MobSpawnType.EVENT, null, null);
                                        ItemStack helmet = new ItemStack(
                                                Items.f_42407_);
                                        m.m_8061_(EquipmentSlot.HEAD, helmet);
                                        m.m_21409_(EquipmentSlot.HEAD, 0.0f);
                                    }
                                    // Failures while creating or placing one mob are swallowed, so
                                    // the rest of the wave continues.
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

    /**
     * Spawns min(12, 4 + tier) mobs, for example 7 at tier 3 and 12 at tier 8 and above. Each is
     * placed through findSafeSpawn around a random offset of −12 to 12 on both axes.
     */
    private static void spawnDungeonWaveNear(ServerLevel level, BlockPos center, String type, int tier) {
        Random rnd = new Random(level.f_46441_.m_188505_());

        // 1. 刷怪数量随层数增加，上限 12
        int count = Math.min(12, 4 + tier);

        for (int i = 0; i < count; i++) {
            int dx = rnd.nextInt(25) - 12;
            int dz = rnd.nextInt(25) - 12;

            BlockPos pos = findSafeSpawn(level, center.m_7918_(dx, 0, dz), 32);
            if (pos == null) continue;

            // 2. 按层数决定实体类型
            EntityType<?> typeToSpawn;
            float r = rnd.nextFloat();

            // At tier 8 and up, rolls below 0.10 give the first special type and 0.10 to 0.30 the
            // second, which is 20%. At tiers 5 to 7 the second type takes 30%. The rest are
            // zombies and skeletons evenly.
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
                    // Adding 1 on y because findSafeSpawn returns the ground block, not the
                    // standing block.
                    e.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, rnd.nextFloat() * 360f, 0f);

                    // 3. 给僵尸/骷髅戴头盔，且头盔不掉落
                    if (e instanceof Zombie || e instanceof Skeleton) {
                        Mob m = (Mob) e;
                        ItemStack helmet = new ItemStack(Items.f_42407_);
                        m.m_8061_(EquipmentSlot.HEAD, helmet);
                        m.m_21409_(EquipmentSlot.HEAD, 0.0f);
                    }

                    level.m_7967_(e);
                }
            } catch (Exception ignored) {}
        }
    }

    /**
     * Samples a grid every 8 blocks across plus or minus radius and keeps the highest safe ground
     * block. It returns that ground block, not the position above it. Example: radius 128 gives 33
     * × 33 = 1089 columns.
     */
    private static BlockPos findSafeSpawn(ServerLevel level, BlockPos near, int radius) {
        int bestY = Integer.MIN_VALUE;
        BlockPos best = null;
        for (int dx = -radius; dx <= radius; dx += 8) {
            for (int dz = -radius; dz <= radius; dz += 8) {
                int x = near.m_123341_() + dx;
                int z = near.m_123343_() + dz;
                // Each sampled column's chunk is requested before the height read.
                level.m_6325_(x >> 4, z >> 4);
                int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
                // Columns whose surface is at or below the level's minimum height are skipped.
                if (y <= level.m_141937_()) continue;
                BlockPos pos = new BlockPos(x, y - 1, z);
                // A tie keeps the first column found, because only a strictly greater y replaces
                // the best.
                if (isSafeBlock(level, pos) && y > bestY) {
                    bestY = y;
                    best = pos;
                }
            }
        }
        // With no safe column, the centre column is used. If its surface is below level.m_5736_(),
        // a sky platform is built at the greater of that value + 10 and 80, and its standing
        // position is returned. Otherwise the centre's top block is returned.
        if (best == null) {
            int x = near.m_123341_();
            int z = near.m_123343_();
            level.m_6325_(x >> 4, z >> 4);
            int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
            if (y < level.m_5736_()) {
                int fy = Math.max(level.m_5736_() + 10, 80);
                BlockPos sky = new BlockPos(x, fy, z);
                buildSkyPlatform(level, sky);
                return sky;
            }
            return new BlockPos(x, y - 1, z);
        }
        return best;
    }

    /**
     * Safe means solid ground that is not air, not a fluid source, and not one of three listed
     * blocks or in the listed tag, with air at two heights above that holds no fluid.
     */
    private static boolean isSafeBlock(ServerLevel level, BlockPos pos) {
        BlockState ground = level.m_8055_(pos);

        // 1. 地面是空气 -> 不安全
        if (ground.m_60795_()) return false;

        // 2. 地面是流体源 -> 不安全
        if (ground.m_60819_().m_76170_()) return false;

        // 3. 地面是特殊障碍物 -> 不安全
        if (ground.m_60713_(Blocks.f_50128_) ||
                ground.m_60713_(Blocks.f_50450_) ||
                ground.m_60713_(Blocks.f_50683_)) {
            return false;
        }
        // 标签内的方块也不安全
        if (ground.m_204336_(BlockTags.f_13035_)) return false;

        BlockPos feet = pos.m_7494_();
        BlockPos head = feet.m_7494_();

        // 4. 身体所在空间必须是空气
        if (!level.m_8055_(feet).m_60795_() || !level.m_8055_(head).m_60795_()) return false;
        // 5. 身体不能泡在液体里
        if (!level.m_6425_(feet).m_76178_() || !level.m_6425_(head).m_76178_()) return false;

        // 6. 地面必须是实心的
        return ground.m_280296_();
    }

    /**
     * A 5×5 floor one below the centre with three air layers above it, plus two blocks at opposite
     * corners on the standing layer.
     */
    private static void buildSkyPlatform(ServerLevel level, BlockPos center) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                level.m_7731_(center.m_7918_(dx, -1, dz), Blocks.f_50222_.m_49966_(), 3);
                level.m_7731_(center.m_7918_(dx, 0, dz), Blocks.f_50016_.m_49966_(), 3);
                level.m_7731_(center.m_7918_(dx, 1, dz), Blocks.f_50016_.m_49966_(), 3);
                level.m_7731_(center.m_7918_(dx, 2, dz), Blocks.f_50016_.m_49966_(), 3);
            }
        }
        // The corner blocks are placed after the air layers, so the clearing loop does not remove
        // them.
        level.m_7731_(center.m_7918_(2, 0, 2), Blocks.f_50081_.m_49966_(), 3);
        level.m_7731_(center.m_7918_(-2, 0, -2), Blocks.f_50081_.m_49966_(), 3);
    }

    /**
     * A 3×3 floor at the centre's own height, with two blocks one layer up at opposite corners.
     */
    private static void buildSmallPlatform(ServerLevel level, BlockPos center) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                level.m_7731_(center.m_7918_(dx, 0, dz), Blocks.f_50222_.m_49966_(), 3);
            }
        }
        level.m_7731_(center.m_7918_(1, 1, 1), Blocks.f_50081_.m_49966_(), 3);
        level.m_7731_(center.m_7918_(-1, 1, -1), Blocks.f_50081_.m_49966_(), 3);
    }

    // 返回主世界的方法
    public static boolean returnFromDungeon(ServerPlayer player) {
        // 获取主世界
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        // Returns false with nothing changed when the overworld level cannot be found.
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
            // Battle state is reset only when no other accepted member is still online in the
            // dungeon. The leaving player is skipped because they are still inside at this point.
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
            // Sent to the overworld's m_220360_ position, one block up and centred on the block.
            player.m_8999_(overworld, spawn.m_123341_() + 0.5, spawn.m_123342_() + 1, spawn.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
            player.m_143403_(GameType.SURVIVAL);
            player.m_5661_(Component.m_237113_("§a已返回主世界。"), true);
            // 5. 如果地牢彻底空了，销毁建筑
            ServerLevel dungeon = player.f_8924_.m_129880_(DUNGEON_LEVEL_KEY);
            // The dungeon is checked after the teleport, so cleanup runs at once only when no
            // player at all remains there; otherwise the periodic cleanup handles it.
            if (dungeon != null && dungeon.m_6907_().isEmpty()) {
                cleanupDungeonStructures(dungeon);
            }
            return true;
        }
        return false;
    }

    /**
     * Builds with a null type, which picks a random template, at tier 1 with throwaway bounds and
     * no affixes.
     */
    private static BlockPos buildStructureAndGetSpawn(ServerLevel level, BlockPos ground, Random rnd, UUID playerUuid) {
        // 调用带完整参数的方法，并创建一个临时的 outBounds
        return buildStructureAndGetSpawn(level, ground, rnd, null, 1, new BlockPos[2], null, playerUuid);
    }

    private static BlockPos buildStructureAndGetSpawn(ServerLevel level, BlockPos ground, Random rnd, String dungeonType, int tier, BlockPos[] outBounds, List<DungeonAffix> affixes, UUID playerUuid) {
        return buildCustomNbtDungeon(level, ground, tier, outBounds, dungeonType, affixes, playerUuid);
    }

    /**
     * Places a template one block above ground and records its box, then scans every block in it.
     * One marker block becomes the player spawn (the block above it), another marks the boss, and
     * chests get sparse loot. Types 1000 to 1002 then spawn their boss, extra chests are injected,
     * and the spawn falls back to the centre.
     */
    private static BlockPos buildCustomNbtDungeon(ServerLevel level, BlockPos ground, int tier, BlockPos[] outBounds, String forcedType, List<DungeonAffix> affixes, UUID playerUuid) {
        StructureTemplateManager manager = level.m_215082_();
        // 未指定或为随机时，从列表随机抽一个
        String structureName = "";
        // Null, empty, custom and random all pick uniformly from CUSTOM_STRUCTURES.
        if (forcedType == null || forcedType.isEmpty() || forcedType.equals("custom") || forcedType.equals("random")) {
            structureName = CUSTOM_STRUCTURES.get(level.m_213780_().m_188503_(CUSTOM_STRUCTURES.size()));
        } else {
            structureName = forcedType;
        }
        // 模板 ID 为 "puyu:地牢名"
        Optional<StructureTemplate> template = manager.m_230407_(new ResourceLocation("puyu", structureName));
        // The template id is puyu:<name>. A missing template prints an error and returns the block
        // above ground without recording bounds, so no wave or cleanup entry follows.
        if (template.isPresent()) {
            BlockPos pos = ground.m_7494_();
            StructurePlaceSettings settings = new StructurePlaceSettings().m_74392_(false);
            template.get().m_230328_(level, pos, pos, settings, level.m_213780_(), 2);
            Vec3i size = template.get().m_163801_(); // 记录体积
            // Recorded under the player's UUID before the scan, so cleanup can find this area
            // while the player is inside.
            recordArea(pos, size.m_123341_(), size.m_123342_(), size.m_123343_(), outBounds, playerUuid);
            BlockPos foundSpawn = null;
            BlockPos foundBossSpawn = null;
            // 扫描结构：移除标记方块并记录出生点/Boss 位置，宝箱填充战利品
            for (int x = 0; x < size.m_123341_(); x++) {
                // Full scan of width × height × depth blocks. When a marker appears more than
                // once, the last one in scan order wins.
                for (int y = 0; y < size.m_123342_(); y++) {
                    for (int z = 0; z < size.m_123343_(); z++) {
                        BlockPos check = pos.m_7918_(x, y, z);
                        BlockState state = level.m_8055_(check);
                        // Marker blocks are replaced with air, so they never show in the finished
                        // dungeon.
                        if (state.m_60713_(Blocks.f_50677_)) {
                            level.m_7731_(check, Blocks.f_50016_.m_49966_(), 2);
                            foundSpawn = check.m_7494_();
                        } else if (state.m_60713_(Blocks.f_50678_)) {
                            level.m_7731_(check, Blocks.f_50016_.m_49966_(), 2);
                            foundBossSpawn = check;
                        } else if (state.m_60713_(Blocks.f_50087_)) {
                            // Chests that come with the template get the sparse fill, which thins
                            // the loot table result.
                            populateDenseLoot(level, check, tier, level.m_213780_(), true, affixes); // 填充结构自带的宝箱
                        }
                    }
                }
            }
            // 按结构名生成对应 Boss
            if ("1000".equals(structureName) && foundBossSpawn != null) {
                // The boss is given the template's box, from its origin to origin plus size, as
                // its bounds.
                spawnBoss1000(level, foundBossSpawn, tier, pos, pos.m_7918_(size.m_123341_(), size.m_123342_(), size.m_123343_()));
            } else if ("1001".equals(structureName) && foundBossSpawn != null) {
                spawnBoss1001(level, foundBossSpawn, tier, pos, pos.m_7918_(size.m_123341_(), size.m_123342_(), size.m_123343_()));
            } else if ("1002".equals(structureName) && foundBossSpawn != null) {
                spawnBoss1002(level, foundBossSpawn, tier, pos, pos.m_7918_(size.m_123341_(), size.m_123342_(), size.m_123343_()));
            }
            // 额外往结构里添加宝箱
            injectExtraChestsToStructure(level, pos, size, tier, level.m_213780_(), affixes);
            // A spawn marker wins over the computed centre.
            if (foundSpawn != null) return foundSpawn;
            // 没有出生点标记时，出生在结构中心附近
            int centerX = size.m_123341_() / 2;
            int centerZ = size.m_123343_() / 2;
            // Fallback spawn at the centre in x and z, at a quarter of the height but at least 1.
            // Example: a 40×20×30 template gives the offset (20, 5, 15).
            return pos.m_7918_(centerX, Math.max(1, size.m_123342_() / 4), centerZ);
        } else {
            System.err.println("CRITICAL: 无法加载地牢模板 [" + structureName + "]! 请确保文件位于: data/puyu/structures/" + structureName + ".nbt");
            return ground.m_7494_();
        }
    }

    private static void spawnBoss1000(ServerLevel level, BlockPos pos, int tier, BlockPos min, BlockPos max) {
        // 1. 生成 Vindicator（卫道士）
        Vindicator boss = EntityType.f_20493_.m_20615_(level);
        // If the entity cannot be created, there is no boss and no broadcast.
        if (boss == null) return;

        boss.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.1, pos.m_123343_() + 0.5, 0, 0);

        // 1. 基础标签
        boss.m_20049_("TemplateMod_DungeonMob");
        // Unlike bosses 1001 and 1002, this one gets no TemplateMod_Tier or TemplateMod_Level tag.
        boss.m_20049_("TemplateMod_Boss1000");

        // 2. 地牢边界标签
        boss.m_20049_("DungeonBoundMinX:" + min.m_123341_());
        // Bounds are written as text tags, one per axis and end, with max being the template
        // origin plus its size.
        boss.m_20049_("DungeonBoundMinY:" + min.m_123342_());
        boss.m_20049_("DungeonBoundMinZ:" + min.m_123343_());
        boss.m_20049_("DungeonBoundMaxX:" + max.m_123341_());
        boss.m_20049_("DungeonBoundMaxY:" + max.m_123342_());
        boss.m_20049_("DungeonBoundMaxZ:" + max.m_123343_());

        // 3. Boss 标识
        boss.m_6593_(Component.m_237113_("§6§l庭院之主").m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD));
        // The name is shown, and m_21530_ is called so the boss stays in place.
        boss.m_20340_(true); // 显示名字
        boss.m_21530_(); // 禁止因为距离远而消失

        // 设置等级与稀有度
        if (boss instanceof MobDataExtension ext) {
            // Level and rarity go through MobDataExtension when the boss implements it; the rarity
            // tag below is added in every case.
            ext.template$setLevel(50);
            ext.template$setRarity("EPIC");
        }
        boss.m_20049_("TemplateMod_Rarity:EPIC");
        // 4. 属性随层数增长
        double multiplier = 1.0 + ((tier - 1) * 0.1);

        // 基准数值
        double maxHealth = 500.0 * multiplier; // 初始 500 血
        // Stats scale by 10% per tier. Tier 5 gives a multiplier of 1.4, so 700 health, 22.4
        // armour and 8.4 damage.
        double armor = 16.0 * multiplier;      // 护甲
        double attackDamage = 6.0 * multiplier;     // 伤害

        // 手动设置属性
        boss.m_21051_(Attributes.f_22276_).m_22100_(maxHealth);
        // Health is set after max health, so the boss starts full.
        boss.m_21153_((float) maxHealth); // 生成时直接满血
        boss.m_21051_(Attributes.f_22284_).m_22100_(armor);
        boss.m_21051_(Attributes.f_22281_).m_22100_(attackDamage);
        // 5. 正式召唤
        boss.m_6518_(level, level.m_6436_(pos), MobSpawnType.EVENT, null, null);
        // Every player in this level is told of the boss after it is added.
        level.m_7967_(boss);

        // 6. 广播
        level.m_6907_().forEach(p ->
                p.m_213846_(Component.m_237113_("§c§l[警告] " + getDungeonDisplayName("1000") + " 已开启，终极 BOSS 降临！"))
        );
    }

    private static void spawnBoss1001(ServerLevel level, BlockPos pos, int tier, BlockPos min, BlockPos max) {
        // Same sequence as spawnBoss1000, adding tier and level tags and a full armour set.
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

        // Health and damage scale by 50% per tier while armour stays fixed. Tier 3 gives a
        // multiplier of 2.0, so 600 health and 12 damage.
        double maxHealth = 300.0 * tierMultiplier;
        double armor = 24.0; // 固定护甲
        double attackDamage = 6.0 * tierMultiplier;

        boss.m_21051_(Attributes.f_22276_).m_22100_(maxHealth);  // 最大生命值
        boss.m_21153_((float) maxHealth); // 立即满血
        boss.m_21051_(Attributes.f_22284_).m_22100_(armor);      // 护甲值
        boss.m_21051_(Attributes.f_22281_).m_22100_(attackDamage); // 攻击力
        // Movement speed is set to a fixed 0.3125, independent of tier.
        boss.m_21051_(Attributes.f_22279_).m_22100_(0.3125);     // 移动速度

        // 5. 分发整套护甲
        boss.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
        // The four armour pieces are set first, then each slot's drop chance is set to 0.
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

    private static void spawnBoss1002(ServerLevel level, BlockPos pos, int tier, BlockPos min, BlockPos max) {
        // Same sequence as spawnBoss1001, without the speed change or armour.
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

        if (boss instanceof MobDataExtension ext) {
            ext.template$setLevel(50);
            ext.template$setRarity("EPIC");
        }
        boss.m_20049_("TemplateMod_Rarity:EPIC");
        boss.m_20049_("TemplateMod_Level:50");

        // 属性随地牢等级提升
        float tierMultiplier = 1.0f + (tier - 1) * 0.5f;
        // Example at tier 3: a multiplier of 2.0 gives 1600 health and 12 damage, with armour
        // fixed at 6.
        double maxHealth = 800.0 * tierMultiplier;
        double armor = 6.0;
        double attackDamage = 6.0 * tierMultiplier;
        boss.m_21051_(Attributes.f_22276_).m_22100_(maxHealth);
        boss.m_21153_((float) maxHealth);
        boss.m_21051_(Attributes.f_22284_).m_22100_(armor);
        boss.m_21051_(Attributes.f_22281_).m_22100_(attackDamage);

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
        // Chest count is 30 plus one per 1800 blocks of volume above 4000 (at most 20), plus 0 to
        // 4, capped at 50. Example: a 40×20×30 template has a volume of 24000, which gives 30 + 11
        // = 41, plus 0 to 4.
        int chestCount = 30 + (int) Math.min(20L, Math.max(0L, (volume - 4000L) / 1800L));
        chestCount += rnd.m_188503_(5);
        if (chestCount > 50) chestCount = 50;

        for (int i = 0; i < chestCount; i++) {
            // Up to 50 random tries per chest. A chest whose tries all fail is skipped, so fewer
            // chests may appear than counted.
            for (int attempt = 0; attempt < 50; attempt++) {
                int rx = rnd.m_188503_(size.m_123341_());
                // ry is clamped to between 1 and height − 3, so the spot and the block above it
                // stay within the template's height.
                int ry = Math.max(1, Math.min(size.m_123342_() - 3, rnd.m_188503_(size.m_123342_())));
                int rz = rnd.m_188503_(size.m_123343_());
                BlockPos checkPos = origin.m_7918_(rx, ry, rz);
                // 不见天日、本格与上方为空气、下方为实心方块
                if (!level.m_46861_(checkPos) && level.m_8055_(checkPos).m_60795_()
                        && level.m_8055_(checkPos.m_7494_()).m_60795_() && level.m_8055_(checkPos.m_7495_()).m_280296_()) {
                    // The spot must fail m_46861_, hold air at its height and the one above, and
                    // rest on a solid block.
                    level.m_7731_(checkPos, Blocks.f_50087_.m_49966_(), 2);
                    populateDenseLoot(level, checkPos, tier, rnd, false, affixes);
                    break;
                }
            }
        }
    }

    /**
     * Sets the level directly with no max check, then refreshes the name. Empty stacks and levels
     * of 0 or less are ignored.
     */
    public static void applyWeaponUpgradeLevel(ItemStack stack, int level) {
        if (stack.m_41619_() || level <= 0) return;
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_("EmeraldUpgradeLevel", level);
        updateItemName(stack, tag, level);
    }

    /**
     * Same steps as applyWeaponUpgradeLevel, for armour callers.
     */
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
        // Loot levels are capped by kind: weapons at 20, ArmorItem at 6, DiggerItem at 30, and
        // others uncapped. The level and name are written first, then random refining is applied.
        if (stack.m_41619_() || upgradeLevel <= 0) return;

        int finalLevel = upgradeLevel;
        // The weapon test comes first, so a weapon that is also a DiggerItem gets the weapon cap.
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

    /**
     * Fills a chest by tier: a loot-table band, optional sparse thinning, upgrade levels on gear,
     * fixed and chance extras (non-sparse only), affix effects, and finally random top-ups up to a
     * target count.
     */
    private static void populateDenseLoot(ServerLevel level, BlockPos pos, int tier, RandomSource rnd, boolean isSparse, List<DungeonAffix> affixes) {
        // Positions without a chest are skipped silently.
        if (!(level.m_7702_(pos) instanceof ChestBlockEntity chest)) return;
        // The chest is emptied before the loot table fills it.
        chest.m_6211_();

        ResourceLocation lootTableId;
        // Tier bands are 1 to 3, 4 to 6, 7 to 8, and 9 and up.
        if (tier <= 3) lootTableId = BuiltInLootTables.f_78763_;
        else if (tier <= 6) lootTableId = BuiltInLootTables.f_78759_;
        else if (tier <= 8) lootTableId = BuiltInLootTables.f_78697_;
        else lootTableId = BuiltInLootTables.f_78741_;

        LootTable table = level.m_7654_().m_278653_().m_278676_(lootTableId);
        LootParams params = new LootParams.Builder(level)
                .m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(pos))
                .m_287235_(LootContextParamSets.f_81411_);
        table.m_287188_(chest, params, rnd.m_188505_());

        if (isSparse) {
            // 稀疏模式：每个物品约 70% 概率被清除
            for (int i = 0; i < chest.m_6643_(); i++) {
                // A random float above 0.3 clears the slot, so about 70% of items go and about 30%
                // stay.
                if (!chest.m_8020_(i).m_41619_() && rnd.m_188501_() > 0.3f) {
                    chest.m_6836_(i, ItemStack.f_41583_);
                }
            }
        }

        int containerSize = chest.m_6643_();
        // Gear gets 1 to tier × 2 levels before the per-kind caps. Example: tier 4 gives 1 to 8; a
        // weapon rolled at 8 stays 8, while armour is cut to 6.
        int maxUpgrade = Math.max(1, tier * 2);

        for (int i = 0; i < containerSize; i++) {
            ItemStack stack = chest.m_8020_(i);
            if (!stack.m_41619_() && isUpgradable(stack)) {
                int finalUpgrade = 1 + rnd.m_188503_(maxUpgrade);
                applyModStatsToLoot(stack, finalUpgrade, rnd);
            }
        }

        int currentItemCount = 0;
        // Counts the filled slots after thinning and upgrades; the extras below add to this count.
        for (int i = 0; i < containerSize; i++) if (!chest.m_8020_(i).m_41619_()) currentItemCount++;

        // Extras go into the first empty slot found searching forward from a random start and
        // wrapping around. A full chest skips the extra.
        if (!isSparse) {
            // One to three weapon upgrade stones as a single stack.
            int stoneCount = 1 + rnd.m_188503_(3);
            ItemStack stones = new ItemStack(ModItems.WEAPON_UPGRADE_STONE.get(), stoneCount);
            int stoneSlot = rnd.m_188503_(containerSize);
            for (int i = 0; i < containerSize; i++) {
                int checkSlot = (stoneSlot + i) % containerSize;
                if (chest.m_8020_(checkSlot).m_41619_()) {
                    chest.m_6836_(checkSlot, stones);
                    currentItemCount++;
                    break;
                }
            }

            // Golden stone chance is 15% plus 1% per tier above 1, for example 24% at tier 10.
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

            // A loot box at 25%, independent of tier.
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
                // The chance is 1% at tier 6 plus 0.5% per tier above that, for example 3% at tier
                // 10. One of twenty items is then picked uniformly.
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
                // Tier 8 and up: 1% plus 1% per tier above 8, for example 3% at tier 10, split
                // evenly between the two weapons.
                Item w = rnd.m_188499_() ? ModItems.HANSHUANG_BAIYE.get() : ModItems.MINGYAN_FENXIN.get();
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

        // Target fill is 15% of slots for sparse chests and 50% otherwise. For a 27-slot container
        // that is 4 or 13 items, after truncation.
        int targetItemCount = isSparse ? (int)(containerSize * 0.15) : (int)(containerSize * 0.5);

        if (affixes != null) {
            for (DungeonAffix affix : affixes) {
                // TREASURE raises the target by 30% for each matching entry in the list; for
                // example, 13 becomes 16.
                if (affix == DungeonAffix.TREASURE) targetItemCount = (int)(targetItemCount * 1.3);
                // ROYAL_LEGACY: a 15% chance of one of two weapons at level 1 to 12, placed in the
                // first empty slot.
                if (affix == DungeonAffix.ROYAL_LEGACY && rnd.m_188501_() < 0.15f) {
                    Item weapon = rnd.m_188499_() ? ModItems.HANSHUANG_BAIYE.get() : ModItems.MINGYAN_FENXIN.get();
                    ItemStack stack = new ItemStack(weapon);
                    // applyModStatsToLoot caps the weapon at 20, so 12 passes unchanged.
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
                // GOLD_RUSH: when the chest already holds a golden stone, one more is placed in
                // the first empty slot counting from 0; a full chest gets nothing.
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

        // Up to 50 tries, each on a random slot. Tries that pick an occupied slot are wasted, so a
        // nearly full chest can stay below the target.
        int attempts = 0;
        while (currentItemCount < targetItemCount && attempts < 50) {
            attempts++;
            int slot = rnd.m_188503_(containerSize);
            if (!chest.m_8020_(slot).m_41619_()) continue;

            ItemStack extraLoot;
            // Mod items make up 40% of top-ups normally and 8% in sparse chests.
            // rollModSpecificLoot may return an empty stack, which uses a try without adding an
            // item.
            float modLootChance = isSparse ? 0.08f : 0.40f;

            if (rnd.m_188501_() < modLootChance) {
                extraLoot = rollModSpecificLoot(tier, rnd);
            } else {
                extraLoot = rollRichVanillaLoot(tier, rnd);
            }

            if (!extraLoot.m_41619_()) {
                // Upgradable top-ups get the same 1 to tier × 2 levels as the table's gear.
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
        // Ten equally likely cases, each a fixed item with a random count.
        int roll = rnd.m_188503_(10);

        switch (roll) {
            case 0 -> { return new ItemStack(Items.f_42415_, 1 + rnd.m_188503_(3)); }
            case 1 -> { return new ItemStack(Items.f_42417_, 2 + rnd.m_188503_(6)); }
            case 2 -> { return new ItemStack(Items.f_42416_, 4 + rnd.m_188503_(8)); }
            case 3 -> { return new ItemStack(Items.f_42436_); }
            // Requests level 10 + 5 × tier, for example 35 at tier 5; createRandomEnchantedBook
            // raises anything lower to at least 20 to 30.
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

    /**
     * Uses the larger of the requested level and a random 20 to 30. Enchantments are chosen with
     * treasure allowed. An empty choice retries at 30, then falls back to one random registry
     * enchantment at 1 to its max level, and only then returns a plain book.
     */
    private static ItemStack createRandomEnchantedBook(RandomSource rnd, int level) {
        ItemStack baseBook = new ItemStack(Items.f_42517_);
        // 调用原版 API 按等级随机生成附魔（允许宝藏附魔）
        int finalLevel = Math.max(level, 20 + rnd.m_188503_(11));
        // Enchantments are chosen for a plain book, then added to a fresh enchanted book below.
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
                // m_6586_ is the upper bound, so 1 + nextInt(max) gives 1 to max.
                int enchLevel = 1 + rnd.m_188503_(ench.m_6586_());
                EnchantedBookItem.m_41153_(enchantedBook, new EnchantmentInstance(ench, enchLevel));
                return enchantedBook;
            }
            return new ItemStack(Items.f_42517_);
        }

        // Every chosen enchantment is added to the same book.
        for (EnchantmentInstance inst : list) {
            EnchantedBookItem.m_41153_(enchantedBook, inst);
        }
        return enchantedBook;
    }

    // ==========================================
    // --- NBT 结构地牢生成 ---
    // ==========================================

    private static BlockPos buildLargeStructureByType(ServerLevel level, BlockPos ground, Random rnd, String type, int tier, BlockPos[] outBounds, List<DungeonAffix> affixes, UUID playerUuid) {
        // The type is passed as the forced template, so "custom" picks randomly.
        return buildCustomNbtDungeon(level, ground, tier, outBounds, type, affixes, playerUuid);
    }

    // ---- 主题化 Roguelike 迷宫内核 ----
    private static BlockPos buildThemedRoguelikeDungeon(ServerLevel level, BlockPos ground, Random rnd, String theme, int tier, BlockPos[] outBounds, List<DungeonAffix> affixes, UUID playerUuid) {
        // A grid of 9 to 12 cells per side, each 9 blocks wide with 2-block walls.
        int gridSize = 9 + rnd.nextInt(4); // 网格大小 9-12
        int cellSize = 9; // 每个房间的大小
        int wallSize = 2; // 墙壁厚度
        // Side = grid × 11 + 2, for example 101 for a 9-cell grid and 134 for 12; the height is 8.
        int totalSize = gridSize * (cellSize + wallSize) + wallSize;
        int height = 8; // 层高
        BlockPos o = ground.m_7494_();

        // 1. 生成迷宫结构
        int[][] maze = new int[gridSize][gridSize];
        boolean[][] visited = new boolean[gridSize][gridSize];
        // A depth-first walk from cell 0,0 reaches every cell of the full grid, so every cell ends
        // up marked 1.
        generateMazeRecursive(maze, visited, 0, 0, rnd, gridSize);

        // 2. 根据主题选择核心风格
        BlockState wallBlock, floorBlock, accentBlock;
        // Unknown themes use the default set.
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

        // The whole volume is first filled solid with the wall block, then rooms and doorways are
        // carved out of it.
        fillRect(level, o, 0, 0, 0, totalSize - 1, height - 1, totalSize - 1, wallBlock);

        for (int i = 0; i < gridSize; i++) {
            for (int j = 0; j < gridSize; j++) {
                int sx = wallSize + i * (cellSize + wallSize);
                int sz = wallSize + j * (cellSize + wallSize);

                // Air runs from y 1 to height − 2 with the floor at y 0, so the top layer stays
                // wall as the roof.
                if (maze[i][j] > 0) {
                    fillRect(level, o, sx, 1, sz, sx + cellSize - 1, height - 2, sz + cellSize - 1, Blocks.f_50016_.m_49966_());
                    fillRect(level, o, sx, 0, sz, sx + cellSize - 1, 0, sz + cellSize - 1, floorBlock);

                    // Room type: 15% treasure, 15% challenge, and 70% themed.
                    int roomTypeRoll = rnd.nextInt(100);
                    if (roomTypeRoll < 15) {
                        decorateTreasureRoom(level, o.m_7918_(sx, 0, sz), cellSize, height, rnd, tier, theme, accentBlock, affixes);
                    } else if (roomTypeRoll < 30) {
                        decorateChallengeRoom(level, o.m_7918_(sx, 0, sz), cellSize, height, rnd, tier, theme, accentBlock, affixes);
                    } else {
                        decorateThemedRoom(level, o.m_7918_(sx, 0, sz), cellSize, height, rnd, tier, theme, accentBlock, affixes);
                    }

                    // Each room opens a 3-wide, 3-high doorway toward its −x and −z neighbours
                    // when those cells are paths, with accent blocks at the top corners.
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
        // The whole grid is recorded as one area under the player.
        recordArea(o, totalSize, height, totalSize, outBounds, playerUuid);
        // The spawn is the centre of cell 0,0, one block above the floor.
        return o.m_7918_(wallSize + cellSize / 2, 1, wallSize + cellSize / 2);
    }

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
            // Any type without its own case shows the generic default name.
            default: return "大型迷宫";
        }
    }

    // ---- 房间类型特化 ----

    private static void decorateTreasureRoom(ServerLevel level, BlockPos roomOrigin, int size, int h, Random rnd, int tier, String theme, BlockState accent, List<DungeonAffix> affixes) {
        // The floor inset is one block from each room edge.
        fillRect(level, roomOrigin, 1, 0, 1, size - 2, 0, size - 2, Blocks.f_50074_.m_49966_()); // 地板
        fillRect(level, roomOrigin, size/2 - 1, 1, size/2 - 1, size/2 + 1, 1, size/2 + 1, accent); // 宝座
        // The chest uses tier + 2, so its loot band is two tiers higher; for example, tier 2 uses
        // the 4 to 6 band.
        placeLootChest(level, roomOrigin.m_7918_(size/2, 2, size/2), tier + 2, level.m_213780_(), affixes);

        // 四角装饰
        level.m_7731_(roomOrigin.m_7918_(1, 1, 1), Blocks.f_50489_.m_49966_(), 2);
        level.m_7731_(roomOrigin.m_7918_(size-2, 1, 1), Blocks.f_50489_.m_49966_(), 2);
        level.m_7731_(roomOrigin.m_7918_(1, 1, size-2), Blocks.f_50489_.m_49966_(), 2);
        level.m_7731_(roomOrigin.m_7918_(size-2, 1, size-2), Blocks.f_50489_.m_49966_(), 2);
    }

    private static void decorateChallengeRoom(ServerLevel level, BlockPos roomOrigin, int size, int h, Random rnd, int tier, String theme, BlockState accent, List<DungeonAffix> affixes) {
        BlockPos spawnerPos = roomOrigin.m_7918_(size/2, 1, size/2);
        // A spawner at the room's centre. Tiers above 5 use one fixed type; lower tiers flip a
        // coin between two.
        level.m_7731_(spawnerPos, Blocks.f_50085_.m_49966_(), 2);
        BlockEntity be = level.m_7702_(spawnerPos);
        if (be instanceof SpawnerBlockEntity spawner) {
            EntityType<?> type = (tier > 5) ? EntityType.f_20497_ : (rnd.nextBoolean() ? EntityType.f_20501_ : EntityType.f_20524_);
            spawner.m_59801_().m_253197_(type, level, level.m_213780_(), spawnerPos);
        }

        // 随机放置最多 2 个宝箱
        if(rnd.nextBoolean()) placeLootChest(level, roomOrigin.m_7918_(1, 1, 1), tier, level.m_213780_(), affixes);
        // Each corner chest is an independent 50%, so a room has 0, 1 or 2 chests.
        if(rnd.nextBoolean()) placeLootChest(level, roomOrigin.m_7918_(size-2, 1, size-2), tier, level.m_213780_(), affixes);
    }

    private static void decorateThemedRoom(ServerLevel level, BlockPos roomOrigin, int size, int h, Random rnd, int tier, String theme, BlockState accent, List<DungeonAffix> affixes) {
        // type is 0 to 14. Only 0 to 2 place a centrepiece for the four named themes, so about 1
        // in 5 themed rooms get one.
        int type = rnd.nextInt(15);

        // 通用装饰：随机在天花板下放置一个方块
        if (rnd.nextFloat() < 0.2f) {
            // In about 20% of rooms a block is placed one below the ceiling at a random spot.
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
        // advType 0 to 4 place fixed fittings; 5 to 9 give a 30% chest, so about 15% of themed
        // rooms get a chest here.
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
        // A light block one below the ceiling at the centre; two of the themes use a different
        // block.
        level.m_7731_(roomOrigin.m_7918_(size/2, h-2, size/2), light, 2);
    }

    /**
     * A 5×5 floor under the spawn and five air layers from the spawn's height up, so a structure
     * wall at the spawn is cut through.
     */
    private static void ensureSpawnArea(ServerLevel level, BlockPos center) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                level.m_7731_(center.m_7918_(dx, -1, dz), Blocks.f_50222_.m_49966_(), 2);
                for (int dy = 0; dy <= 4; dy++) level.m_7731_(center.m_7918_(dx, dy, dz), Blocks.f_50016_.m_49966_(), 2);
                // Also places a block at absolute y 0 in each of the 25 columns, whatever the
                // spawn's height.
                level.m_7731_(new BlockPos(center.m_123341_() + dx, 0, center.m_123343_() + dz), Blocks.f_50752_.m_49966_(), 2);
            }
        }
    }

    private static void placeLootChest(ServerLevel level, BlockPos pos, int tier, RandomSource rnd, List<DungeonAffix> affixes) {
        // The placed chest replaces whatever block was at the position.
        level.m_7731_(pos, Blocks.f_50087_.m_49966_(), 3);
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof ChestBlockEntity chest) {
            ResourceLocation lootTable;
            if (tier <= 3) lootTable = BuiltInLootTables.f_78763_;
            else if (tier <= 6) lootTable = BuiltInLootTables.f_78759_;
            else if (tier <= 8) lootTable = BuiltInLootTables.f_78697_;
            else lootTable = BuiltInLootTables.f_78741_;
            // Sets a loot table and seed on the chest (m_59626_) instead of generating items here,
            // then adds mod items directly.
            chest.m_59626_(lootTable, rnd.m_188505_());

            // Extra rolls run from 1 to tier / 3 + 1, for example 1 to 3 at tier 6.
            int extraRolls = 1 + rnd.m_188503_(tier / 3 + 1);

            // TREASURE 词条使额外掷骰次数乘以 1.3, rounded up so even one roll gains one: 1 to 2, 3 to 4
            if (affixes != null) {
                for (DungeonAffix affix : affixes) {
                    if (affix == DungeonAffix.TREASURE) {
                        extraRolls = (int) Math.ceil(extraRolls * 1.3);
                        break;
                    }
                }
            }

            for (int i = 0; i < extraRolls; i++) {
                ItemStack extra = rollModSpecificLoot(tier, rnd);
                if (!extra.m_41619_()) {
                    // Each roll picks a random slot and is dropped if that slot is occupied, so
                    // some rolls add nothing.
                    int slot = rnd.m_188503_(chest.m_6643_());
                    if(chest.m_8020_(slot).m_41619_()) {
                        chest.m_6836_(slot, extra);
                    }
                }
            }
        }
    }

    private static ItemStack rollModSpecificLoot(int tier, RandomSource rnd) {
        // A 5% loot box at every tier, then by tier band: 1 to 3 gives 25% upgrade stone and 10%
        // talisman; 4 to 6 gives 15% refining and 15% lock; 7 and up give 10% breakthrough, 5%
        // lucky and 5% dungeon stone. Rolls that match nothing return empty.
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
     * The box is inclusive at both ends, and corners may be given in any order because each axis
     * is sorted.
     */
    private static void fillRect(ServerLevel level, BlockPos origin, int x1, int y1, int z1, int x2, int y2, int z2, BlockState state) {
        int sx = Math.min(x1, x2); int ex = Math.max(x1, x2);
        int sy = Math.min(y1, y2); int ey = Math.max(y1, y2);
        int sz = Math.min(z1, z2); int ez = Math.max(z1, z2);
        // Blocks are set with flag 2.
        for (int x = sx; x <= ex; x++) { for (int y = sy; y <= ey; y++) { for (int z = sz; z <= ez; z++) {
            level.m_7731_(origin.m_7918_(x, y, z), state, 2);
        }}}
    }

    /**
     * Floor and roof fill the whole footprint, and four walls run between them. The x-walls cover
     * only the inner z range, so the corner columns are placed once.
     */
    private static void hollowBox(ServerLevel level, BlockPos o, int w, int h, int d, BlockState wall, BlockState roof, BlockState floor, BlockPos[] outBounds, UUID playerUuid) {
        fillRect(level, o, 0, 0, 0, w - 1, 0, d - 1, floor);
        fillRect(level, o, 0, h - 1, 0, w - 1, h - 1, d - 1, roof);
        for (int y = 1; y < h - 1; y++) {
            fillRect(level, o, 0, y, 0, w - 1, y, 0, wall);
            fillRect(level, o, 0, y, d - 1, w - 1, y, d - 1, wall);
            fillRect(level, o, 0, y, 1, 0, y, d - 2, wall);
            fillRect(level, o, w - 1, y, 1, w - 1, y, d - 2, wall);
        }
        // Records the box under the given UUID; the builders here pass null, so the instance has
        // no participants.
        recordArea(o, w, h, d, outBounds, playerUuid);
    }

    /**
     * Three blocks on the first layer: one at the centre and two at opposite inner corners.
     */
    private static void lightInterior(ServerLevel level, BlockPos o, int w, int h, int d) {
        level.m_7731_(o.m_7918_(w / 2, 1, d / 2), Blocks.f_50081_.m_49966_(), 3);
        level.m_7731_(o.m_7918_(1, 1, 1), Blocks.f_50081_.m_49966_(), 3);
        level.m_7731_(o.m_7918_(w - 2, 1, d - 2), Blocks.f_50081_.m_49966_(), 3);
    }

    private static BlockPos buildStoneHut(ServerLevel level, BlockPos ground, BlockPos[] outBounds) {
        // Width and depth are 7 to 9, and height is 5 to 6.
        int w = 7 + level.f_46441_.m_188503_(3); // 7~9
        int d = 7 + level.f_46441_.m_188503_(3);
        int h = 5 + level.f_46441_.m_188503_(2);
        BlockPos o = ground.m_7494_();
        // 墙体：随机石砖变种
        BlockState wall = level.f_46441_.m_188499_() ? Blocks.f_50222_.m_49966_() : Blocks.f_50223_.m_49966_();
        // A 30% chance to override the two-way pick with a third wall block.
        if (level.f_46441_.m_188501_() < 0.3f) wall = Blocks.f_50224_.m_49966_();
        // The null UUID makes the recorded instance participant-free, so the next cleanup pass
        // removes it.
        hollowBox(level, o, w, h, d, wall, wall, Blocks.f_50387_.m_49966_(), outBounds, null);
        // 门口
        fillRect(level, o, w/2 - 1, 1, 0, w/2 + 1, 2, 0, Blocks.f_50016_.m_49966_());
        // 后墙窗户
        fillRect(level, o, 1, 2, d-1, w-2, 3, d-1, Blocks.f_50185_.m_49966_());
        // 室内照明
        lightInterior(level, o, w, h, d);
        // 随机放置工作方块
        if (level.f_46441_.m_188499_()) {
            // A pair of fittings against the back wall on half of the huts.
            level.m_7731_(o.m_7918_(1,1,d-2), Blocks.f_50091_.m_49966_(), 2);
            level.m_7731_(o.m_7918_(1,1,d-3), Blocks.f_50094_.m_49966_(), 2);
        }
        // 宝箱 50%
        if (level.f_46441_.m_188501_() < 0.5f) placeLootChest(level, o.m_7918_(w-2,1,d-2), 1, level.f_46441_, null);
        // The spawn is the centre of the floor's first layer.
        return o.m_7918_(w/2,1,d/2);
    }

    private static BlockPos buildWoodCabin(ServerLevel level, BlockPos ground, BlockPos[] outBounds) {
        int w = 7 + level.f_46441_.m_188503_(3);
        int d = 7 + level.f_46441_.m_188503_(3);
        int h = 5;
        BlockPos o = ground.m_7494_();
        var planks = level.f_46441_.m_188499_() ? Blocks.f_50741_.m_49966_() : Blocks.f_50745_.m_49966_();
        // The log matches the chosen planks.
        var log = planks.m_60713_(Blocks.f_50741_) ? Blocks.f_50000_.m_49966_() : Blocks.f_50004_.m_49966_();
        // Corner columns are then overwritten with logs from layer 1 to h − 2.
        hollowBox(level, o, w, h, d, planks, planks, Blocks.f_50045_.m_49966_(), outBounds, null);
        // 四角支柱
        for (int x : new int[]{0, w-1}) for (int z : new int[]{0, d-1}) fillRect(level, o, x, 1, z, x, h-2, z, log);
        // 门
        fillRect(level, o, w/2, 1, 0, w/2, 2, 0, Blocks.f_50016_.m_49966_());
        // 后墙窗户
        fillRect(level, o, 1, 2, d-1, w-2, 2, d-1, Blocks.f_50185_.m_49966_());
        lightInterior(level, o, w, h, d);
        // One fitting near the front corner; a chest at 50%, as in the stone hut.
        level.m_7731_(o.m_7918_(w-2,1,1), Blocks.f_50028_.m_49966_(), 2);
        if (level.f_46441_.m_188501_() < 0.5f) placeLootChest(level, o.m_7918_(w-2,1,d-2), 1, level.f_46441_, null);
        return o.m_7918_(w/2,1,2);
    }

    private static BlockPos buildCobbleBunker(ServerLevel level, BlockPos ground, BlockPos[] outBounds) {
        int w = 9, d = 9; int h = 4 + level.f_46441_.m_188503_(2);
        BlockPos o = ground.m_7494_();
        // A fixed 9×9 footprint with a height of 4 to 5.
        hollowBox(level, o, w, h, d, Blocks.f_50652_.m_49966_(), Blocks.f_50652_.m_49966_(), Blocks.f_50069_.m_49966_(), outBounds, null);
        // 门
        fillRect(level, o, 4, 1, 0, 4, 2, 0, Blocks.f_50016_.m_49966_());
        // 射击孔
        fillRect(level, o, 2,2,d-1, 6,2,d-1, Blocks.f_50183_.m_49966_());
        // 内部摆设
        fillRect(level, o, 1,1,d-2, 3,1,d-2, Blocks.f_50322_.m_49966_());
        lightInterior(level, o, w, h, d);
        // The spawn sits just inside the door.
        return o.m_7918_(4,1,2);
    }

    private static BlockPos buildSandHut(ServerLevel level, BlockPos ground, BlockPos[] outBounds) {
        int w = 7 + level.f_46441_.m_188503_(2);
        int d = 7 + level.f_46441_.m_188503_(2);
        int h = 5;
        BlockPos o = ground.m_7494_();
        var wall = level.f_46441_.m_188499_() ? Blocks.f_50062_.m_49966_() : Blocks.f_50394_.m_49966_();
        // The roof uses a different block from the walls.
        hollowBox(level, o, w, h, d, wall, Blocks.f_50471_.m_49966_(), Blocks.f_50064_.m_49966_(), outBounds, null);
        fillRect(level, o, w/2, 1, 0, w/2, 2, 0, Blocks.f_50016_.m_49966_());
        lightInterior(level, o, w, h, d);
        level.m_7731_(o.m_7918_(1,1,1), Blocks.f_50128_.m_49966_(), 2);
        // Returns the position two blocks in from the door.
        return o.m_7918_(w/2,1,2);
    }

    private static BlockPos buildQuartzPavilion(ServerLevel level, BlockPos ground, BlockPos[] outBounds, UUID playerUuid) {
        int w = 9, d = 9; int h = 4;
        BlockPos o = ground.m_7494_();
        // 地基 + 四柱 + 屋顶
        fillRect(level, o, 0,0,0, w-1,0,d-1, Blocks.f_50472_.m_49966_());
        // Each pillar is drawn by moving the origin to its corner and filling one column up to the
        // roof.
        for (int x : new int[]{0,w-1}) for (int z : new int[]{0,d-1}) fillRect(level, o.m_7918_(x,0,z), 0,1,0, 0,h-1,0, Blocks.f_50283_.m_49966_());
        fillRect(level, o, 0,h-1,0, w-1,h-1,d-1, Blocks.f_50472_.m_49966_());
        lightInterior(level, o, w, h, d);
        // Unlike the hollowBox builders, this passes the player's UUID, so the area stays while
        // that player is in the dungeon.
        recordArea(o, w, h, d, outBounds, playerUuid);
        return o.m_7918_(w/2,1,d/2);
    }

    private static BlockPos buildNetherBunker(ServerLevel level, BlockPos ground, BlockPos[] outBounds) {
        int w = 7, d = 7; int h = 5;
        BlockPos o = ground.m_7494_();
        hollowBox(level, o, w, h, d, Blocks.f_50197_.m_49966_(), Blocks.f_50197_.m_49966_(), Blocks.f_50735_.m_49966_(), outBounds, null);
        // 门与内部方块
        fillRect(level, o, 3,1,0, 3,2,0, Blocks.f_50016_.m_49966_());
        // Two blocks inside, in line with the door.
        level.m_7731_(o.m_7918_(3,1,1), Blocks.f_50139_.m_49966_(), 3);
        level.m_7731_(o.m_7918_(3,1,5), Blocks.f_50139_.m_49966_(), 3);
        lightInterior(level, o, w, h, d);
        if (level.f_46441_.m_188501_() < 0.4f) placeLootChest(level, o.m_7918_(1,1,1), 1, level.f_46441_, null);
        // Returns (3, 1, 2), two in from the door.
        return o.m_7918_(3,1,3-1);
    }

    private static BlockPos buildMossyShelter(ServerLevel level, BlockPos ground, BlockPos[] outBounds) {
        int w = 9, d = 9; int h = 4;
        BlockPos o = ground.m_7494_();
        hollowBox(level, o, w, h, d, Blocks.f_50079_.m_49966_(), Blocks.f_152544_.m_49966_(), Blocks.f_152544_.m_49966_(), outBounds, null);
        // The roof is filled again with the same block hollowBox already used.
        fillRect(level, o, 0, h-1, 0, w-1, h-1, d-1, Blocks.f_152544_.m_49966_());
        // A one-wide, two-high doorway at the middle of the front wall.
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
            // Each layer's half-width shrinks by one: 4 at y 1 down to 1 at y 4. Only ring edges
            // are placed, so the inside stays open.
            int rr = r - y + 1;
            for (int x = -rr; x <= rr; x++) for (int z = -rr; z <= rr; z++) {
                if (Math.abs(x)+Math.abs(z) == rr*2 || x==-rr || x==rr || z==-rr || z==rr) {
                    level.m_7731_(o.m_7918_(x, y, z), Blocks.f_50058_.m_49966_(), 2);
                }
            }
        }
        level.m_7731_(o.m_7918_(0,1,0), Blocks.f_50081_.m_49966_(), 3);
        // Records a (2r + 1)-square footprint starting at −r, with a fixed height of 5.
        recordArea(o.m_7918_(-r, 0, -r), r*2+1, 5, r*2+1, outBounds, playerUuid);
        return o.m_7918_(0,1,0);
    }

    /**
     * Marks the cell as a path, shuffles the four directions, and recurses into each unvisited
     * neighbour. The recursion depth can reach the number of cells, 144 for a 12-cell grid.
     */
    private static void generateMazeRecursive(int[][] maze, boolean[][] visited, int x, int z, Random rnd, int size) {
        visited[x][z] = true;
        maze[x][z] = 1; // 路径
        int[][] dirs = {{0,1},{0,-1},{1,0},{-1,0}};
        // Each position is swapped with a random index from 0 to 3.
        for (int i=0;i<4;i++) { int r = rnd.nextInt(4); var t = dirs[i]; dirs[i]=dirs[r]; dirs[r]=t; }
        for (var d : dirs) {
            int nx = x + d[0], nz = z + d[1];
            // Neighbours outside the grid are skipped.
            if (nx<0||nx>=size||nz<0||nz>=size) continue;
            if (!visited[nx][nz]) generateMazeRecursive(maze, visited, nx, nz, rnd, size);
        }
    }

    /**
     * A coin flip between a and b.
     */
    private static BlockPos chooseOne(ServerLevel level, BlockPos ground, Random rnd, BlockPos a, BlockPos b) {
        return rnd.nextBoolean() ? a : b;
    }

    private static void recordArea(BlockPos origin, int w, int h, int d, BlockPos[] outBounds, UUID playerUuid) {
        BlockPos min = origin;
        // max is origin plus (w, h, d), one past the last block on each axis.
        BlockPos max = origin.m_7918_(w, h, d);
        
        // 获取或创建该副本实例
        DungeonInstance instance = DUNGEON_INSTANCES.computeIfAbsent(min, k -> new DungeonInstance(min, max));
        // A null UUID records the area without a participant.
        if (playerUuid != null) {
            instance.addParticipant(playerUuid);
        }
        
        // Bounds are written only when the caller passed an array of length 2 or more.
        if (outBounds != null && outBounds.length >= 2) {
            outBounds[0] = min;
            outBounds[1] = max;
        }
    }
    
    private static void tickDungeonCleanup(ServerLevel serverLevel) {
        // Only the dungeon level is cleaned; every other level returns here.
        if (!serverLevel.m_46472_().equals(DUNGEON_LEVEL_KEY)) {
            return;
        }

        // 每 200 tick 清理一次无玩家的实例
        if (serverLevel.m_46467_() % 200 != 0) {
            // Cleanup runs every 200 ticks, when the game time is divisible by 200.
            return;
        }

        cleanupDungeonStructures(serverLevel);
    }

    /**
     * For each instance with nobody inside, every non-player entity in its box, grown by 5 blocks
     * on each side, is removed, then the instance is dropped. Blocks are left in place; only
     * entities and bookkeeping go.
     */
    private static void cleanupDungeonStructures(ServerLevel level) {
        if (!level.m_46472_().equals(DUNGEON_LEVEL_KEY)) {
            return;
        }

        // An explicit iterator is used so entries can be removed while the map is being walked.
        Iterator<Map.Entry<BlockPos, DungeonInstance>> it = DUNGEON_INSTANCES.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<BlockPos, DungeonInstance> entry = it.next();
            DungeonInstance instance = entry.getValue();

            if (instance.shouldCleanup(level)) {
                // 清理该副本内的所有实体
                AABB box = new AABB(instance.min.m_123341_() - 5, instance.min.m_123342_() - 5, instance.min.m_123343_() - 5,
                        instance.max.m_123341_() + 5, instance.max.m_123342_() + 5, instance.max.m_123343_() + 5);
                // Item entities and mobs alike are removed; only players are kept.
                for (Entity entity : level.m_6249_(null, box, e -> !(e instanceof Player))) {
                    entity.m_146870_();
                }
                it.remove();
            }
        }
    }

    /**
     * The test is inclusive at both min and max on every axis.
     */
    private static boolean isInside(BlockPos pos, BlockPos min, BlockPos max) {
        return pos.m_123341_() >= min.m_123341_() && pos.m_123341_() <= max.m_123341_() &&
                pos.m_123342_() >= min.m_123342_() && pos.m_123342_() <= max.m_123342_() &&
                pos.m_123343_() >= min.m_123343_() && pos.m_123343_() <= max.m_123343_();
    }

    private static int[] getDungeonBaseRange(String type) {
        // Matching is case-insensitive. Unknown names, and the last three named entries, give 40
        // to 80.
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
        // Applies the lucky flag, which doubles the next reinforcement rate. It has its own level
        // caps, refuses at or above the cap or when the flag is already set, and checks both
        // before consuming. A null player means preview.
        CompoundTag tag = item.m_41784_();
        int currentLevel = tag.m_128451_("EmeraldUpgradeLevel");

        // 根据装备类型设置最大强化等级
        int maxLevel;
        // Kind is tested with the ArmorItem and DiggerItem classes rather than ItemTypeUtils, so
        // the caps are 8 for armour, 36 for digger items, and 24 for anything else.
        if (item.m_41720_() instanceof ArmorItem) {
            maxLevel = 8; // 防具最大8级
        } else if (item.m_41720_() instanceof DiggerItem) {
            maxLevel = 36; // 工具最大36级
        } else {
            maxLevel = 24; // 武器最大24级
        }

        // 检查是否已达到最大等级
        if (currentLevel >= maxLevel) {
            if (player != null) player.m_5661_(Component.m_237113_("§c这件装备已经达到或超过幸运石可用的等级上限！"), true);
            if (player != null) player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 1.0f);
            return;
        }

        // An item that already carries the flag is refused, so two lucky stones never stack on one
        // item.
        if (tag.m_128471_("UpgradeLucky")) {
            if (player != null) player.m_5661_(Component.m_237113_("§e这件装备已经使用了幸运石，下次强化成功率将翻倍！"), true);
            if (player != null) player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0f, 1.0f);
            return;
        }

        // The stone is consumed only after both refusals have been ruled out.
        if (player != null && !player.m_150110_().f_35937_) {
            luckyStone.m_41774_(1);
        }

        // The flag stays on the item until a reinforcement or dual upgrade consumes it.
        tag.m_128379_("UpgradeLucky", true);
        if (player != null) player.m_5661_(Component.m_237113_("§d幸运石使用成功！下次强化成功率翻倍！"), true);
        if (player != null) player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f, 1.5f);
    }

    private static void updateItemName(ItemStack item, CompoundTag tag, int level) {
        // 从NBT中获取或保存原始名称JSON
        String originalNameJson = tag.m_128461_("OriginalNameJson");
        // The first call stores the current name as JSON in OriginalNameJson; later calls rebuild
        // from that value, so prefixes never pile up.
        Component originalName;
        
        // A missing key reads as empty here, which triggers the first-time store.
        if (originalNameJson.isEmpty()) {
            // 首次获取原始名称，保存到NBT
            originalName = item.m_41786_();
            tag.m_128359_("OriginalNameJson", Component.Serializer.m_130703_(originalName));
        } else {
            // 从JSON恢复原始名称
            try {
                // If the stored JSON cannot be parsed, the current name is used instead, and it
                // may already carry a prefix.
                originalName = Component.Serializer.m_130701_(originalNameJson);
            } catch (Exception e) {
                // 如果JSON解析失败，使用当前名称作为备用
                originalName = item.m_41786_();
            }
        }

        ChatFormatting color = ChatFormatting.GREEN;
        // The level number turns gold from 20 up and is green below that.
        if (level >= 20) {
            color = ChatFormatting.GOLD;
        }

        MutableComponent prefix = Component.m_237113_("[+" + level + "] ").m_130940_(color);

        // 根据物品类型显示不同的属性加成信息
        if (ItemTypeUtils.isTool(item)) {
            // 工具显示速度属性
            float bonus = 0.0f;
            // The tool speed figure in the name: level 10 shows 10.0, and level 30 shows 29 + 3 =
            // 32.0. This scale differs from the break-speed hook, which adds 1.2 per level.
            // String.format uses the default locale.
            if (level < 30) {
                bonus = level * 1.0f;
            } else {
                bonus = 29.0f + (level - 29) * 3.0f;
            }
            String bonusStr = String.format("%.1f", bonus);
            prefix.m_7220_(Component.m_237113_("(速度 +" + bonusStr + ") ").m_130940_(ChatFormatting.BLUE));
        }

        // Tools show half the level as attack, so level 10 shows 5.0; weapons and ranged weapons
        // show the full level.
        if (ItemTypeUtils.isTool(item)) {
            prefix.m_7220_(Component.m_237113_("(攻击 +" + (level * 0.5) + ") ").m_130940_(ChatFormatting.RED));
        } else if (ItemTypeUtils.isWeapon(item) || ItemTypeUtils.isRangedWeapon(item)) {
            prefix.m_7220_(Component.m_237113_("(攻击 +" + level + ") ").m_130940_(ChatFormatting.RED));
        }

        // Armour gets its own line, independent of the checks above.
        if (ItemTypeUtils.isArmor(item)) {
            prefix.m_7220_(Component.m_237113_("(护甲 +" + level + ") ").m_130940_(ChatFormatting.GOLD));
        }

        // 将前缀添加到原始名称
        if (originalName != null) {
            // The prefix and the stored original become the stack's new name.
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
        // Starts from the modifier's own tag, then adds the attribute's registry id and the slot
        // name, following the layout described above.
        CompoundTag modifierTag = modifier.m_22219_();
        modifierTag.m_128359_("AttributeName", BuiltInRegistries.f_256951_.m_7981_(attribute).toString());
        modifierTag.m_128359_("Slot", slot.m_20751_());
        // Each call appends one entry, so adding the same modifier twice stores two entries.
        modifiers.add(modifierTag);
        // The list is put back under AttributeModifiers, which covers the case where the tag had
        // no list before this call.
        tag.m_128365_("AttributeModifiers", modifiers);
    }

}
