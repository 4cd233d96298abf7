/*
 * Adds custom behavior to every living entity: boss skills, player talent effects, damage and
 * healing filters, and loot scaling. The tick head and tail injections run three tagged bosses
 * ("TemplateMod_Boss1000", "1001", "1002"). Each boss keeps its cooldown timers and lazily created
 * boss bar in per-instance fields, and those bars are unregistered when the entity is removed. The
 * hurt path is split across a HEAD argument rewrite, two HEAD injectors that may cancel, and
 * RETURN/TAIL injectors that run afterwards. Several of them pass state to one another through the
 * entity's persistent data or its string tags: fire resistance held for one hit, Boss 1001's
 * alternating strong hit and shield-block counter, Boss 1002's bleed ticks, and a mob's last-hurt
 * time. The loot redirect drops loot by the dungeon's affixes, the mob's rarity and whether the
 * kill counts as a player kill.
 */
package com.example.template.mixin;

import com.example.template.BossBarManager;
import com.example.template.CommonClass;
import com.example.template.ModEffects;
import com.example.template.ModItems;
import com.example.template.extension.EntityExtension;
import com.example.template.extension.MobDataExtension;
import com.example.template.extension.PlayerExtension;
import com.example.template.monster.MonsterLevelHandler;
import com.example.template.monster.MonsterRarity;
import com.example.template.talent.TalentAttributeHandler;
import com.example.template.talent.TalentData;
import com.example.template.talent.TalentEventHandler;
import com.example.template.talent.TalentType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class MixinLivingEntity {

    /**
     * Read in onGetRandomItems, together with the next field, as the fallback test for whether a
     * kill counts as a player kill.
     */
    @Shadow
    protected int f_20889_; // lastHurtByPlayerTime
    @Shadow
    protected Player f_20888_; // lastHurtByPlayer

    // 吸血天赋：同一游戏刻内的吸血次数统计
    @Unique
    private long templateMod$lastAttackTime = 0;
    /**
     * Read and written through the attacker's own mixin instance, not the victim's. It resets
     * whenever templateMod$lastAttackTime differs from the current game time, so at most three
     * lifesteal heals land per attacker per game tick.
     */
    @Unique
    private int templateMod$lifestealCount = 0;

    /**
     * Game time of the last lightning roll; 0 means not started, and the first boss tick sets it
     * to the current time so the first cast waits a full 200 ticks.
     */
    @Unique
    private long templateMod$boss1000LightningTimer = 0;

    /**
     * Game time of the last axe throw. It is only moved forward when an axe is actually thrown, so
     * once 200 ticks have passed the boss throws on the first tick that a valid target exists.
     */
    @Unique
    private long templateMod$boss1000AxeTimer = 0;

    /**
     * Latch so the half-health heal phase starts at most once per entity instance, even if health
     * rises above half and drops again.
     */
    @Unique
    private boolean templateMod$boss1000HealTriggered = false;

    /**
     * Counts down by one each boss tick while the heal phase runs; 100 ticks gives five heal
     * pulses at the 20-tick boundaries.
     */
    @Unique
    private int templateMod$boss1000HealRemainingTicks = 0;

    /**
     * Created on the first server tick of a Boss 1000 and registered with BossBarManager. The
     * death branch of the tick keeps the reference so it is not recreated, and template$onRemove
     * unregisters it.
     */
    @Unique
    private ServerBossEvent templateMod$boss1000Bar;

    /**
     * Starts counting on the first tick; the shockwave is ready after 200 ticks but only resets
     * when a player is actually in range.
     */
    @Unique
    private long templateMod$boss1001ShockwaveTimer = 0;

    /**
     * Reset every 200 ticks whether or not a shot is fired.
     */
    @Unique
    private long templateMod$boss1001PillarTimer = 0;

    /**
     * Set on the first tick the boss is below half health; the singularity first activates 600
     * ticks after that.
     */
    @Unique
    private long templateMod$boss1001GravityTimer = 0;

    /**
     * Remaining ticks of the active singularity; the explosion fires on the tick it reaches 0 from
     * 1.
     */
    @Unique
    private long templateMod$boss1001GravityActiveTicks = 0;

    /**
     * Game time at which the last five-shot burst was triggered; the 160-tick cooldown counts from
     * the trigger, so it includes the time spent shooting.
     */
    @Unique
    private long templateMod$boss1001BurstFireTimer = 0;

    /**
     * Shots still owed in the current burst; the burst ends only when this reaches 0, and it is
     * decremented only when a shot is actually made.
     */
    @Unique
    private int templateMod$boss1001BurstFireRemaining = 0;

    /**
     * Shown only while at least one player is tracked, unlike the other two bars, which are made
     * visible whenever the boss is alive.
     */
    @Unique
    private ServerBossEvent templateMod$boss1001Bar;

    /**
     * Game time of the last dash start; moved forward only when a dash actually begins.
     */
    @Unique
    private long templateMod$boss1002DashTimer = 0;

    /**
     * Remaining ticks of the current dash; while above 0 no new dash can start.
     */
    @Unique
    private int templateMod$boss1002DashActiveTicks = 0;

    /**
     * Unit direction captured once when the dash starts; the boss keeps this heading for the whole
     * dash even if the target moves.
     */
    @Unique
    private Vec3 templateMod$boss1002DashDir;

    /**
     * Reset every 300 ticks whether or not anything stands in range.
     */
    @Unique
    private long templateMod$boss1002ShockTimer = 0;

    /**
     * Uses notched styling; otherwise managed like the other two bars.
     */
    @Unique
    private ServerBossEvent templateMod$boss1002Bar;

    /**
     * Written only in onHurtHead and cleared in onHurtTailFireRestore, so it holds a value only
     * for the duration of one hurt call.
     */
    @Unique
    private MobEffectInstance template$removedFR; // 待恢复的抗火效果

    /**
     * Both checks cancel through setReturnValue(false), which makes the effect add report failure
     * and skips the rest of the original method.
     */
    @Inject(method = "addEffect(Lnet/minecraft/world/effect/MobEffectInstance;)Z", at = @At("HEAD"), cancellable = true)
    private void onAddEffect(MobEffectInstance pEffectInstance, CallbackInfoReturnable<Boolean> cir) {
        LivingEntity entity = (LivingEntity)(Object)this;
        
        // 附近有召唤的Warden时，阻止添加黑暗效果
        if (pEffectInstance.m_19544_() == MobEffects.f_216964_) {
            // Collects Wardens within 32 blocks of the entity's box that carry the
            // "SummonedWardenNoDarkness" tag.
            List<Warden> nearbyWardens = entity.m_9236_().m_6443_(Warden.class, 
                entity.m_20191_().m_82400_(32.0), 
                w -> w.m_19880_().contains("SummonedWardenNoDarkness"));
            
            // The loop body returns on its first element, so this acts as a non-empty test: one
            // such Warden is enough to refuse darkness.
            for (Warden warden : nearbyWardens) {
                // 取消添加黑暗效果
                cir.setReturnValue(false);
                return;
            }
        }

        if (entity instanceof ServerPlayer player) {
            // Players with the ULTIMATE_WARLOCK talent refuse the two effects compared on the next
            // line; every other effect is added as usual.
            if (TalentData.hasTalent(player, TalentType.ULTIMATE_WARLOCK)) {
                if (pEffectInstance.m_19544_() == MobEffects.f_19615_ || pEffectInstance.m_19544_() == MobEffects.f_19614_) {
                    cir.setReturnValue(false);
                }
            }
        }
    }

    /**
     * Server-side only; Boss 1000 and Boss 1001 run here after the vanilla tick, while Boss 1002
     * runs in template$onTickHead.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void template$onTickTail(CallbackInfo ci) {
        LivingEntity entity = (LivingEntity)(Object)this;
        if (entity.m_9236_().f_46443_) return;

        // Boss 1000 Logic
        if (entity.m_19880_().contains("TemplateMod_Boss1000")) {
            // All of Boss 1000's cooldowns compare against the level's game time, not against a
            // per-entity counter.
            long time = entity.m_9236_().m_46467_();

            // Tier comes from the first "TemplateMod_Tier:" tag. An unparsable value leaves tier
            // at 1, and the break stops at the first such tag even if it failed to parse.
            int tier = 1;
            for (String tag : entity.m_19880_()) {
                if (tag.startsWith("TemplateMod_Tier:")) {
                    try {
                        tier = Integer.parseInt(tag.substring("TemplateMod_Tier:".length()));
                    } catch (Exception ignored) {
                    }
                    break;
                }
            }
            // Each tier above 1 adds 50%: tier 1 gives 1.0, tier 3 gives 1 + 2 * 0.5 = 2.0.
            float tierMultiplier = 1F + (tier - 1) * 0.5F;

            // Manage BossBar
            if (templateMod$boss1000Bar == null) {
                templateMod$boss1000Bar = new ServerBossEvent(Component.m_237113_("庭院之主"), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);
                BossBarManager.addBossBar(templateMod$boss1000Bar);
            }

            // Same teardown as template$onRemove, but the bar stays registered and the field stays
            // set, so it is not recreated on later ticks.
            if (entity.m_21224_() || entity.m_213877_()) {
                templateMod$boss1000Bar.m_7706_();
                templateMod$boss1000Bar.m_8321_(false);
            } else {
                // Progress is current health over max health, so 150 of 300 health shows half a
                // bar.
                templateMod$boss1000Bar.m_142711_(entity.m_21223_() / entity.m_21233_());
                templateMod$boss1000Bar.m_8321_(true);

                // Dungeon Bounds Logic
                int minX = 0, minY = 0, minZ = 0, maxX = 0, maxY = 0, maxZ = 0;
                // Only the MinX tag turns bounds on; any other bound tag that is absent stays 0,
                // so a boss with MinX but no Max tags gets a box reaching to the origin.
                boolean hasBounds = false;
                try {
                    for (String tag : entity.m_19880_()) {
                        if (tag.startsWith("DungeonBoundMinX:")) {
                            minX = Integer.parseInt(tag.substring("DungeonBoundMinX:".length()));
                            hasBounds = true;
                        } else if (tag.startsWith("DungeonBoundMinY:")) {
                            minY = Integer.parseInt(tag.substring("DungeonBoundMinY:".length()));
                        } else if (tag.startsWith("DungeonBoundMinZ:")) {
                            minZ = Integer.parseInt(tag.substring("DungeonBoundMinZ:".length()));
                        } else if (tag.startsWith("DungeonBoundMaxX:")) {
                            maxX = Integer.parseInt(tag.substring("DungeonBoundMaxX:".length()));
                        } else if (tag.startsWith("DungeonBoundMaxY:")) {
                            maxY = Integer.parseInt(tag.substring("DungeonBoundMaxY:".length()));
                        } else if (tag.startsWith("DungeonBoundMaxZ:")) {
                            maxZ = Integer.parseInt(tag.substring("DungeonBoundMaxZ:".length()));
                        }
                    }
                } catch (Exception e) {
                    // One malformed bound tag disables bounds entirely and the bar falls back to
                    // the 32-block radius below.
                    hasBounds = false;
                }

                // Manage Players
                Set<ServerPlayer> currentPlayers = new HashSet<>(templateMod$boss1000Bar.m_8324_());
                List<ServerPlayer> validPlayers = new ArrayList<>();

                if (hasBounds) {
                    // The dungeon box is widened by 5 blocks on every side, so players just
                    // outside the walls still see the bar.
                    AABB dungeonBox = new AABB(minX, minY, minZ, maxX, maxY, maxZ).m_82400_(5.0D);
                    for (Player p : entity.m_9236_().m_6907_()) {
                        if (p instanceof ServerPlayer sp) {
                            if (dungeonBox.m_82390_(p.m_20182_())) {
                                validPlayers.add(sp);
                            }
                        }
                    }
                } else {
                    // Fallback to 32 blocks
                    for (Player p : entity.m_9236_().m_6907_()) {
                        if (p instanceof ServerPlayer sp) {
                            // 1024 = 32*32
                            if (p.m_20280_(entity) < 1024.0D) {
                                validPlayers.add(sp);
                            }
                        }
                    }
                }

                // Add new players
                for (ServerPlayer sp : validPlayers) {
                    // Only players not already tracked are added, so a player who stays in range
                    // is not re-added each tick.
                    if (!currentPlayers.contains(sp)) {
                        templateMod$boss1000Bar.m_6543_(sp);
                    }
                }

                // Remove old players
                for (ServerPlayer sp : currentPlayers) {
                    // Drops viewers who left the box or radius since the last tick.
                    if (!validPlayers.contains(sp)) {
                        templateMod$boss1000Bar.m_6539_(sp);
                    }
                }
            }

            // 万均雷霆
            if (templateMod$boss1000LightningTimer == 0) {
                templateMod$boss1000LightningTimer = time;
            }
            // The timer resets even when the 50% roll below fails, so lightning comes at most once
            // per 200 ticks and on average every 400.
            if (time - templateMod$boss1000LightningTimer >= 200) { // 10 seconds
                templateMod$boss1000LightningTimer = time;
                if (entity.m_217043_().m_188501_() < 0.5F) {
                    // Each player within 12 blocks of the boss's box gets its own bolt and its own
                    // damage.
                    List<Player> nearby = entity.m_9236_().m_45976_(Player.class, entity.m_20191_().m_82400_(12.0D));
                    for (Player p : nearby) {
                        LightningBolt lightning = EntityType.f_20465_.m_20615_(entity.m_9236_());
                        if (lightning != null) {
                            lightning.m_20219_(p.m_20182_());
                            lightning.m_20874_(true);
                            entity.m_9236_().m_7967_(lightning);
                            // Damage scales with the player's max health and the tier: 20 max
                            // health at tier 2 takes 20 * 0.1 * 1.5 = 3.
                            float damage = p.m_21233_() * 0.1F * tierMultiplier;
                            p.m_6469_(entity.m_9236_().m_269111_().m_269548_(), damage);
                        }
                    }
                    // Warning Message
                    if (templateMod$boss1000Bar != null) {
                        // Shown on the action bar to everyone tracking the bar, not only to the
                        // players struck.
                        Component msg = Component.m_237113_("§c§l[警告] 庭院之主释放了万均雷霆！").m_130940_(ChatFormatting.RED);
                        for (ServerPlayer sp : templateMod$boss1000Bar.m_8324_()) {
                            sp.m_5661_(msg, true); // Action Bar
                        }
                    }
                    // Sound
                    if (entity instanceof Mob mob && mob.m_5448_() != null) {
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12090_, SoundSource.HOSTILE, 1.0F, 1.0F);
                    }
                }
            }

            // 追命斧
            if (templateMod$boss1000AxeTimer == 0) {
                templateMod$boss1000AxeTimer = time;
            }
            if (time - templateMod$boss1000AxeTimer >= 200) {
                // Looks for the nearest player within 64 blocks; targets within 6 blocks are
                // skipped, so the axe is only thrown at players who keep their distance.
                Player target = entity.m_9236_().m_45930_(entity, 64.0);
                if (target != null && entity.m_20270_(target) > 6.0) {
                    templateMod$boss1000AxeTimer = time;
                    // The axe is a snowball that shows an iron axe and carries the
                    // "TemplateMod_BossAxe" tag so its impact can be told apart from ordinary
                    // snowballs.
                    Snowball axe = new Snowball(entity.m_9236_(), entity);
                    axe.m_37446_(new ItemStack(Items.f_42386_)); // Iron Axe
                    axe.m_20049_("TemplateMod_BossAxe");

                    // Damage 40% of boss attack
                    double bossDamage = entity.m_21133_(Attributes.f_22281_);
                    ((EntityExtension)axe).getPersistentData().m_128347_("AxeDamage", bossDamage * 0.4);

                    // The aim vector runs from the boss to the target's mid-height, with the
                    // vertical part measured from the projectile's own starting height.
                    double dX = target.m_20185_() - entity.m_20185_();
                    double dY = target.m_20227_( 0.5D) - axe.m_20186_();
                    double dZ = target.m_20189_() - entity.m_20189_();
                    axe.m_6686_(dX, dY, dZ, 1.5F, 1.0F);

                    entity.m_9236_().m_7967_(axe);
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12520_, SoundSource.HOSTILE, 1.0F, 0.8F);
                }
            }

            // 半血回复阶段
            if (!templateMod$boss1000HealTriggered && entity.m_21223_() < entity.m_21233_() * 0.5F) {
                templateMod$boss1000HealTriggered = true;
                templateMod$boss1000HealRemainingTicks = 100; // 5 seconds
                for (ServerPlayer sp : templateMod$boss1000Bar.m_8324_()) {
                    sp.m_5661_(Component.m_237113_("§6§l庭院之主开始吸收生机..."), true);
                }
            }

            // Five pulses of 5% max health (one each time game time hits a multiple of 20 during
            // the 100 ticks) restore 25% in total, e.g. 50 health on a 200-health boss, unless
            // something blocks the heal.
            if (templateMod$boss1000HealRemainingTicks > 0) {
                templateMod$boss1000HealRemainingTicks--;
                if (time % 20 == 0) { // 1 second
                    float healAmount = entity.m_21233_() * 0.05F;
                    // This goes through the heal path, so onHeal's anti-heal check can cancel it.
                    entity.m_5634_(healAmount);
                    if (entity.m_9236_() instanceof ServerLevel sl) {
                        sl.m_8767_(ParticleTypes.f_123748_,
                               entity.m_20185_(), entity.m_20186_() + 1.0, entity.m_20189_(),
                                20, 0.5D, 0.5D, 0.5D, 0.1D);
                    }
                }
            }
        }

        // Boss 1001 Logic
        if (entity.m_19880_().contains("TemplateMod_Boss1001")) {
            long time = entity.m_9236_().m_46467_();

            // Manage BossBar
            if (templateMod$boss1001Bar == null) {
                templateMod$boss1001Bar = new ServerBossEvent(Component.m_237113_("创世主宰"), BossEvent.BossBarColor.YELLOW, BossEvent.BossBarOverlay.PROGRESS);
                BossBarManager.addBossBar(templateMod$boss1001Bar);
            }
            // Bar teardown on death works as for Boss 1000, and all four skills below sit in the
            // alive branch, so none fire once the boss is dead.
            if (entity.m_21224_() || entity.m_213877_()) {
                templateMod$boss1001Bar.m_7706_();
                templateMod$boss1001Bar.m_8321_(false);
            } else {
                // Dungeon Bounds Logic
                int minX = 0, minY = 0, minZ = 0, maxX = 0, maxY = 0, maxZ = 0;
                boolean hasBounds = false;
                try {
                    for (String tag : entity.m_19880_()) {
                        if (tag.startsWith("DungeonBoundMinX:")) {
                            minX = Integer.parseInt(tag.substring("DungeonBoundMinX:".length()));
                            hasBounds = true;
                        } else if (tag.startsWith("DungeonBoundMinY:")) {
                            minY = Integer.parseInt(tag.substring("DungeonBoundMinY:".length()));
                        } else if (tag.startsWith("DungeonBoundMinZ:")) {
                            minZ = Integer.parseInt(tag.substring("DungeonBoundMinZ:".length()));
                        } else if (tag.startsWith("DungeonBoundMaxX:")) {
                            maxX = Integer.parseInt(tag.substring("DungeonBoundMaxX:".length()));
                        } else if (tag.startsWith("DungeonBoundMaxY:")) {
                            maxY = Integer.parseInt(tag.substring("DungeonBoundMaxY:".length()));
                        } else if (tag.startsWith("DungeonBoundMaxZ:")) {
                            maxZ = Integer.parseInt(tag.substring("DungeonBoundMaxZ:".length()));
                        }
                    }
                } catch (Exception e) {
                    hasBounds = false;
                }

                // Manage Players
                Set<ServerPlayer> currentPlayers = new HashSet<>(templateMod$boss1001Bar.m_8324_());
                List<ServerPlayer> validPlayers = new ArrayList<>();

                if (hasBounds) {
                    AABB dungeonBox = new AABB(minX, minY, minZ, maxX, maxY, maxZ).m_82400_(5.0D);
                    for (Player p : entity.m_9236_().m_6907_()) {
                        if (p instanceof ServerPlayer sp) {
                            if (dungeonBox.m_82390_(p.m_20182_())) {
                                validPlayers.add(sp);
                            }
                        }
                    }
                } else {
                    // Fallback to 32 blocks
                    for (Player p : entity.m_9236_().m_6907_()) {
                        if (p instanceof ServerPlayer sp) {
                            // 1024 = 32*32
                            if (p.m_20280_(entity) < 1024.0D) {
                                validPlayers.add(sp);
                            }
                        }
                    }
                }

                // Add new players
                for (ServerPlayer sp : validPlayers) {
                    if (!currentPlayers.contains(sp)) {
                        templateMod$boss1001Bar.m_6543_(sp);
                    }
                }

                // Remove old players
                for (ServerPlayer sp : currentPlayers) {
                    if (!validPlayers.contains(sp)) {
                        templateMod$boss1001Bar.m_6539_(sp);
                    }
                }

                // Progress and visibility are set after the viewer sync, so visibility reflects
                // this tick's viewers.
                templateMod$boss1001Bar.m_142711_(entity.m_21223_() / entity.m_21233_());
                templateMod$boss1001Bar.m_8321_(!templateMod$boss1001Bar.m_8324_().isEmpty());

                int tier = 1;
                for (String tag : entity.m_19880_()) {
                    if (tag.startsWith("TemplateMod_Tier:")) {
                        try {
                            tier = Integer.parseInt(tag.substring("TemplateMod_Tier:".length()));
                        } catch (Exception ignored) {
                        }
                        break;
                    }
                }
                float tierMultiplier = 1F + (tier - 1) * 0.5F;

                // 1. 震荡波 (10s CD)
                if (templateMod$boss1001ShockwaveTimer == 0) templateMod$boss1001ShockwaveTimer = time;
                // Once ready, the shockwave waits until a player is within 2 blocks of the boss's
                // box; only then does the timer reset.
                if (time - templateMod$boss1001ShockwaveTimer >= 200) {
                    List<Player> nearby = entity.m_9236_().m_45976_(Player.class, entity.m_20191_().m_82400_(2.0));
                    if (!nearby.isEmpty()) {
                        templateMod$boss1001ShockwaveTimer = time;
                        // Damage is half the boss's attack attribute and is not scaled by tier.
                        float damage = (float) (entity.m_21133_(Attributes.f_22281_) * 0.5);
                        for (Player p : nearby) {
                            p.m_6469_(entity.m_9236_().m_269111_().m_269333_(entity), damage);
                            // Knockback
                            Vec3 dir = p.m_20182_().m_82546_(entity.m_20182_()).m_82541_();
                            p.m_20256_(dir.m_82490_(1.5).m_82520_(0, 0.5, 0));
                            p.f_19864_ = true;
                        }
                        if (entity.m_9236_() instanceof ServerLevel sl) {
                            sl.m_8767_(ParticleTypes.f_123813_, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 1, 0.0, 0.0, 0.0, 0.0);
                            sl.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 1.0F, 1.0F);
                        }
                    }
                }

                // 2. 元素防线 (10s CD)
                if (templateMod$boss1001PillarTimer == 0) templateMod$boss1001PillarTimer = time;
                if (time - templateMod$boss1001PillarTimer >= 200) {
                    templateMod$boss1001PillarTimer = time;
                    Player target = entity.m_9236_().m_45930_(entity, 48.0);
                    // Needs a player within 48 blocks and a boss that can make ranged attacks;
                    // otherwise this cycle is used up with no shot.
                    if (target != null && entity instanceof RangedAttackMob rangedAttacker) {
                        // Fire elemental arrows
                        int type = entity.m_217043_().m_188503_(4);
                        ((EntityExtension)entity).getPersistentData().m_128405_("TemplateMod_NextElementalArrow", type + 1);
                        rangedAttacker.m_6504_(target, 1.0F);
                        // Reset so later shots are normal
                        ((EntityExtension)entity).getPersistentData().m_128405_("TemplateMod_NextElementalArrow", 0);

                        if (entity.m_9236_() instanceof ServerLevel sl) {
                            sl.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12382_, SoundSource.HOSTILE, 1.5F, 0.8F);
                        }
                    }
                }

                // 3. 奇点坍缩 (<50% HP, 30s CD)
                if (entity.m_21223_() < entity.m_21233_() * 0.5F) {
                    if (templateMod$boss1001GravityTimer == 0) templateMod$boss1001GravityTimer = time;

                    // An active singularity blocks the cooldown branch, so a new one cannot start
                    // until the explosion has fired.
                    if (templateMod$boss1001GravityActiveTicks > 0) {
                        templateMod$boss1001GravityActiveTicks--;
                        // Push players outward
                        if (time % 5 == 0) {
                            List<Player> nearby = entity.m_9236_().m_45976_(Player.class, entity.m_20191_().m_82400_(8.0));
                            for (Player p : nearby) {
                                Vec3 outward = p.m_20182_().m_82546_(entity.m_20182_());
                                double dist = outward.m_82553_();
                                if (dist > 0.1) {
                                    Vec3 force = outward.m_82541_().m_82490_(0.3);
                                    p.m_20256_(p.m_20184_().m_82549_(force));
                                    p.f_19864_ = true;
                                }
                            }
                        }
                        // Fires on the tick the countdown goes from 1 to 0, after 200 ticks of
                        // pushing players out.
                        if (templateMod$boss1001GravityActiveTicks == 0) {
                            // Explosion
                            float explosionDamage = 25.0F * tierMultiplier;
                            List<Player> nearby = entity.m_9236_().m_45976_(Player.class, entity.m_20191_().m_82400_(6.0));
                            for (Player p : nearby) {
                                p.m_6469_(entity.m_9236_().m_269111_().m_269036_(null, null), explosionDamage);
                            }
                            if (entity.m_9236_() instanceof ServerLevel sl) {
                                sl.m_8767_(ParticleTypes.f_123760_, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 50, 2.0, 2.0, 2.0, 0.1);
                                sl.m_8767_(ParticleTypes.f_123812_, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 1, 0.0, 0.0, 0.0, 0.0);
                                sl.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 1.5F, 0.8F);
                            }
                        }
                    } else if (time - templateMod$boss1001GravityTimer >= 600) { // 30s
                        templateMod$boss1001GravityTimer = time;
                        templateMod$boss1001GravityActiveTicks = 200; // 10s duration
                    }
                }

                // 4. 连珠爆射 (<30% HP, 8s CD)
                if (entity.m_21223_() < entity.m_21233_() * 0.3F) {
                    if (templateMod$boss1001BurstFireTimer == 0) templateMod$boss1001BurstFireTimer = time;

                    // Execute burst shot if remaining > 0
                    if (templateMod$boss1001BurstFireRemaining > 0) {
                        // Fire every 8 ticks (0.4s)
                        if (time % 8 == 0) {
                            Player target = entity.m_9236_().m_45930_(entity, 32.0);
                            if (target != null && entity instanceof RangedAttackMob rangedAttacker) {
                                ((EntityExtension)entity).getPersistentData().m_128379_("TemplateMod_AllowBurstShot", true);
                                rangedAttacker.m_6504_(target, 1.0F);
                                ((EntityExtension)entity).getPersistentData().m_128379_("TemplateMod_AllowBurstShot", false);
                                templateMod$boss1001BurstFireRemaining--;
                            }
                        }
                        return; // Don't trigger a new one
                    }

                    // Trigger new burst
                    if (templateMod$boss1001BurstFireRemaining == 0 && time - templateMod$boss1001BurstFireTimer >= 160) { // 8s
                        templateMod$boss1001BurstFireTimer = time;
                        templateMod$boss1001BurstFireRemaining = 5; // Trigger 5 shots
                    }
                }
            }
        }
    }

    /**
     * Runs on both sides for every living entity, but the bleed, the boss blocks and the dungeon
     * mob logic are guarded to the server; the player talent block relies on the ServerPlayer
     * check.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void template$onTickHead(CallbackInfo ci) {
        LivingEntity entity = (LivingEntity)(Object)this;

        // Shock bleed: 1 damage per second while ticks remain
        if (!entity.m_9236_().f_46443_ && entity.m_9236_().m_46467_() % 20 == 0) {
            int bleedTicks = ((EntityExtension) entity).getPersistentData().m_128451_("TemplateMod_ShockBleedTicks");
            if (bleedTicks > 0) {
                entity.m_6469_(entity.m_9236_().m_269111_().m_269425_(), 1.0F);
                ((EntityExtension) entity).getPersistentData().m_128405_("TemplateMod_ShockBleedTicks", bleedTicks - 20);
                if (entity.m_9236_() instanceof ServerLevel sl) {
                    sl.m_8767_(ParticleTypes.f_123798_, entity.m_20185_(), entity.m_20186_() + 1.0, entity.m_20189_(), 1, 0.1, 0.1, 0.1, 0.0);
                }
            }
        }

        // Player talents
        if (entity instanceof ServerPlayer player) {
            // Attributes are recomputed once a second, while the talent tick handler runs every
            // tick.
            if (player.m_9236_().m_46467_() % 20 == 0) {
                TalentAttributeHandler.updateAttributes(player);
            }
            TalentEventHandler.onPlayerTick(player);

            // Night vision talent: refresh before it runs low
            if (TalentData.getTalentValue(player, TalentType.NIGHT_VISION) > 0
                    && (!player.m_21023_(MobEffects.f_19611_) || player.m_21124_(MobEffects.f_19611_).m_19557_() < 220)) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 400, 0, false, false, false));
            }

            // Invisibility talent: refresh before it runs low
            if (TalentData.getTalentValue(player, TalentType.INVISIBILITY) > 0
                    && (!player.m_21023_(MobEffects.f_19609_) || player.m_21124_(MobEffects.f_19609_).m_19557_() < 220)) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 400, 0, false, false, false));
            }

            float stepBonus = TalentData.getTalentValue(player, TalentType.STEP_HEIGHT);
            if (stepBonus > 0) {
                // Step height is 0.6 plus the bonus: a bonus of 0.5 gives 1.1.
                entity.m_274367_(0.6F + stepBonus);
            }

            // No darkness inside the dungeon
            if (!player.m_9236_().f_46443_ && player.m_9236_().m_46472_().equals(CommonClass.DUNGEON_LEVEL_KEY)
                    && player.m_21023_(MobEffects.f_216964_)) {
                player.m_21195_(MobEffects.f_216964_);
            }
        }

        // Boss 1002 runs here at the head of the tick, unlike the other two bosses, with the same
        // tier and bar handling.
        if (entity.m_19880_().contains("TemplateMod_Boss1002")) {
            long time = entity.m_9236_().m_46467_();

            int tier = 1;
            for (String tag : entity.m_19880_()) {
                if (tag.startsWith("TemplateMod_Tier:")) {
                    try {
                        tier = Integer.parseInt(tag.substring("TemplateMod_Tier:".length()));
                    } catch (Exception ignored) {
                    }
                    break;
                }
            }
            float tierMultiplier = 1F + (tier - 1) * 0.5F;

            if (templateMod$boss1002Bar == null) {
                templateMod$boss1002Bar = new ServerBossEvent(Component.m_237113_("创世巨兽"), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);
                BossBarManager.addBossBar(templateMod$boss1002Bar);
            }

            if (entity.m_21224_() || entity.m_213877_()) {
                templateMod$boss1002Bar.m_7706_();
                templateMod$boss1002Bar.m_8321_(false);
            } else {
                templateMod$boss1002Bar.m_142711_(entity.m_21223_() / entity.m_21233_());
                templateMod$boss1002Bar.m_8321_(true);

                // Dungeon Bounds Logic
                int minX = 0, minY = 0, minZ = 0, maxX = 0, maxY = 0, maxZ = 0;
                boolean hasBounds = false;
                try {
                    for (String tag : entity.m_19880_()) {
                        if (tag.startsWith("DungeonBoundMinX:")) {
                            minX = Integer.parseInt(tag.substring("DungeonBoundMinX:".length()));
                            hasBounds = true;
                        } else if (tag.startsWith("DungeonBoundMinY:")) {
                            minY = Integer.parseInt(tag.substring("DungeonBoundMinY:".length()));
                        } else if (tag.startsWith("DungeonBoundMinZ:")) {
                            minZ = Integer.parseInt(tag.substring("DungeonBoundMinZ:".length()));
                        } else if (tag.startsWith("DungeonBoundMaxX:")) {
                            maxX = Integer.parseInt(tag.substring("DungeonBoundMaxX:".length()));
                        } else if (tag.startsWith("DungeonBoundMaxY:")) {
                            maxY = Integer.parseInt(tag.substring("DungeonBoundMaxY:".length()));
                        } else if (tag.startsWith("DungeonBoundMaxZ:")) {
                            maxZ = Integer.parseInt(tag.substring("DungeonBoundMaxZ:".length()));
                        }
                    }
                } catch (Exception e) {
                    hasBounds = false;
                }

                // Manage Players
                Set<ServerPlayer> currentPlayers = new HashSet<>(templateMod$boss1002Bar.m_8324_());
                List<ServerPlayer> validPlayers = new ArrayList<>();

                if (hasBounds) {
                    AABB dungeonBox = new AABB(minX, minY, minZ, maxX, maxY, maxZ).m_82400_(5.0D);
                    for (Player p : entity.m_9236_().m_6907_()) {
                        if (p instanceof ServerPlayer sp) {
                            if (dungeonBox.m_82390_(p.m_20182_())) {
                                validPlayers.add(sp);
                            }
                        }
                    }
                } else {
                    // Fallback to 32 blocks
                    for (Player p : entity.m_9236_().m_6907_()) {
                        if (p instanceof ServerPlayer sp) {
                            if (p.m_20280_(entity) < 1024.0D) {
                                validPlayers.add(sp);
                            }
                        }
                    }
                }

                // Add new players
                for (ServerPlayer sp : validPlayers) {
                    if (!currentPlayers.contains(sp)) {
                        templateMod$boss1002Bar.m_6543_(sp);
                    }
                }

                // Remove old players
                for (ServerPlayer sp : currentPlayers) {
                    if (!validPlayers.contains(sp)) {
                        templateMod$boss1002Bar.m_6539_(sp);
                    }
                }

                // 1. 星陨突袭 (25s CD)
                if (templateMod$boss1002DashTimer == 0) templateMod$boss1002DashTimer = time;

                // While a dash is active, the cooldown branch is skipped entirely.
                if (templateMod$boss1002DashActiveTicks > 0) {
                    templateMod$boss1002DashActiveTicks--;
                    // Apply Dash Movement
                    if (templateMod$boss1002DashDir != null) {
                        // Velocity is overwritten every tick with the fixed direction at 0.8
                        // blocks per tick, for 15 ticks, or about 12 blocks in total.
                        entity.m_20256_(templateMod$boss1002DashDir.m_82490_(0.8));
                        entity.f_19864_ = true; // Sync velocity to clients

                        // Check collision
                        float dashDamage = (float) (entity.m_21133_(Attributes.f_22281_) * 2.0);
                        // Any living entity within 1.5 blocks of the box is hit, players and mobs
                        // alike, on every dash tick.
                        List<LivingEntity> hits = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(1.5), e -> e != entity);
                        for (LivingEntity target : hits) {
                            // Knockback is applied only when the hurt call reports that damage was
                            // dealt.
                            if (target.m_6469_(entity.m_9236_().m_269111_().m_269333_(entity), dashDamage)) {
                                // Knockback
                                Vec3 kb = target.m_20182_().m_82546_(entity.m_20182_()).m_82541_().m_82490_(1.5).m_82520_(0, 0.8, 0);
                                target.m_20256_(kb);
                                target.f_19864_ = true;
                            }
                        }
                        if (entity.m_9236_() instanceof ServerLevel sl) {
                            sl.m_8767_(ParticleTypes.f_123777_, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 2, 0.5, 0.5, 0.5, 0.02);
                        }
                    }
                } else if (time - templateMod$boss1002DashTimer >= 500) { // 25s
                    Player target = entity.m_9236_().m_45930_(entity, 16.0);
                    if (target != null) {
                        templateMod$boss1002DashTimer = time;
                        templateMod$boss1002DashActiveTicks = 15; // 0.75s dash
                        templateMod$boss1002DashDir = target.m_20182_().m_82546_(entity.m_20182_()).m_82541_();
                        // Warning
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12363_, SoundSource.HOSTILE, 1.5F, 0.8F);
                    }
                }

                // 2. 泰坦威能 (15s CD)
                if (templateMod$boss1002ShockTimer == 0) templateMod$boss1002ShockTimer = time;
                // Every 300 ticks all living entities within 5 blocks are thrown back and start
                // bleeding, whether or not any are players.
                if (time - templateMod$boss1002ShockTimer >= 300) {
                    templateMod$boss1002ShockTimer = time;
                    // AoE Knockback & Bleed
                    List<LivingEntity> nearby = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(5.0D), e -> e != entity);
                    for (LivingEntity target : nearby) {
                        // Knockback is 1.2 outward plus 1.0 upward, stronger upward than the
                        // dash's.
                        Vec3 kb = target.m_20182_().m_82546_(entity.m_20182_()).m_82541_().m_82490_(1.2).m_82520_(0, 1.0, 0);
                        target.m_20256_(kb);
                        target.f_19864_ = true;
                        // Bleed damage is applied in the tick head
                        ((EntityExtension) target).getPersistentData().m_128405_("TemplateMod_ShockBleedTicks", 100);
                    }
                    if (entity.m_9236_() instanceof ServerLevel sl) {
                        sl.m_8767_(ParticleTypes.f_123812_, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 1, 0.0, 0.0, 0.0, 0.0); // Explosion
                        sl.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12362_, SoundSource.HOSTILE, 2.0F, 0.5F);
                    }
                }
            }
        }

        // Boss 1001 Shot Speed Boost Decay
        if (entity.m_19880_().contains("TemplateMod_Boss1001")) {
            // The boost is raised in onHurtShieldBlockCheck each time a Boss 1001 arrow is
            // blocked; here it is dropped to 0 once 300 ticks pass without a new block.
            if (!entity.m_9236_().f_46443_) {
                EntityExtension ext = (EntityExtension) entity;
                CompoundTag data = ext.getPersistentData();
                int boost = data.m_128451_("TemplateMod_Boss1001_ShotSpeedBoost");
                if (boost > 0) {
                    long lastBlock = data.m_128454_("TemplateMod_Boss1001_LastShieldBlock");
                    // 15 seconds decay
                    if (entity.m_9236_().m_46467_() - lastBlock > 300) {
                        data.m_128405_("TemplateMod_Boss1001_ShotSpeedBoost", 0);
                        if (entity.m_9236_() instanceof ServerLevel sl) {
                            sl.m_8767_(ParticleTypes.f_123762_, entity.m_20185_(), entity.m_20186_() + 1.0D, entity.m_20189_(), 10, 0.5D, 0.5D, 0.5D, 0.01D);
                        }
                    }
                }
            }
        }

        // Monster Escape Logic
        if (entity instanceof Mob mob) {
            // Only mobs in the dungeon level reach the escape and regeneration logic.
            if (!mob.m_9236_().f_46443_ && mob.m_9236_().m_46472_().equals(CommonClass.DUNGEON_LEVEL_KEY)) {
                // Check Rarity
                MonsterRarity rarity = MonsterRarity.COMMON;
                for (String tag : mob.m_19880_()) {
                    if (tag.startsWith("TemplateMod_Rarity:")) {
                        try {
                            String rarityName = tag.substring("TemplateMod_Rarity:".length()).trim().toUpperCase();
                            rarity = MonsterRarity.valueOf(rarityName);
                        } catch (IllegalArgumentException e) {
                        }
                        break;
                    }
                }

                // Only LEGENDARY and MYTHIC mobs flee and regenerate; this return ends the
                // injection for all others.
                if (rarity != MonsterRarity.LEGENDARY && rarity != MonsterRarity.MYTHIC) return;

                // Escape Logic (<10% HP)
                float h = mob.m_21223_();
                float mh = mob.m_21233_();
                // Below 10% health the mob flees every tick: 9 of 100 health qualifies, 10 does
                // not.
                if (h > 0 && mh > 0 && h / mh < 0.1F) {
                    ServerPlayer nearest = null;
                    double nd = Double.MAX_VALUE;
                    // Finds the nearest player in the whole level by squared distance; the cast
                    // holds because the client side was excluded above.
                    for (ServerPlayer sp : ((ServerLevel)mob.m_9236_()).m_6907_()) {
                        double d = sp.m_20280_(mob);
                        if (d < nd) { nd = d; nearest = sp; }
                    }
                    if (nearest != null) {
                        Vec3 away = mob.m_20182_().m_82546_(nearest.m_20182_());
                        // A near-zero offset has no usable direction, so a player standing on the
                        // mob cancels the flee for that tick.
                        if (away.m_82556_() > 1e-4) {
                            // The flee point is 8 blocks straight away from the nearest player;
                            // the mob's target is cleared so it stops pursuing.
                            away = away.m_82541_().m_82490_(8.0);
                            Vec3 dest = mob.m_20182_().m_82549_(away);
                            mob.m_6710_(null);
                            mob.m_21573_().m_26519_(dest.f_82479_, dest.f_82480_, dest.f_82481_, 1.2D);
                        }
                    }
                }

                // Passive Regen (>60s no damage, up to 50% HP)
                long time = mob.m_9236_().m_46467_();
                // Check last hurt time from tag
                long lastHurt = 0L;
                // Last-hurt time comes from the tag written in onHurtTail; with no tag it stays 0,
                // so any mob in a level past tick 1200 counts as long unhurt.
                for (String t : mob.m_19880_()) {
                    if (t.startsWith("TemplateMod_LastHurtTime:")) {
                        try { lastHurt = Long.parseLong(t.substring("TemplateMod_LastHurtTime:".length())); } catch (NumberFormatException nfe) {}
                        break;
                    }
                }

                // Regeneration needs more than 1200 ticks without damage and health below half.
                if (time - lastHurt > 1200 && mob.m_21223_() < mob.m_21233_() * 0.5F) {
                    // Check lastRegen tag
                    long lastRegen = -1L;
                    for (String t : mob.m_19880_()) {
                        if (t.startsWith("TemplateMod_LastRegenTime:")) {
                             try { lastRegen = Long.parseLong(t.substring("TemplateMod_LastRegenTime:".length())); } catch(NumberFormatException nfe) {}
                             break;
                        }
                    }
                    // Heals at most once per 60 ticks; without the tag the first heal happens at
                    // once.
                    if (lastRegen >= 0 && time - lastRegen < 60) return; // Wait
                    
                    // Each step heals 1% of max health but at least 1, capped at half max health:
                    // a 200-health mob at 40 gains 2 per step and needs 30 steps to reach 100.
                    float heal = Math.max(1.0F, mob.m_21233_() * 0.01F);
                    float targetCap = mob.m_21233_() * 0.5F;
                    float newHp = Math.min(targetCap, mob.m_21223_() + heal);
                    if (newHp > mob.m_21223_()) {
                        mob.m_21153_(newHp);
                        // Update tag
                        mob.m_19880_().removeIf(s -> s.startsWith("TemplateMod_LastRegenTime:"));
                        mob.m_20049_("TemplateMod_LastRegenTime:" + time);
                    }
                }
            }
        }
    }

    /**
     * Works with onHurtTail's alternation: when the flag is true the next Boss 1001 hit is
     * reported as not blocked.
     */
    @Inject(method = "isDamageSourceBlocked", at = @At("HEAD"), cancellable = true)
    private void onIsDamageSourceBlocked(DamageSource source, CallbackInfoReturnable<Boolean> cir) {
        // Boss 1001's empowered hit cannot be blocked
        if (source.m_7639_() instanceof LivingEntity attacker && attacker.m_19880_().contains("TemplateMod_Boss1001")
                && ((EntityExtension) attacker).getPersistentData().m_128471_("Boss1001NextStrong")) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "heal", at = @At("HEAD"), cancellable = true)
    private void onHeal(float amount, CallbackInfo ci) {
        LivingEntity entity = (LivingEntity) (Object) this;
        // Any heal on an entity under the anti-heal effect is cancelled, including heals issued by
        // this mixin.
        if (entity.m_21023_((MobEffect) ModEffects.ANTI_HEAL.get())) {
            ci.cancel();
            return;
        }

        // 天灾6号：只允许自我回复
        if (entity instanceof Player player && player instanceof ServerPlayer sp && hasYuban6InDisasterSlot(sp)) {
            boolean allow = false;
            if (player instanceof PlayerExtension ext) {
                allow = ext.getPersistentData().m_128471_("Yuban6SelfHeal");
            }
            if (!allow) {
                ci.cancel();
            }
        }
    }

    /**
     * Set in onHurtHead and cleared in onHurtTailFireRestore, so restoring happens once per
     * removal.
     */
    @Unique
    private boolean template$removedFRFlag = false;

    /**
     * The Boss 1000 teleport happens before damage is applied, and the attack still lands
     * normally.
     */
    @Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
    private void onHurtHead(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        LivingEntity entity = (LivingEntity) (Object) this;

        // Boss 1000: 20% chance to teleport behind the attacker
        if (!entity.m_9236_().f_46443_ && entity.m_19880_().contains("TemplateMod_Boss1000")
                && source.m_7639_() instanceof LivingEntity attacker && entity.m_217043_().m_188501_() < 0.2F) {
            // The attacker faces along (-sin yaw, cos yaw), so these offsets place the boss 1.5
            // blocks the other way: at yaw 0 the attacker faces +Z and the boss lands at the
            // attacker's z minus 1.5.
            double yaw = Math.toRadians(attacker.m_146908_());
            double tx = attacker.m_20185_() - Math.sin(yaw) * -1.5;
            double tz = attacker.m_20189_() + Math.cos(yaw) * -1.5;
            entity.m_6021_(tx, attacker.m_20186_(), tz);
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0F, 1.0F);
        }

        // Intense fire ignores fire resistance for this hit; it is restored afterwards
        if (!entity.m_9236_().f_46443_ && source.m_269533_(DamageTypeTags.f_268745_)
                && entity.m_21023_((MobEffect) ModEffects.INTENSE_FIRE.get()) && entity.m_21023_(MobEffects.f_19607_)) {
            // The live instance is kept so its amplifier and flags can be copied back afterwards.
            template$removedFR = entity.m_21124_(MobEffects.f_19607_);
            template$removedFRFlag = true;
            entity.m_21195_(MobEffects.f_19607_);
        }
    }

    @Inject(method = "hurt", at = @At("RETURN"))
    private void onHurtTailFireRestore(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        LivingEntity entity = (LivingEntity) (Object) this;
        // The flag, not the stored instance, gates restoration. This runs at every return of
        // hurt, so a call that returns early restores too.
        if (!entity.m_9236_().f_46443_ && template$removedFRFlag) {
            template$removedFRFlag = false;
            // If something re-added fire resistance during the hit, that instance is kept and the
            // stored one is dropped.
            if (template$removedFR != null && !entity.m_21023_(MobEffects.f_19607_)) {
                // Restored duration is one tick shorter, never negative: 600 remaining returns as
                // 599.
                int dur = Math.max(0, template$removedFR.m_19557_() - 1);
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19607_, dur, template$removedFR.m_19564_(),
                        template$removedFR.m_19571_(), template$removedFR.m_19572_(), template$removedFR.m_19575_()));
            }
            template$removedFR = null;
        }
    }

    @Inject(method = "startUsingItem", at = @At("HEAD"), cancellable = true)
    private void onStartUsingItem(InteractionHand hand, CallbackInfo ci) {
        LivingEntity entity = (LivingEntity) (Object) this;
        // Runs for any player, on both sides unless a branch checks otherwise.
        if (entity instanceof Player player) {
            ItemStack main = player.m_21205_();
            ItemStack off = player.m_21206_();
            boolean mainIsStone = CommonClass.isModStone(main);
            boolean offIsStone = CommonClass.isModStone(off);

            // A stone paired with upgradable gear is not used
            if (mainIsStone) {
                if (CommonClass.isUpgradableWeapon(off) || CommonClass.isUpgradableArmor(off)
                        || CommonClass.isUpgradableTool(off)) {
                    ci.cancel();
                }
            } else if (offIsStone && (CommonClass.isUpgradableWeapon(main) || CommonClass.isUpgradableArmor(main)
                    || CommonClass.isUpgradableTool(main))) {
                ci.cancel();
            }

            // Using a stone from the hand in use is always blocked, whatever the other hand holds.
            if (CommonClass.isModStone(player.m_21120_(hand))) {
                ci.cancel();
            }

            // 天灾6号：无法进食
            if (player instanceof ServerPlayer sp && hasYuban6InDisasterSlot(sp)) {
                ItemStack using = player.m_21120_(hand);
                if (!using.m_41619_() && using.m_41614_()) {
                    ci.cancel();
                }
            }
        }
    }

    /**
     * Rewrites the damage argument at the start of hurt; order matters: the victim's talents, then
     * the attacker's, then the inferno bonus on the result.
     */
    @ModifyVariable(method = "hurt", at = @At("HEAD"), argsOnly = true)
    private float modifyDamageAmount(float amount, DamageSource source) {
        LivingEntity entity = (LivingEntity) (Object) this;

        float newAmount = amount;

        if (entity instanceof ServerPlayer player) {
            // Applies only when the victim is a server player.
            newAmount = TalentEventHandler.modifyIncomingDamage(player, source, newAmount);
        }

        if (source.m_7639_() instanceof ServerPlayer attacker) {
            // Applies only when the causing entity is a server player; both steps can apply in
            // player-versus-player hits.
            newAmount = TalentEventHandler.modifyPlayerDamage(attacker, entity, newAmount, source);
        }

        // Inferno: a burning target takes 15% more damage, 5% more each level
        MobEffectInstance inferno = entity.m_21124_((MobEffect) ModEffects.INFERNO.get());
        // The bonus needs the inferno effect and the target to be burning; amplifier 2 multiplies
        // by 1.15 + 0.10 = 1.25, so 20 damage becomes 25.
        if (inferno != null && entity.m_6060_()) {
            newAmount *= 1.15F + 0.05F * inferno.m_19564_();
        }

        return newAmount;
    }

    /**
     * Scales the final result by 1.3 for ULTIMATE_TITAN players, so a scale of 1.0 becomes 1.3.
     */
    @Inject(method = "getScale", at = @At("RETURN"), cancellable = true)
    private void onGetScale(CallbackInfoReturnable<Float> cir) {
        LivingEntity entity = (LivingEntity) (Object) this;
        if (entity instanceof ServerPlayer player) {
            if (TalentData.hasTalent(player, TalentType.ULTIMATE_TITAN)) {
                cir.setReturnValue(cir.getReturnValue() * 1.3F);
            }
        }
    }

    /**
     * Each check that cancels returns false and ends the injection, so checks lower down
     * (lifesteal, thorns) only run if nothing above cancelled.
     */
    @Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
    private void onHurt(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        LivingEntity entity = (LivingEntity) (Object) this;

        // Yuban 11: 净罪道器 - 仅承受魔法、火焰、爆炸与虚空类伤害，其余伤害免疫
        if (entity instanceof ServerPlayer playerY11) {
            boolean hasY11 = false;
            if (playerY11 instanceof PlayerExtension ext) {
                CompoundTag data = ext.getPersistentData();
                if (data.m_128425_("RunePanel", 10)) {
                    CompoundTag rune = data.m_128469_("RunePanel");
                    ListTag list = rune.m_128437_("Items", 10);
                    // Slot 4 of the RunePanel item list is read; a shorter list or an empty or
                    // different item leaves hasY11 false.
                    int slot = 4;
                    if (slot < list.size()) {
                        ItemStack sy = ItemStack.m_41712_(list.m_128728_(slot));
                        if (!sy.m_41619_() && sy.m_150930_(ModItems.YUBAN11.get())) hasY11 = true;
                    }
                }
            }
            if (hasY11) {
                boolean isMagic = source.m_276093_(DamageTypes.f_268515_) ||
                                  source.m_276093_(DamageTypes.f_268530_);
                boolean isFire = source.m_269533_(DamageTypeTags.f_268745_);
                boolean isExplosion = source.m_269533_(DamageTypeTags.f_268415_);
                boolean isVoidLike = source.m_269533_(DamageTypeTags.f_268738_) && !isFire && !isExplosion;
                // With that item, every damage type outside the four groups is refused.
                if (!isMagic && !isFire && !isExplosion && !isVoidLike) {
                    cir.setReturnValue(false);
                    return;
                }
            }
        }

        // 天灾6号：免疫饥饿、溺水、窒息以及药水造成的魔法伤害
        if (entity instanceof ServerPlayer player && hasYuban6InDisasterSlot(player)) {
            boolean isStarve = source.m_276093_(DamageTypes.f_268441_);
            boolean isDrown = source.m_276093_(DamageTypes.f_268722_);
            boolean isWall = source.m_276093_(DamageTypes.f_268612_);
            boolean isPotionLike = source.m_276093_(DamageTypes.f_268515_) || source.m_276093_(DamageTypes.f_268530_);
            // Magic damage counts as potion damage only when its direct source is a thrown potion
            // or an effect cloud; other magic still hurts.
            boolean isElementPotion = isPotionLike && (source.m_7640_() instanceof ThrownPotion || source.m_7640_() instanceof AreaEffectCloud);
            if (isStarve || isDrown || isWall || isElementPotion) {
                cir.setReturnValue(false);
                return;
            }
        }

        // Handle Summoned Minions attacking their Owner
        if (entity instanceof ServerPlayer player) {
            if (source.m_7639_() instanceof Mob mob) {
                if (mob instanceof EntityExtension ext) {
                    // A mob whose OwnerUUID matches the player's UUID string cannot hurt that
                    // player.
                    String ownerUUID = ext.getPersistentData().m_128461_("OwnerUUID");
                    if (ownerUUID.equals(player.m_20148_().toString())) {
                        cir.setReturnValue(false); // Cancel damage from own summon
                        return;
                    }
                }
            }
        }

        // In the dungeon, mobs cannot damage each other
        if (!entity.m_9236_().f_46443_ && entity.m_9236_().m_46472_().equals(CommonClass.DUNGEON_LEVEL_KEY)) {
            // In the dungeon, mob-versus-mob damage is cancelled whichever mob is hit.
            if (entity instanceof Mob && source.m_7639_() instanceof Mob) {
                cir.setReturnValue(false); // Immune
                return;
            }
        }

        // RNG Logic for Players (Dodge)
        if (entity instanceof ServerPlayer player) {
            // Berserker Immunity Check
            if (TalentEventHandler.checkBerserkerImmunity(player, source, amount)) {
                cir.setReturnValue(false);
                return;
            }

            if (TalentEventHandler.onPlayerHurt(player, source, amount)) {
                cir.setReturnValue(false);
                return;
            }

            // Paladin Shield Check
            if (TalentData.hasTalent(player, TalentType.PALADIN_SHIELD)) {
                // The talent value is used directly as a probability: 0.15 blocks about 15% of
                // hits.
                float shieldChance = TalentData.getTalentValue(player, TalentType.PALADIN_SHIELD);
                if (player.m_217043_().m_188501_() < shieldChance) {
                    // Effect
                    if (player.m_9236_() instanceof ServerLevel sl) {
                        sl.m_8767_(ParticleTypes.f_123747_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 1, 0.0, 0.0, 0.0, 0.0);
                    }
                    cir.setReturnValue(false); // Block Damage
                    return;
                }
            }

            // Dodge
            float chance = TalentData.getTalentValue(player, TalentType.DODGE);
            if (chance > 0 && player.m_217043_().m_188501_() < chance) {
                // Effect
                if (player.m_9236_() instanceof ServerLevel sl) {
                    sl.m_8767_(ParticleTypes.f_123759_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 5, 0.2, 0.2, 0.2, 0.1);
                }
                cir.setReturnValue(false); // Dodge
                return;
            }
        }

        // Lifesteal runs here at the start of hurt, before the game decides whether the damage
        // lands.
        if (source.m_7639_() instanceof ServerPlayer attacker) {
            float lifesteal = TalentData.getTalentValue(attacker, TalentType.LIFESTEAL);
            if (lifesteal > 0 && amount > 0) {
                // 吸血天赋：同一游戏刻内最多触发3次吸血
                long currentTime = attacker.m_9236_().m_46467_();
                // The cast works because the attacker is itself a LivingEntity carrying these
                // mixin fields.
                MixinLivingEntity attackerMixin = (MixinLivingEntity) (Object) attacker;
                
                // 如果是新的时间刻度，重置计数
                if (attackerMixin.templateMod$lastAttackTime != currentTime) {
                    attackerMixin.templateMod$lastAttackTime = currentTime;
                    attackerMixin.templateMod$lifestealCount = 0;
                }
                
                // 检查是否还有剩余触发次数
                if (attackerMixin.templateMod$lifestealCount < 3) {
                    // Heals a fraction of the incoming amount: 10 damage with lifesteal 0.2 heals
                    // 2; later hits in the same tick beyond the third heal nothing.
                    float healAmount = amount * lifesteal;
                    attacker.m_5634_(healAmount);
                    attackerMixin.templateMod$lifestealCount++;
                }
            }
        }

        // Thorns
        if (entity instanceof ServerPlayer player) {
            if (source.m_7639_() instanceof LivingEntity attackerEntity) {
                float thorns = TalentData.getTalentValue(player, TalentType.THORNS);
                // Runs even when the hit came from the attacker's own thorns damage type only if
                // that check fails, so reflected damage never bounces back.
                if (thorns > 0 && !source.m_276093_(DamageTypes.f_268524_)) {
                    // Reflects twice the talent value times the incoming amount: 8 damage with a
                    // value of 0.25 sends back 4. Thorns damage itself is not reflected.
                    attackerEntity.m_6469_(player.m_269291_().m_269374_(player), amount * thorns * 2.0F);
                }
            }
        }
    }

    /**
     * Both callers use this to gate the disaster item's rules; only a RunePanel compound with a
     * list of at least 10 entries whose entry 9 is that item returns true.
     */
    private static boolean hasYuban6InDisasterSlot(ServerPlayer player) {
        if (player instanceof PlayerExtension ext) {
            CompoundTag data = ext.getPersistentData();
            // Type 10 is the compound tag type, so a RunePanel of another type counts as absent.
            if (data.m_128425_("RunePanel", 10)) {
                CompoundTag rune = data.m_128469_("RunePanel");
                ListTag list = rune.m_128437_("Items", 10);
                int slot = 9; // 天灾槽
                if (slot < list.size()) {
                    ItemStack st = ItemStack.m_41712_(list.m_128728_(slot));
                    if (!st.m_41619_() && st.m_150930_(ModItems.YUBAN6.get())) return true;
                }
            }
        }
        return false;
    }

    /**
     * TAIL injects only before the final return of hurt, so a hurt call that ends early skips this
     * check.
     */
    @Inject(method = "hurt", at = @At("TAIL"))
    private void onHurtShieldBlockCheck(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        LivingEntity entity = (LivingEntity) (Object) this;
        if (entity.m_9236_().f_46443_) return;
        
        // Check if blocked
        if (entity.m_21275_(source)) {
            if (source.m_7640_() instanceof AbstractArrow arrow) {
                if (arrow.m_19749_() instanceof AbstractSkeleton skeleton) {
                    if (skeleton.m_19880_().contains("TemplateMod_Boss1001")) {
                        EntityExtension ext = (EntityExtension) skeleton;
                        CompoundTag data = ext.getPersistentData();

                        int boost = data.m_128451_("TemplateMod_Boss1001_ShotSpeedBoost");
                        if (boost < 10) {
                            data.m_128405_("TemplateMod_Boss1001_ShotSpeedBoost", boost + 1);
                        }
                        // The block time is recorded every time, even at the cap, which delays the
                        // 300-tick decay in template$onTickHead.
                        data.m_128356_("TemplateMod_Boss1001_LastShieldBlock", skeleton.m_9236_().m_46467_());

                        if (skeleton.m_9236_() instanceof ServerLevel sl) {
                            sl.m_8767_(ParticleTypes.f_123792_, skeleton.m_20185_(), skeleton.m_20186_() + 2.0D, skeleton.m_20189_(), 5, 0.2D, 0.2D, 0.2D, 0.05D);
                        }
                    }
                }
            }
        }
    }

    @Inject(method = "hurt", at = @At("TAIL"))
    private void onHurtTail(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // Everything here needs hurt to have returned true, so cancelled or absorbed hits are
        // skipped.
        if (cir.getReturnValue()) {
            LivingEntity entity = (LivingEntity) (Object) this;

            if (source.m_7639_() instanceof LivingEntity attacker) {
                if (attacker.m_19880_().contains("TemplateMod_Boss1001") && entity instanceof Player target) {
                    EntityExtension ext = (EntityExtension) attacker;
                    CompoundTag data = ext.getPersistentData();

                    // Boss 1001's hits on players alternate: a normal hit arms the flag, and the
                    // next hit consumes it with heavy knockback, and isDamageSourceBlocked lets it
                    // through shields.
                    if (data.m_128471_("Boss1001NextStrong")) {
                        data.m_128379_("Boss1001NextStrong", false);

                        // Massive Knockback
                        Vec3 dir = target.m_20182_().m_82546_(attacker.m_20182_()).m_82541_();
                        // Knockback is 1.2 away from the boss plus 0.4 up.
                        target.m_20256_(dir.m_82490_(1.2).m_82520_(0, 0.4, 0));
                        target.f_19864_ = true;

                        if (attacker.m_9236_() instanceof ServerLevel sl) {
                            sl.m_8767_(ParticleTypes.f_123797_, target.m_20185_(), target.m_20186_() + 1.0D, target.m_20189_(), 20, 0.5D, 0.5D, 0.5D, 0.2D);
                        }
                    } else {
                        data.m_128379_("Boss1001NextStrong", true);
                    }
                }
            }

            // Monster Damage Tracking
            if (entity instanceof Mob mob) {
                // Check if dungeon
                if (!mob.m_9236_().f_46443_ && mob.m_9236_().m_46472_().equals(CommonClass.DUNGEON_LEVEL_KEY)) {
                    long time = mob.m_9236_().m_46467_();
                    // Remove old tag and add new one
                    mob.m_19880_().removeIf(s -> s.startsWith("TemplateMod_LastHurtTime:"));
                    mob.m_20049_("TemplateMod_LastHurtTime:" + time);
                }
            }

            if (source.m_7639_() instanceof ServerPlayer attacker) {
                // Talent follow-ups run only for hits that landed: first the attacker side, then
                // the victim side.
                TalentEventHandler.onPlayerAttack(attacker, entity, source, amount);
            }

            if (entity instanceof ServerPlayer player) {
                TalentEventHandler.onPlayerHurtPost(player, source, amount);
            }
        }
    }

    @Inject(method = "die", at = @At("HEAD"))
    private void onDie(DamageSource source, CallbackInfo ci) {
        LivingEntity entity = (LivingEntity) (Object) this;
        // Kill credit goes to the talent handler only when a server player caused the death and
        // the victim has no OwnerUUID key, so summons grant nothing.
        if (source.m_7639_() instanceof ServerPlayer attacker) {
            boolean isSummoned = false;
            if (entity instanceof EntityExtension ext) {
                if (ext.getPersistentData().m_128441_("OwnerUUID")) isSummoned = true;
            }

            if (!isSummoned) {
                TalentEventHandler.onPlayerKill(attacker, entity);
            }
        }
    }

    @Inject(method = "die", at = @At("HEAD"), cancellable = true)
    private void onDieYuban11Revive(DamageSource source, CallbackInfo ci) {
        LivingEntity entity = (LivingEntity) (Object) this;
        if (entity instanceof ServerPlayer player) {
            if (player instanceof PlayerExtension ext) {
                CompoundTag data = ext.getPersistentData();
                // A pending dissipation flag turns death into revival: the flag is consumed, the
                // revival flags are set and death is cancelled.
                if (data.m_128471_("Yuban11DissipateTriggered")) {
                    // Reset flags
                    data.m_128379_("Yuban11DissipateTriggered", false);
                    data.m_128379_("Yuban11AwaitMove", true);
                    data.m_128356_("Yuban11LastKill", 0L);

                    // Revive with 1 HP
                    player.m_21153_(1.0F);
                    // FX & Sound
                    if (player.m_9236_() instanceof ServerLevel sl) {
                        sl.m_8767_(ParticleTypes.f_123746_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 8, 0.2, 0.2, 0.2, 0.01);
                        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12404_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
                    ci.cancel();
                }
            }
        }
    }

    /**
     * Replaces the loot roll in dropFromLootTable so drops can be removed, scaled or added.
     */
    @Redirect(method = "dropFromLootTable", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/storage/loot/LootTable;getRandomItems(Lnet/minecraft/world/level/storage/loot/LootParams;JLjava/util/function/Consumer;)V"))
    private void onGetRandomItems(LootTable instance, LootParams params, long seed, Consumer<ItemStack> consumer) {
        LivingEntity entity = (LivingEntity) (Object) this;

        // Check VoidDrops Affix
        if (entity.m_9236_().m_46472_().equals(CommonClass.DUNGEON_LEVEL_KEY)) {
            // Get Player
            Player player = params.m_287267_(LootContextParams.f_81456_);
            if (player == null) {
                // Fall back to the killer entity
                Entity killer = params.m_287267_(LootContextParams.f_81458_);
                if (killer instanceof Player p) player = p;
            }

            if (player instanceof PlayerExtension ext) {
                CompoundTag data = ext.getPersistentData();
                if (data.m_128441_("ActiveDungeonAffixes")) {
                     // Type 8 is the string tag type; each entry is compared to "VOID_DROPS".
                     ListTag list = data.m_128437_("ActiveDungeonAffixes", 8);
                     boolean hasVoidDrops = false;
                     for(int i=0; i<list.size(); i++) {
                         if (list.m_128778_(i).equals("VOID_DROPS")) {
                             hasVoidDrops = true;
                             break;
                         }
                     }

                     if (hasVoidDrops) {
                         // 30% chance to voidify
                         if (entity.m_217043_().m_188501_() < 0.3F) {
                             return; // Drop nothing
                         }
                     }
                }
            }
        }

        // Summoned minions drop no loot
        if (entity instanceof EntityExtension ext) {
            // Any entity with an OwnerUUID key drops no loot.
            if (ext.getPersistentData().m_128441_("OwnerUUID")) return; // Cancel loot drop
        }

        // Non-mobs get the vanilla roll unchanged.
        if (!(entity instanceof Mob)) {
            instance.m_287276_(params, seed, consumer);
            return;
        }

        // Get Rarity
        MonsterRarity rarity = MonsterRarity.COMMON;

        // First check the mob data extension
        if (entity instanceof MobDataExtension dataExt) {
             String rStr = dataExt.template$getRarity();
             if (rStr != null && !rStr.isEmpty()) {
                 try { rarity = MonsterRarity.valueOf(rStr.toUpperCase()); } catch (IllegalArgumentException ignored) {}
             }
        }

        // Fallback to tag check
        if (rarity == MonsterRarity.COMMON) {
             for (String tag : entity.m_19880_()) {
                 if (tag.startsWith("TemplateMod_Rarity:")) {
                     try {
                         String rarityName = tag.substring("TemplateMod_Rarity:".length()).trim().toUpperCase();
                         rarity = MonsterRarity.valueOf(rarityName);
                     } catch (IllegalArgumentException e) {
                         // Keep default COMMON if invalid
                     }
                     break;
                 }
             }
        }

        // COMMON mobs, including those with bad rarity data, drop vanilla loot.
        if (rarity == MonsterRarity.COMMON) {
            instance.m_287276_(params, seed, consumer);
            return;
        }

        // Check Player Kill
        boolean isPlayerKill = false;
        // A present last-damage-player parameter marks a player kill; otherwise the next line
        // falls back to the shadowed fields.
        try {
             if (params.m_287267_(LootContextParams.f_81456_) != null) isPlayerKill = true;
        } catch (Exception e) {}
        if (!isPlayerKill && this.f_20889_ < 100 && this.f_20888_ != null) isPlayerKill = true;

        float multiplier = 1.0f;
        // UNCOMMON 1.5, RARE 2, EPIC 4, LEGENDARY 8, MYTHIC 16; the scaling rule itself is in
        // MonsterLevelHandler.applyMultiplier.
        switch (rarity) {
            case UNCOMMON: multiplier = 1.5f; break;
            case RARE: multiplier = 2.0f; break;
            case EPIC: multiplier = 4.0f; break;
            case LEGENDARY: multiplier = 8.0f; break;
            case MYTHIC: multiplier = 16.0f; break;
        }

        final float finalMultiplier = multiplier;
        Consumer<ItemStack> lootInterceptor = stack -> {
            // Items from the "puyu" namespace keep their original count
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
            // Items whose registry namespace is "puyu" pass through unscaled; all others are
            // rescaled, and a rescaled count of 0 drops the stack.
            boolean isModItem = id != null && id.m_135827_().equals("puyu");

            if (!isModItem) {
                int originalCount = stack.m_41613_();
                int newCount = MonsterLevelHandler.applyMultiplier(originalCount, finalMultiplier, entity.m_217043_());
                if (newCount > 0) {
                    stack.m_41764_(newCount);
                    consumer.accept(stack);
                }
            } else {
                consumer.accept(stack);
            }
        };

        // Execute Vanilla Loot with Interceptor
        instance.m_287276_(params, seed, lootInterceptor);

        // Dynamic Drops (Only if Player Kill)
        if (isPlayerKill) {
            addExtraDrops(entity, rarity, consumer);
        }
    }

    @Unique
    private void addExtraDrops(LivingEntity entity, MonsterRarity rarity, Consumer<ItemStack> consumer) {
        // Fixed counts per rarity plus one 10% roll for an upgrade stone: a MYTHIC kill gives 16
        // or 17 upgrade, 16 refining, 4 lucky and 4 lock stones, while an UNCOMMON kill gets only
        // that roll.
        RandomSource random = entity.m_217043_();

        // 1. Upgrade Stone
        int upgradeStoneCount = 0;
        if (random.m_188501_() < 0.1f) upgradeStoneCount++; // 10% base chance for 1
        switch (rarity) {
            case RARE: upgradeStoneCount += 1; break;
            case EPIC: upgradeStoneCount += 3; break;
            case LEGENDARY: upgradeStoneCount += 8; break;
            case MYTHIC: upgradeStoneCount += 16; break;
        }
        if (upgradeStoneCount > 0) {
            consumer.accept(new ItemStack(ModItems.WEAPON_UPGRADE_STONE.get(), upgradeStoneCount));
        }

        // 2. Refining Stone
        int refiningStoneCount = 0;
        switch (rarity) {
            case EPIC: refiningStoneCount += 1; break;
            case LEGENDARY: refiningStoneCount += 4; break;
            case MYTHIC: refiningStoneCount += 16; break;
        }
        if (refiningStoneCount > 0) {
            consumer.accept(new ItemStack(ModItems.REFINING_STONE.get(), refiningStoneCount));
        }

        // 3. Lucky Stone
        int luckyStoneCount = 0;
        switch (rarity) {
            case LEGENDARY: luckyStoneCount += 1; break;
            case MYTHIC: luckyStoneCount += 4; break;
        }
        if (luckyStoneCount > 0) {
            consumer.accept(new ItemStack(ModItems.LUCKY_STONE.get(), luckyStoneCount));
        }

        // 4. Lock Stone
        int lockStoneCount = 0;
        switch (rarity) {
            case LEGENDARY: lockStoneCount += 1; break;
            case MYTHIC: lockStoneCount += 4; break;
        }
        if (lockStoneCount > 0) {
            consumer.accept(new ItemStack(ModItems.LOCK_STONE.get(), lockStoneCount));
        }
    }

    /**
     * Runs for every removal reason.
     */
    @Inject(method = "remove", at = @At("HEAD"))
    private void template$onRemove(Entity.RemovalReason reason, CallbackInfo ci) {
        // Hides each bar from all its players before unregistering it.
        if (templateMod$boss1000Bar != null) {
            templateMod$boss1000Bar.m_7706_();
            templateMod$boss1000Bar.m_8321_(false);
            BossBarManager.removeBossBar(templateMod$boss1000Bar);
        }
        if (templateMod$boss1001Bar != null) {
            templateMod$boss1001Bar.m_7706_();
            templateMod$boss1001Bar.m_8321_(false);
            BossBarManager.removeBossBar(templateMod$boss1001Bar);
        }
        if (templateMod$boss1002Bar != null) {
            templateMod$boss1002Bar.m_7706_();
            templateMod$boss1002Bar.m_8321_(false);
            BossBarManager.removeBossBar(templateMod$boss1002Bar);
        }
    }
}
