package com.example.template;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class ModEffects {
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create("puyu", Registries.f_256929_);

    // MobEffect's constructor is protected, hence the anonymous subclasses.
    // Freeze: 35% slower at level I and 5% more each level; 1 frost damage a second, 1 more each level.
    public static final RegistrySupplier<MobEffect> FREEZE = EFFECTS.register("freeze",
        () -> new MobEffect(MobEffectCategory.HARMFUL, 0x8CD9FF) {
            @Override
            public void m_6742_(LivingEntity entity, int amplifier) {
                hurtEachSecond(entity, entity.m_269291_().m_269264_(), amplifier);
            }

            @Override
            public boolean m_6584_(int duration, int amplifier) {
                return duration % 20 == 0;
            }

            @Override
            public double m_7048_(int amplifier, AttributeModifier modifier) {
                return modifier.m_22218_() * (amplifier + 7);
            }
        }.m_19472_(Attributes.f_22279_, "5E0C6F3A-2B7D-4C1E-9A55-3F8B1D2C7A10", -0.05, AttributeModifier.Operation.MULTIPLY_TOTAL));

    // Inferno: keeps the target burning and adds 1 fire damage a second, 1 more each level. The 15% more
    // damage a burning target takes (5% more each level) is applied in MixinLivingEntity's hurt amount.
    public static final RegistrySupplier<MobEffect> INFERNO = EFFECTS.register("inferno",
        () -> new MobEffect(MobEffectCategory.HARMFUL, 0xFF4500) {
            @Override
            public void m_6742_(LivingEntity entity, int amplifier) {
                entity.m_20254_(1);
                hurtEachSecond(entity, entity.m_269291_().m_269387_(), amplifier);
            }

            @Override
            public boolean m_6584_(int duration, int amplifier) {
                return duration % 20 == 0;
            }
        });

    public static final RegistrySupplier<MobEffect> ANTI_HEAL = EFFECTS.register("anti_heal",
        () -> new MobEffect(MobEffectCategory.HARMFUL, 0x4B0000) {});

    public static final RegistrySupplier<MobEffect> INTENSE_FIRE = EFFECTS.register("intense_fire",
        () -> new MobEffect(MobEffectCategory.HARMFUL, 0xFF8C00) {});

    // The hurt cooldown is cleared first so the damage over time adds to other hits instead of being swallowed.
    private static void hurtEachSecond(LivingEntity entity, DamageSource source, int amplifier) {
        entity.f_19802_ = 0;
        entity.m_6469_(source, amplifier + 1);
    }

    public static void register() {
        EFFECTS.register();
    }
}
