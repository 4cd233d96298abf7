package com.example.template;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class ModEffects {
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create("puyu", Registries.f_256929_);

    // MobEffect's constructor is protected, hence the anonymous subclasses.
    public static final RegistrySupplier<MobEffect> FREEZE = EFFECTS.register("freeze",
        () -> new MobEffect(MobEffectCategory.HARMFUL, 0x8CD9FF) {});

    public static final RegistrySupplier<MobEffect> INFERNO = EFFECTS.register("inferno",
        () -> new MobEffect(MobEffectCategory.HARMFUL, 0xFF4500) {});

    public static final RegistrySupplier<MobEffect> ANTI_HEAL = EFFECTS.register("anti_heal",
        () -> new MobEffect(MobEffectCategory.HARMFUL, 0x4B0000) {});

    public static final RegistrySupplier<MobEffect> INTENSE_FIRE = EFFECTS.register("intense_fire",
        () -> new MobEffect(MobEffectCategory.HARMFUL, 0xFF8C00) {});

    public static void register() {
        EFFECTS.register();
    }
}
