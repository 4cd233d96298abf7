// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.entity;

import java.util.Optional;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<AreaEffectCloud> f_20476_ = r("area_effect_cloud", AreaEffectCloud::new, 6.0F, 0.5F, null);
    public static final EntityType<Arrow> f_20548_ = r("arrow", Arrow::new, 0.5F, 0.5F, null);
    public static final EntityType<EnderDragon> f_20565_ = r("ender_dragon", EnderDragon::new, 16.0F, 8.0F, new double[]{200, 0.7, 2, 0});
    public static final EntityType<Evoker> f_20568_ = r("evoker", Evoker::new, 0.6F, 1.95F, new double[]{24, 0.5, 2, 0});
    public static final EntityType<LargeFireball> f_20463_ = r("fireball", LargeFireball::new, 1.0F, 1.0F, null);
    public static final EntityType<ItemEntity> f_20461_ = r("item", ItemEntity::new, 0.25F, 0.25F, null);
    public static final EntityType<LightningBolt> f_20465_ = r("lightning_bolt", LightningBolt::new, 0.0F, 0.0F, null);
    public static final EntityType<Pillager> f_20513_ = r("pillager", Pillager::new, 0.6F, 1.95F, new double[]{24, 0.35, 5, 0});
    public static final EntityType<Ravager> f_20518_ = r("ravager", Ravager::new, 1.95F, 2.2F, new double[]{100, 0.3, 12, 0});
    public static final EntityType<Skeleton> f_20524_ = r("skeleton", Skeleton::new, 0.6F, 1.99F, new double[]{20, 0.25, 2, 0});
    public static final EntityType<Snowball> f_20477_ = r("snowball", Snowball::new, 0.25F, 0.25F, null);
    public static final EntityType<Vindicator> f_20493_ = r("vindicator", Vindicator::new, 0.6F, 1.95F, new double[]{24, 0.35, 5, 0});
    public static final EntityType<Warden> f_217015_ = r("warden", Warden::new, 0.9F, 2.9F, new double[]{500, 0.3, 30, 0});
    public static final EntityType<Witch> f_20495_ = r("witch", Witch::new, 0.6F, 1.95F, new double[]{26, 0.25, 2, 0});
    public static final EntityType<WitherBoss> f_20496_ = r("wither", WitherBoss::new, 0.9F, 3.5F, new double[]{300, 0.6, 2, 4});
    public static final EntityType<WitherSkeleton> f_20497_ = r("wither_skeleton", WitherSkeleton::new, 0.7F, 2.4F, new double[]{20, 0.25, 2, 0});
    public static final EntityType<Zombie> f_20501_ = r("zombie", Zombie::new, 0.6F, 1.95F, new double[]{20, 0.23, 3, 2});
    public static final EntityType<Player> f_20532_ = r("player", (t, l) -> null, 0.6F, 1.8F, new double[]{20, 0.1, 1, 0});

    private final EntityFactory<T> factory;
    private final float width, height;
    /**
     * The game keeps default attributes in a separate table keyed by type, not on the type; here
     * the four numbers seed base values in the living entity's constructor, and null leaves them
     * unset.
     */
    final double[] attrs;
    private String descriptionId;

    private EntityType(EntityFactory<T> factory, float width, float height, double[] attrs) {
        this.factory = factory; this.width = width; this.height = height; this.attrs = attrs;
    }
    private static <T extends Entity> EntityType<T> r(String id, EntityFactory<T> f, float w, float h, double[] attrs) {
        return Registry.m_122961_(BuiltInRegistries.f_256780_, id, new EntityType<>(f, w, h, attrs));
    }

    /**
     * Unlike the game, no feature-flag check runs before the factory, so a type is never refused
     * as disabled.
     */
    public T m_20615_(Level level) { return factory.m_20721_(this, level); }
    public static ResourceLocation m_20613_(EntityType<?> t) { return BuiltInRegistries.f_256780_.m_7981_(t); }
    /**
     * The game parses leniently and gives empty for a malformed id; here the id goes straight to
     * the ResourceLocation constructor.
     */
    public static Optional<EntityType<?>> m_20632_(String id) { return Optional.ofNullable(BuiltInRegistries.f_256780_.m_7745_(new ResourceLocation(id))); }
    public String m_20675_() {
        if (descriptionId == null) { ResourceLocation k = m_20613_(this); descriptionId = "entity." + k.m_135827_() + "." + k.m_135815_(); }
        return descriptionId;
    }
    public Component m_20676_() { return Component.m_237115_(m_20675_()); }
    public ResourceLocation m_20677_() { ResourceLocation k = m_20613_(this); return new ResourceLocation(k.m_135827_(), "entities/" + k.m_135815_()); }
    public float m_20678_() { return width; }
    public float m_20679_() { return height; }
    @Override public String toString() { return m_20675_(); }

    public interface EntityFactory<T extends Entity> { T m_20721_(EntityType<T> type, Level level); }
}
