// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance implements Comparable<MobEffectInstance> {
    public static final int INFINITE_DURATION = -1;
    private final MobEffect effect;
    private int duration, amplifier;
    private boolean ambient, visible, showIcon;

    public MobEffectInstance(MobEffect e) { this(e, 0, 0); }
    public MobEffectInstance(MobEffect e, int duration) { this(e, duration, 0); }
    public MobEffectInstance(MobEffect e, int duration, int amp) { this(e, duration, amp, false, true); }
    public MobEffectInstance(MobEffect e, int duration, int amp, boolean ambient, boolean visible) { this(e, duration, amp, ambient, visible, visible); }
    public MobEffectInstance(MobEffect e, int duration, int amp, boolean ambient, boolean visible, boolean showIcon) {
        effect = e; this.duration = duration; amplifier = amp; this.ambient = ambient; this.visible = visible; this.showIcon = showIcon;
    }
    public MobEffectInstance(MobEffectInstance o) { this(o.effect, o.duration, o.amplifier, o.ambient, o.visible, o.showIcon); }

    public MobEffect m_19544_() { return effect; }
    public int m_19557_() { return duration; }
    public int m_19564_() { return amplifier; }
    public boolean m_19571_() { return ambient; }
    public boolean m_19572_() { return visible; }
    public boolean m_19575_() { return showIcon; }
    public boolean m_267633_() { return duration == INFINITE_DURATION; }
    private boolean shorter(MobEffectInstance o) { return !m_267633_() && (duration < o.duration || o.m_267633_()); }
    /**
     * A weaker but longer effect is dropped here, whereas the game keeps it hidden and restores it
     * when this one ends.
     */
    public boolean m_19558_(MobEffectInstance o) {
        boolean changed = false;
        if (o.amplifier > amplifier) { amplifier = o.amplifier; duration = o.duration; changed = true; }
        else if (shorter(o) && o.amplifier == amplifier) { duration = o.duration; changed = true; }
        if (!o.ambient && ambient || changed) { ambient = o.ambient; changed = true; }
        if (o.visible != visible) { visible = o.visible; changed = true; }
        if (o.showIcon != showIcon) { showIcon = o.showIcon; changed = true; }
        return changed;
    }
    /** One tick: applies the effect's tick when due and counts down; false once it has run out. */
    public boolean m_19552_(LivingEntity e, Runnable onExpire) {
        if (duration == 0) return false;
        if (effect.m_6584_(m_267633_() ? e.f_19797_ : duration, amplifier)) effect.m_6742_(e, amplifier);
        if (!m_267633_()) duration--;
        return duration != 0;
    }
    public String m_19576_() { return effect.m_19481_(); }
    public CompoundTag m_19555_(CompoundTag t) {
        t.m_128359_("forge:id", BuiltInRegistries.f_256974_.m_7981_(effect).toString());
        t.m_128344_("Amplifier", (byte) amplifier);
        t.m_128405_("Duration", duration);
        t.m_128379_("Ambient", ambient); t.m_128379_("ShowParticles", visible); t.m_128379_("ShowIcon", showIcon);
        return t;
    }
    public static MobEffectInstance m_19560_(CompoundTag t) {
        MobEffect e = BuiltInRegistries.f_256974_.m_7745_(new ResourceLocation(t.m_128461_("forge:id")));
        if (e == null) return null;
        return new MobEffectInstance(e, t.m_128451_("Duration"), t.m_128445_("Amplifier") & 0xFF, t.m_128471_("Ambient"),
                !t.m_128441_("ShowParticles") || t.m_128471_("ShowParticles"), !t.m_128441_("ShowIcon") || t.m_128471_("ShowIcon"));
    }
    /**
     * Orders by duration alone, so an infinite effect (-1) sorts first; the game also weighs
     * ambience and color.
     */
    public int compareTo(MobEffectInstance o) { return Integer.compare(duration, o.duration); }
    @Override public String toString() { return m_19576_() + (amplifier > 0 ? " x " + (amplifier + 1) : "") + ", Duration: " + (m_267633_() ? "infinite" : duration); }
}
