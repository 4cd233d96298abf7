// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** The damage type is kept by its key (the game holds a registry holder). */
public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity causingEntity, directEntity;
    private final Vec3 damageSourcePosition;

    public DamageSource(ResourceKey<DamageType> type, Entity direct, Entity causing, Vec3 pos) { this.type = type; directEntity = direct; causingEntity = causing; damageSourcePosition = pos; }
    public DamageSource(ResourceKey<DamageType> type, Entity direct, Entity causing) { this(type, direct, causing, null); }
    public DamageSource(ResourceKey<DamageType> type, Entity entity) { this(type, entity, entity); }
    public DamageSource(ResourceKey<DamageType> type) { this(type, null, null); }

    public Entity m_7640_() { return directEntity; }
    public Entity m_7639_() { return causingEntity; }
    public Vec3 m_7270_() { return damageSourcePosition != null ? damageSourcePosition : directEntity != null ? directEntity.m_20182_() : null; }
    /**
     * Gives the type key's path, whereas the game gives the type's message id, which differs for
     * several types (on_fire there is onFire).
     */
    public String m_19385_() { return type.m_135782_().m_135815_(); }
    public ResourceKey<DamageType> typeKey() { return type; }
    public boolean m_269533_(TagKey<DamageType> tag) { return DamageTypeTags.contains(tag, type); }
    public boolean m_276093_(ResourceKey<DamageType> key) { return type == key; }
    @Override public String toString() { return "DamageSource (" + m_19385_() + ")"; }
}
