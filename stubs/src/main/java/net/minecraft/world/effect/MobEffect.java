// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.effect;

import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.*;

public class MobEffect {
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();
    private final MobEffectCategory category;
    private final int color;
    private String descriptionId;

    protected MobEffect(MobEffectCategory category, int color) { this.category = category; this.color = color; }

    public void m_6742_(LivingEntity e, int amp) {
        if (this == MobEffects.f_19605_) { if (e.m_21223_() < e.m_21233_()) e.m_5634_(1.0F); }
        else if (this == MobEffects.f_19614_) { if (e.m_21223_() > 1.0F) e.m_6469_(e.m_269291_().m_269264_(), 1.0F); }
        else if (this == MobEffects.f_19615_) e.m_6469_(e.m_269291_().m_269251_(), 1.0F);
    }
    public boolean m_6584_(int duration, int amp) {
        int k = this == MobEffects.f_19605_ ? 50 : this == MobEffects.f_19614_ ? 25 : this == MobEffects.f_19615_ ? 40 : 0;
        if (k == 0) return false;
        k >>= amp;
        return k <= 0 || duration % k == 0;
    }
    public MobEffect m_19472_(Attribute a, String uuid, double amount, AttributeModifier.Operation op) {
        attributeModifiers.put(a, new AttributeModifier(UUID.fromString(uuid), "effect", amount, op));
        return this;
    }
    /**
     * No null check on the attribute, unlike the game, which skips any the map lacks; health boost
     * also leaves health above the new maximum.
     */
    public void m_6386_(LivingEntity e, AttributeMap map, int amp) {
        attributeModifiers.forEach((a, m) -> map.m_22146_(a).m_22130_(m));
        if (this == MobEffects.f_19617_) e.m_7911_(e.m_6103_() - 4 * (amp + 1));
    }
    public void m_6385_(LivingEntity e, AttributeMap map, int amp) {
        attributeModifiers.forEach((a, m) -> {
            AttributeInstance i = map.m_22146_(a);
            i.m_22130_(m);
            i.m_22125_(new AttributeModifier(m.m_22209_(), m_19481_() + " " + amp, m_7048_(amp, m), m.m_22217_()));
        });
        if (this == MobEffects.f_19617_) e.m_7911_(e.m_6103_() + 4 * (amp + 1));
    }
    public double m_7048_(int amp, AttributeModifier m) { return m.m_22218_() * (amp + 1); }
    protected String m_19480_() {
        if (descriptionId == null) { ResourceLocation k = BuiltInRegistries.f_256974_.m_7981_(this); descriptionId = k == null ? "effect.unregistered" : "effect." + k.m_135827_() + "." + k.m_135815_(); }
        return descriptionId;
    }
    public String m_19481_() { return m_19480_(); }
}
