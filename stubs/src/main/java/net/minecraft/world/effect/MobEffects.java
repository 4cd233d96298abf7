// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.effect;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MobEffects {
    public static final MobEffect f_19597_ = r("slowness", new MobEffect(MobEffectCategory.HARMFUL, 5926017)
            .m_19472_(Attributes.f_22279_, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15, AttributeModifier.Operation.MULTIPLY_TOTAL));
    /**
     * Haste carries no attack-speed modifier here, unlike the game's.
     */
    public static final MobEffect f_19598_ = r("haste", new MobEffect(MobEffectCategory.BENEFICIAL, 14270531));
    public static final MobEffect f_19603_ = r("jump_boost", new MobEffect(MobEffectCategory.BENEFICIAL, 2293580));
    public static final MobEffect f_19605_ = r("regeneration", new MobEffect(MobEffectCategory.BENEFICIAL, 13458603));
    public static final MobEffect f_19606_ = r("resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 10044730));
    public static final MobEffect f_19607_ = r("fire_resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 14981690));
    public static final MobEffect f_19609_ = r("invisibility", new MobEffect(MobEffectCategory.BENEFICIAL, 8356754));
    public static final MobEffect f_19610_ = r("blindness", new MobEffect(MobEffectCategory.HARMFUL, 2039587));
    public static final MobEffect f_19611_ = r("night_vision", new MobEffect(MobEffectCategory.BENEFICIAL, 2039713));
    public static final MobEffect f_19614_ = r("poison", new MobEffect(MobEffectCategory.HARMFUL, 5149489));
    public static final MobEffect f_19615_ = r("wither", new MobEffect(MobEffectCategory.HARMFUL, 3484199));
    public static final MobEffect f_19616_ = r("health_boost", new MobEffect(MobEffectCategory.BENEFICIAL, 16284963)
            .m_19472_(Attributes.f_22276_, "5D6F0BA2-1186-46AC-B896-C61C5CEE99CC", 4.0, AttributeModifier.Operation.ADDITION));
    public static final MobEffect f_19617_ = r("absorption", new MobEffect(MobEffectCategory.BENEFICIAL, 2445989));
    /**
     * Darkness has no factor data here, so it does not fade in and out as the game's does.
     */
    public static final MobEffect f_216964_ = r("darkness", new MobEffect(MobEffectCategory.HARMFUL, 2696993));

    private static MobEffect r(String id, MobEffect e) { return Registry.m_122961_(BuiltInRegistries.f_256974_, id, e); }
}
