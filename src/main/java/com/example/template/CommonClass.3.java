package com.example.template;

import com.example.template.armor.ArmorLevelingHandler;
import com.example.template.config.ModConfig;
import com.example.template.extension.PlayerExtension;
import com.example.template.item.ItemTypeUtils;
import com.example.template.monster.JadeLootHandler;
import com.example.template.monster.MonsterLevelHandler;
import com.example.template.network.NetworkHandler;
import com.example.template.talent.TalentAttributeHandler;
import com.example.template.talent.TalentData;
import com.example.template.talent.TalentEventHandler;
import com.example.template.talent.TalentType;
import com.example.template.team.TeamManager;
import com.example.template.tool.ToolLeveling;
import com.example.template.tool.ToolLevelingHandler;
import com.example.template.weapon.WeaponLevelingHandler;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.LootEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;
import java.util.UUID;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

public class CommonClass {

    /**
     * Every dungeon check in this class compares against this key. It must match the id the
     * dungeon dimension is registered under, or none of the dungeon rules apply.
     */
    public static final ResourceKey<Level> DUNGEON_LEVEL_KEY = ResourceKey.m_135785_(Registries.f_256858_,
            new ResourceLocation("puyu", "dungeon"));

    public static void init() {
        System.out.println("Puyu Mod (Common) initializing...");
        // The config is loaded before any registration or handler init below runs. The reload
        // command loads it again at runtime.
        ModConfig.load();
        ModEffects.register();
        ModBlocks.register();

        ModItems.register();
        ModBlockEntities.register();
        ModMenuTypes.register();
        CommandRegistrationEvent.EVENT
                .register((dispatcher, registryAccess, environment) -> dispatcher.register((LiteralArgumentBuilder) Commands
                        .m_82127_("puyu")
                        .then(Commands.m_82127_("reload")
                                .requires(source -> source.m_6761_(2))
                                .executes(context -> {
                                    // The reload is gated by the requires predicate above and
                                    // reports success with a fixed message. It returns 1 because
                                    // nothing is checked.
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
                                                    // createTeam returns null on failure, for example a
                                                    // taken name or a creator already in a team.
                                                    // Returning 0 marks the command as failed.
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
                                                    // joinTeam returns false for a missing team or a
                                                    // player who already has one. Both cases give the
                                                    // same message.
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
                                                    TeamManager.Team team = manager.getPlayerTeam(inviter.m_20148_());

                                                    // Any team member may invite, not only the leader.
                                                    // The target is told the team name to pass to the
                                                    // accept command.
                                                    if (team != null) {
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

                                                    // The invite is removed only after the join
                                                    // succeeds. A failed join leaves it in place, so the
                                                    // player can accept again.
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
                                                    // Only the current leader may kick, and only someone
                                                    // who is currently a member of the leader's team.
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
                                                    // Leadership can pass only to a current member. The
                                                    // new leader is told directly, while the old leader
                                                    // gets the command feedback.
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

                                            // Only the leader can start a battle invite. It is
                                            // stamped with the leader's level game time, and
                                            // isInviteValid later checks against that time.
                                            if (team != null && team.getLeader().equals(leader.m_20148_())) {
                                                team.startBattleInvite(leader.m_9236_().m_46467_());
                                                context.getSource()
                                                        .m_288197_(
                                                                () -> Component.m_237113_("§a已发起战斗邀请！成员有60秒时间接受。"),
                                                                true);

                                                // Notify members
                                                for (UUID uuid : team.getMembers()) {
                                                    // The leader is skipped because they started the
                                                    // invite. Members who are offline get a null lookup
                                                    // and receive no notice.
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
                                                        // The validity check uses the accepting player's
                                                        // level game time. An invite that was never started
                                                        // and one that has expired give the same error.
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
                                                    TeamManager.Team team = manager.getTeam(name);
                                                    // Any player may list any team by name, whether or
                                                    // not they belong to it.
                                                    if (team != null) {
                                                        context.getSource().m_288197_(
                                                                () -> Component.m_237113_("§6队伍 §b" + name + " §6成员:"),
                                                                false);
                                                        for (UUID uuid : team.getMembers()) {
                                                            // Offline members are shown by their raw UUID,
                                                            // because the lookup returns null for them.
                                                            String memberName = player.f_8924_.m_6846_().m_11259_(
                                                                    uuid) != null
                                                                            ? player.f_8924_.m_6846_().m_11259_(uuid)
                                                                                    .m_6302_()
                                                                            : uuid.toString();
                                                            // The leader is tagged separately from ordinary
                                                            // members. This is decided per UUID against
                                                            // team.getLeader().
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
        NetworkHandler.init();
        MonsterLevelHandler.init();
        JadeLootHandler.init();
        WeaponLevelingHandler.init();
        ArmorLevelingHandler.init();
        ToolLevelingHandler.init();
        TalentEventHandler.init();

        // 注册通用事件
        PlayerEvent.PLAYER_JOIN.register(player -> TalentAttributeHandler.updateAttributes(player));
        PlayerEvent.PLAYER_RESPAWN.register((player, conqueredEnd) -> {
            // All respawn handling runs only when the level flag f_46443_ is false.
            if (!player.m_9236_().f_46443_) {
                // Boss bars are dropped on respawn, on dimension change and on quit, so a bar from
                // an earlier fight does not stay on screen.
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
                    // The Yuban11 timer restarts at the current game time on every respawn, and
                    // its dissipate flag is reset.
                    data.m_128356_("Yuban11LastKill", now);
                    data.m_128379_("Yuban11DissipateTriggered", false);
                    // If not in dungeon, clear the dungeon affixes and entry data
                    if (!player.m_9236_().m_46472_().equals(DUNGEON_LEVEL_KEY)) {
                        data.m_128473_("ActiveDungeonAffixes");
                        data.m_128473_("DungeonHeartUsed");
                        data.m_128473_("DungeonEntryTime");
                    }
                }
            }
        });

        // The cast expects the event to supply only server levels.
        TickEvent.SERVER_LEVEL_POST.register(level -> _lambda$init$27((ServerLevel) level));

        PlayerEvent.CHANGE_DIMENSION.register((player, oldLevelKey, newLevelKey) -> {
            BossBarManager.removePlayerFromAll(player);
            // 如果原来的维度是副本，清理副本结构
            if (oldLevelKey.equals(DUNGEON_LEVEL_KEY)) {
                // The old level can be absent from the server, so cleanup is skipped when the
                // lookup gives null.
                ServerLevel oldLevel = player.f_8924_.m_129880_(oldLevelKey);
                if (oldLevel != null) {
                    cleanupDungeonStructures(oldLevel);
                }
            }
        });

        PlayerEvent.PLAYER_QUIT.register((player) -> {
            BossBarManager.removePlayerFromAll(player);
            // 玩家登出服务器，如果其所在的维度是副本则清理副本结构
            if (player.m_9236_().m_46472_().equals(DUNGEON_LEVEL_KEY)) {
                cleanupDungeonStructures(player.m_284548_());
            }
        });

        // 禁止非副本生物在副本维度生成
        EntityEvent.ADD.register((entity, level) -> {
            // Only mobs are filtered here. Items, projectiles, experience orbs and vehicles pass
            // even inside the dungeon.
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
            LootEvent.MODIFY_LOOT_TABLE
                    .register((lootTables, id, context, builtin) -> {
                        // A failure while building pools for one table is swallowed, so other
                        // tables are still modified.
                        try {
                            String idStr = id.toString();
                            // Tables are matched by substring of their id, so one table can match
                            // more than one group and gain several pools. Each pool rolls once and
                            // drops its stone only if the chance check passes.
                            if (idStr.contains("zombie") || idStr.contains("skeleton") || idStr.contains("creeper")
                                    || idStr.contains("spider") || idStr.contains("enderman")) {
                                LootPool.Builder pool = LootPool.m_79043_()
                                        .m_165133_(ConstantValue.m_165692_(1.0f))
                                        .m_79076_(LootItem.m_79579_(com.example.template.ModItems.WEAPON_UPGRADE_STONE.get()))
                                        .m_79080_(LootItemRandomChanceCondition.m_81927_(0.02f)); // 2% 掉率
                                context.addPool(pool);
                            }
                            if (idStr.contains("wither") || idStr.contains("warden")) {
                                LootPool.Builder pool = LootPool.m_79043_()
                                        .m_165133_(ConstantValue.m_165692_(1.0f))
                                        .m_79076_(LootItem.m_79579_(com.example.template.ModItems.REFINING_STONE.get()))
                                        .m_79080_(LootItemRandomChanceCondition.m_81927_(0.25f)); // 25% 掉率
                                context.addPool(pool);
                            }
                            if (idStr.contains("ravager")) {
                                LootPool.Builder pool = LootPool.m_79043_()
                                        .m_165133_(ConstantValue.m_165692_(1.0f))
                                        .m_79076_(LootItem.m_79579_(com.example.template.ModItems.SMASHING_STONE.get()))
                                        .m_79080_(LootItemRandomChanceCondition.m_81927_(0.10f)); // 10% 掉率
                                context.addPool(pool);
                            }
                        } catch (Exception ignored) {
                        }
                    });
        } catch (Throwable e) {
            // A failed registration only loses the loot injection. The right-click and break speed
            // handlers below are still registered.
            System.err.println("Failed to register LootEvent");
        }

        // 强化石使用逻辑
        InteractionEvent.RIGHT_CLICK_ITEM.register((player, hand) -> {
            ItemStack main = player.m_21205_();
            ItemStack off = player.m_21206_();
            // Both default to the empty stack. If no hand holds a mod stone, the first branch is
            // skipped instead of failing on null.
            ItemStack stone = ItemStack.f_41583_;
            ItemStack target = ItemStack.f_41583_;

            // The main hand is checked first. If both hands hold a stone, the main-hand stone is
            // used and the off-hand stone is treated as the target.
            if (isModStone(main)) {
                stone = main;
                target = off;
            } else if (isModStone(off)) {
                stone = off;
                target = main;
            }

            boolean isDungeonStone = main.m_150930_(com.example.template.ModItems.DUNGEON_STONE.get())
                    || off.m_150930_(com.example.template.ModItems.DUNGEON_STONE.get())
                    || main.m_150930_(com.example.template.ModItems.BLOOD_TIDE_DUNGEON_STONE.get())
                    || off.m_150930_(com.example.template.ModItems.BLOOD_TIDE_DUNGEON_STONE.get());

            // A stone paired with a non-empty target takes precedence over the dungeon stone and
            // dual upgrade branches. With an empty target, this branch is skipped even when a
            // stone is held.
            if (!stone.m_41619_() && !target.m_41619_()) {
                // This check is also used below. When the flag is set, the click is consumed
                // without processing, so the stone is only applied when the flag is false.
                if (player.m_9236_().f_46443_)
                    return CompoundEventResult.interruptTrue(main);

                // The cooldown is keyed on the stone's item. A click during the cooldown still
                // returns interruptTrue, so it is swallowed instead of falling through to the
                // item's normal use.
                if (!player.m_36335_().m_41519_(stone.m_41720_())) {
                    processModStoneUse(player, stone, target);
                    player.m_36335_().m_41524_(stone.m_41720_(), 4); // 4 ticks cooldown
                }
                return CompoundEventResult.interruptTrue(main);
            } else if (isDungeonStone) {
                if (player.m_9236_().f_46443_)
                    return CompoundEventResult.interruptTrue(main);

                // The event can fire once for each hand. Acting only on the main-hand call keeps a
                // dungeon stone from being handled twice. The off hand still interrupts, but does
                // nothing.
                if (hand == InteractionHand.MAIN_HAND) {
                    // The main hand wins when it holds either dungeon stone. Otherwise the stone
                    // must be in the off hand, because isDungeonStone was true.
                    ItemStack dungeonStone = main
                            .m_150930_(com.example.template.ModItems.DUNGEON_STONE.get())
                            || main.m_150930_(com.example.template.ModItems.BLOOD_TIDE_DUNGEON_STONE.get())
                                    ? main
                                    : off;
                    if (player instanceof ServerPlayer sp) {
                        handleDungeonStoneUse(sp, dungeonStone);
                    }
                }
                return CompoundEventResult.interruptTrue(main);
            } else if (!player.m_9236_().f_46443_ && hand == InteractionHand.MAIN_HAND && !main.m_41619_()
                    && !off.m_41619_() && main.m_41720_() == off.m_41720_() && isUpgradable(main)) {
                if (tryDualUpgrade(player, main, off)) {
                    return CompoundEventResult.interruptTrue(main);
                }
            }
            return CompoundEventResult.pass();
        });

        // Break Speed Bonus
        com.example.template.PlatformHooks.registerBreakSpeed((player, state, speed) -> {
            ItemStack heldItem = player.m_21205_();
            float newSpeed = speed;

            // 1. 工具等级速度加成 (根据 ToolLeveling)
            if (ToolLeveling.isTool(heldItem)) {
                int level = ToolLeveling.getLevel(heldItem);
                // Level 1 adds nothing. Higher levels multiply the speed, so a bonus of 0.25 turns
                // a speed of 8 into 10.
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
                // A missing tag or a level of 0 or below leaves the speed unchanged.
                if (tag != null && tag.m_128441_("EmeraldUpgradeLevel")) {
                    int level = tag.m_128451_("EmeraldUpgradeLevel");
                    if (level > 0) {
                        // 基础线性加成：1-29级，每级 +1.2
                        float bonus = 0;
                        // Below level 30 each level adds a flat 1.2, so level 29 gives 34.8. From
                        // level 30 each level adds 4 on top of that, so level 30 gives 38.8 and
                        // level 36 gives 62.8. The bonus is added to the speed rather than
                        // multiplied.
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
                // This applies last in this handler, so it scales both the tool level bonus and
                // the EmeraldUpgradeLevel bonus.
                newSpeed *= 1.4f; // 40% 速度加成
            }

            return newSpeed;
        });

        // 4. 天赋：急迫 (按天赋值提升采矿速度)
        com.example.template.PlatformHooks.registerBreakSpeed((player, state, currentSpeed) -> {
            float hasteBonus = TalentData.getTalentValue(player, TalentType.HASTE);
            if (hasteBonus > 0) {
                return currentSpeed * (1.0f + hasteBonus);
            }
            return currentSpeed;
        });
    }

}
