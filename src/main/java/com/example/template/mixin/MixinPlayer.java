/*
 * Hooks the player to apply talents and keep mod data. In attack, the 1.5 crit multiplier gains
 * the CRIT_DAMAGE talent value. Server ticks run the pending dungeon teleport and REGEN healing,
 * and getDestroySpeed is passed through PlatformHooks. A per-player CompoundTag is saved and
 * loaded under TemplateModData: the save merges the entity-extension data with this tag, and the
 * load copies the stored tag back into both.
 */
package com.example.template.mixin;

import com.example.template.CommonClass;
import com.example.template.PlatformHooks;
import com.example.template.extension.EntityExtension;
import com.example.template.extension.PlayerExtension;
import com.example.template.talent.TalentData;
import com.example.template.talent.TalentType;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 玩家 Mixin
 * 用于实现天赋系统中的暴击伤害加成与生命恢复、挖掘速度修改以及持久化数据。
 */
@Mixin(Player.class)
public class MixinPlayer implements PlayerExtension {

    /**
     * 修改 Player.attack 中的暴击乘数常量 1.5f。
     */
    @ModifyConstant(method = "attack", constant = @Constant(floatValue = 1.5f))
    private float modifyCritMultiplier(float constant) {
        Player player = (Player)(Object)this;
        float critBonus = TalentData.getTalentValue(player, TalentType.CRIT_DAMAGE);
        // A bonus of 0.5 makes the multiplier 2.0; a zero or negative bonus leaves 1.5.
        return critBonus > 0 ? constant + critBonus : constant;
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void onTick(CallbackInfo ci) {
        Player player = (Player)(Object)this;
        if (!player.m_9236_().f_46443_ && player instanceof ServerPlayer sp) {
            CommonClass.tickPendingDungeonTeleport(sp);
        }
        // Healing by the REGEN value runs on server ticks where f_19797_ is a multiple of 40, and
        // only while health is below maximum.
        if (!player.m_9236_().f_46443_ && player.f_19797_ % 40 == 0) {
            float heal = TalentData.getTalentValue(player, TalentType.REGEN);
            if (heal > 0 && player.m_21223_() < player.m_21233_()) {
                player.m_5634_(heal);
            }
        }
    }

    @Inject(method = "getDestroySpeed", at = @At("RETURN"), cancellable = true)
    private void modifyBreakSpeed(BlockState state, CallbackInfoReturnable<Float> cir) {
        Player player = (Player)(Object)this;
        float originalSpeed = cir.getReturnValue();
        float newSpeed = PlatformHooks.getBreakSpeed(player, state, originalSpeed);
        // The returned speed is replaced only when the hook moves it by more than 0.0001;
        // otherwise the original value stands.
        if (Math.abs(newSpeed - originalSpeed) > 0.0001f) {
            cir.setReturnValue(newSpeed);
        }
    }

    @Unique
    private CompoundTag persistentData = new CompoundTag();

    @Override
    public CompoundTag getPersistentData() {
        return persistentData;
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void onAddAdditionalSaveData(CompoundTag compound, CallbackInfo ci) {
        Entity self = (Entity) (Object) this;
        CompoundTag merged = new CompoundTag();
        if (self instanceof EntityExtension eext) {
            CompoundTag e = eext.getPersistentData();
            if (e != null && !e.m_128456_()) merged.m_128391_(e);
        }
        // This tag is merged after the entity-extension data, so on a shared key the player's own
        // value is what gets saved. Nothing is written when both are empty.
        if (!persistentData.m_128456_()) merged.m_128391_(persistentData);
        if (!merged.m_128456_()) {
            compound.m_128365_("TemplateModData", merged);
        }
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void onReadAdditionalSaveData(CompoundTag compound, CallbackInfo ci) {
        if (compound.m_128425_("TemplateModData", 10)) {
            try {
                // Stored values merge into the existing tag rather than replace it, and are then
                // copied into the entity-extension data. An exception stops the remaining steps
                // and is ignored.
                CompoundTag data = compound.m_128469_("TemplateModData");
                persistentData.m_128391_(data);
                Entity self = (Entity) (Object) this;
                if (self instanceof EntityExtension eext) {
                    eext.getPersistentData().m_128391_(persistentData);
                }
            } catch (Exception e) {
            }
        }
    }
}
