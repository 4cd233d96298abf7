// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds only some of the game's damage-type keys, and has no bootstrap method to register their
 * settings as the game's interface does.
 */
public interface DamageTypes {
    ResourceKey<DamageType> f_268450_ = k("lightning_bolt"), f_268468_ = k("on_fire"),
            f_268612_ = k("in_wall"), f_268722_ = k("drown"), f_268441_ = k("starve"),
            f_268724_ = k("fell_out_of_world"), f_268433_ = k("generic"), f_268515_ = k("magic"), f_268530_ = k("indirect_magic"),
            f_268464_ = k("mob_attack"), f_268566_ = k("player_attack"), f_268739_ = k("arrow"), f_268556_ = k("thrown"),
            f_268524_ = k("thorns"), f_268565_ = k("explosion"), f_268448_ = k("player_explosion"), f_268526_ = k("wither"),
            f_286979_ = k("generic_kill");

    private static ResourceKey<DamageType> k(String id) { return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(id)); }
}
