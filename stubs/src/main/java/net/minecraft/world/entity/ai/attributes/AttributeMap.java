// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.entity.ai.attributes;

import com.google.common.collect.Multimap;
import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;

/** Every attribute is present here (the game keeps only those of the entity's default supplier). */
public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();

    public AttributeInstance m_22146_(Attribute a) { return attributes.computeIfAbsent(a, AttributeInstance::new); }
    public double m_22181_(Attribute a) { return m_22146_(a).m_22135_(); }
    public double m_22185_(Attribute a) { return m_22146_(a).m_22115_(); }
    public Collection<AttributeInstance> instances() { return attributes.values(); }
    public void m_22161_(Multimap<Attribute, AttributeModifier> map) { map.asMap().forEach((a, ms) -> ms.forEach(m -> m_22146_(a).m_22130_(m))); }
    public void m_22178_(Multimap<Attribute, AttributeModifier> map) {
        map.forEach((a, m) -> { AttributeInstance i = m_22146_(a); i.m_22130_(m); i.m_22118_(m); });
    }
    public ListTag m_22180_() { ListTag l = new ListTag(); for (AttributeInstance i : attributes.values()) l.add(i.m_22136_()); return l; }
    public void m_22168_(ListTag l) {
        for (int i = 0; i < l.size(); i++) {
            // new ResourceLocation throws on a malformed Name, while the game parses leniently and
            // skips unknown names with a logged warning.
            Attribute a = BuiltInRegistries.f_256951_.m_7745_(new ResourceLocation(l.m_128728_(i).m_128461_("Name")));
            if (a != null) m_22146_(a).m_22145_(l.m_128728_(i));
        }
    }
}
