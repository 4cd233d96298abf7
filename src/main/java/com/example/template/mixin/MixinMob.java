/*
 * Extends every Mob with two synched values exposed through MobDataExtension: a level defaulting
 * to -1 and a rarity defaulting to the empty string. It also stops mobs in the dungeon level from
 * targeting other mobs. Mobs tagged TemplateMod_Boss1001 get a movement goal that now and then
 * walks them to a nearby spot with more open blocks around it.
 */
package com.example.template.mixin;

import com.example.template.CommonClass;
import com.example.template.extension.MobDataExtension;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.GoalSelector;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Mob.class)
public abstract class MixinMob implements MobDataExtension {

    @Shadow protected GoalSelector f_21345_;

    /**
     * Both accessors are registered once against Mob.class, and defineSynchedData below gives each
     * instance its start value.
     */
    @Unique private static final EntityDataAccessor<Integer> TM_LEVEL = SynchedEntityData.m_135353_(Mob.class, EntityDataSerializers.f_135028_);
    @Unique private static final EntityDataAccessor<String> TM_RARITY = SynchedEntityData.m_135353_(Mob.class, EntityDataSerializers.f_135030_);

    /**
     * The flag is per instance and is not saved, so a reloaded boss adds the goal again on its
     * first tagged tick.
     */
    @Unique private boolean templateMod$openSpaceGoalAdded;

    @Inject(method = "tick", at = @At("HEAD"))
    private void onTickAddOpenSpaceGoal(CallbackInfo ci) {
        Mob mob = (Mob)(Object)this;
        if (!templateMod$openSpaceGoalAdded && mob.m_19880_().contains("TemplateMod_Boss1001")) {
            // Tags are set after construction (or read from saved data), so the first tick that
            // finds the tag adds the goal, once, at priority 2.
            templateMod$openSpaceGoalAdded = true;
            this.f_21345_.m_25352_(2, new OpenSpaceGoal(mob));
        }
    }

    @Unique
    private static class OpenSpaceGoal extends Goal {
        private final Mob mob;
        private double x, y, z;

        public OpenSpaceGoal(Mob mob) {
            this.mob = mob;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // The start check passes about 1 time in 100, and when a target is set, a further
            // random check can still veto it.
            if (this.mob.m_217043_().m_188503_(100) != 0) return false;
            
            if (mob.m_5448_() != null && mob.m_217043_().m_188499_()) return false;

            BlockPos bestPos = null;
            int maxAirCount = -1;
            BlockPos center = mob.m_20183_();

            // 在附近随机取样，寻找周围空气方块最多的位置
            for (int i = 0; i < 10; i++) {
                // Offsets span -8 to 7 on x and z and -2 to 1 on y, over ten samples.
                int rx = mob.m_217043_().m_188503_(16) - 8;
                int ry = mob.m_217043_().m_188503_(4) - 2;
                int rz = mob.m_217043_().m_188503_(16) - 8;
                BlockPos pos = center.m_7918_(rx, ry, rz);
                
                // A sample needs its block and the one above to pass the m_60795_ check. Its score
                // counts passing blocks in the 27-block box from one step aside on x and z, and
                // from its own level up two.
                if (mob.m_9236_().m_8055_(pos).m_60795_() && mob.m_9236_().m_8055_(pos.m_7494_()).m_60795_()) {
                    int airCount = 0;
                    for (BlockPos neighbor : BlockPos.m_121940_(pos.m_7918_(-1, 0, -1), pos.m_7918_(1, 2, 1))) {
                        if (mob.m_9236_().m_8055_(neighbor).m_60795_()) {
                            airCount++;
                        }
                    }
                    if (airCount > maxAirCount) {
                        maxAirCount = airCount;
                        bestPos = pos;
                    }
                }
            }

            // At least 16 of the 27 blocks must pass, and ties keep the earlier sample. The target
            // is the block centre on x and z, so block (10, 64, -3) gives (10.5, 64, -2.5).
            if (bestPos != null && maxAirCount > 15) {
                this.x = bestPos.m_123341_() + 0.5;
                this.y = bestPos.m_123342_();
                this.z = bestPos.m_123343_() + 0.5;
                return true;
            }
            return false;
        }

        @Override
        public void m_8056_() {
            this.mob.m_21573_().m_26519_(this.x, this.y, this.z, 1.0);
        }

        @Override
        public boolean m_8045_() {
            // The goal keeps running until the m_26571_ check on the navigation is true.
            return !this.mob.m_21573_().m_26571_();
        }
    }

    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void onDefineSynchedData(CallbackInfo ci) {
        ((Mob)(Object)this).m_20088_().m_135372_(TM_LEVEL, -1);
        ((Mob)(Object)this).m_20088_().m_135372_(TM_RARITY, "");
    }

    @Inject(method = "setTarget", at = @At("HEAD"), cancellable = true)
    private void onSetTarget(LivingEntity target, CallbackInfo ci) {
        Mob mob = (Mob)(Object)this;
        if (!mob.m_9236_().f_46443_ && target != null) {
            // Inside the dungeon level a mob cannot take another mob as target; players and null
            // targets pass through unchanged.
            if (mob.m_9236_().m_46472_().equals(CommonClass.DUNGEON_LEVEL_KEY) && target instanceof Mob) {
                ci.cancel();
            }
        }
    }

    @Override
    public int template$getLevel() { return ((Mob)(Object)this).m_20088_().m_135370_(TM_LEVEL); }
    
    @Override
    public void template$setLevel(int lvl) { ((Mob)(Object)this).m_20088_().m_135381_(TM_LEVEL, lvl); }
    
    @Override
    public String template$getRarity() { return ((Mob)(Object)this).m_20088_().m_135370_(TM_RARITY); }
    
    @Override
    public void template$setRarity(String rarity) { ((Mob)(Object)this).m_20088_().m_135381_(TM_RARITY, rarity == null ? "" : rarity); }
}
