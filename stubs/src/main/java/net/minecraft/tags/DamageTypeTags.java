// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.tags;

import java.util.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/** Plain membership sets for the vanilla damage type tags the stand-in uses. */
public final class DamageTypeTags {
    private static final Map<TagKey<DamageType>, Set<String>> MEMBERS = new HashMap<>();
    public static final TagKey<DamageType> f_268745_ = t("is_fire", "in_fire", "on_fire", "lava", "hot_floor", "unattributed_fireball", "fireball"),
            f_268415_ = t("is_explosion", "explosion", "player_explosion", "bad_respawn_point", "fireworks"),
            f_268738_ = t("bypasses_invulnerability", "fell_out_of_world", "generic_kill"),
            f_268490_ = t("bypasses_armor", "on_fire", "in_wall", "cramming", "drown", "fly_into_wall", "generic", "wither", "dragon_breath",
                    "starve", "fall", "freeze", "stalagmite", "magic", "indirect_magic", "fell_out_of_world", "generic_kill", "sonic_boom", "outside_border");

    private static TagKey<DamageType> t(String id, String... members) {
        TagKey<DamageType> k = TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(id));
        MEMBERS.put(k, Set.of(members));
        return k;
    }
    /**
     * Members are fixed in code and only minecraft-namespace types match, whereas the game loads
     * these tags from data packs.
     */
    public static boolean contains(TagKey<DamageType> tag, ResourceKey<DamageType> type) {
        Set<String> s = MEMBERS.get(tag);
        return s != null && type.m_135782_().m_135827_().equals("minecraft") && s.contains(type.m_135782_().m_135815_());
    }
}
