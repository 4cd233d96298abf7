// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<AttributeModifier> permanent = new HashSet<>();
    private double baseValue;

    public AttributeInstance(Attribute a) { attribute = a; baseValue = a.m_22082_(); }
    public Attribute m_22099_() { return attribute; }
    public double m_22115_() { return baseValue; }
    public void m_22100_(double v) { baseValue = v; }
    public Set<AttributeModifier> m_22122_() { return Set.copyOf(modifiers.values()); }
    public Set<AttributeModifier> m_22116_(AttributeModifier.Operation op) {
        Set<AttributeModifier> s = new LinkedHashSet<>();
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == op) s.add(m);
        return s;
    }
    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }
    public void m_22118_(AttributeModifier m) {
        if (modifiers.putIfAbsent(m.m_22209_(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }
    public void m_22125_(AttributeModifier m) { m_22118_(m); permanent.add(m); }
    public void m_22130_(AttributeModifier m) { m_22120_(m.m_22209_()); }
    public void m_22120_(UUID id) { AttributeModifier m = modifiers.remove(id); if (m != null) permanent.remove(m); }
    /**
     * Recomputed on every call; the game caches the value and reports each change to its map
     * through a dirty callback, and this stub has neither the cache nor the callback.
     */
    public double m_22135_() {
        double base = baseValue;
        for (AttributeModifier m : m_22116_(AttributeModifier.Operation.ADDITION)) base += m.m_22218_();
        double v = base;
        for (AttributeModifier m : m_22116_(AttributeModifier.Operation.MULTIPLY_BASE)) v += base * m.m_22218_();
        for (AttributeModifier m : m_22116_(AttributeModifier.Operation.MULTIPLY_TOTAL)) v *= 1.0 + m.m_22218_();
        return attribute.m_6740_(v);
    }
    public CompoundTag m_22136_() {
        CompoundTag t = new CompoundTag();
        t.m_128359_("Name", BuiltInRegistries.f_256951_.m_7981_(attribute).toString());
        t.m_128347_("Base", baseValue);
        if (!permanent.isEmpty()) { ListTag l = new ListTag(); for (AttributeModifier m : permanent) l.add(m.m_22219_()); t.m_128365_("Modifiers", l); }
        return t;
    }
    public void m_22145_(CompoundTag t) {
        baseValue = t.m_128459_("Base");
        ListTag l = t.m_128437_("Modifiers", 10);
        for (int i = 0; i < l.size(); i++) {
            AttributeModifier m = AttributeModifier.m_22212_(l.m_128728_(i));
            if (m != null) { m_22120_(m.m_22209_()); m_22125_(m); }
        }
    }
}
