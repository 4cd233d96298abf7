// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class Attributes {
    public static final Attribute f_22276_ = r("generic.max_health", 20.0, 1.0, 1024.0);
    public static final Attribute f_22278_ = r("generic.knockback_resistance", 0.0, 0.0, 1.0);
    /**
     * The default here is exactly 0.7, while the game uses 0.7F widened to double, slightly below
     * 0.7.
     */
    public static final Attribute f_22279_ = r("generic.movement_speed", 0.7, 0.0, 1024.0);
    public static final Attribute f_22281_ = r("generic.attack_damage", 2.0, 0.0, 2048.0);
    public static final Attribute f_22282_ = r("generic.attack_knockback", 0.0, 0.0, 5.0);
    public static final Attribute f_22283_ = r("generic.attack_speed", 4.0, 0.0, 1024.0);
    public static final Attribute f_22284_ = r("generic.armor", 0.0, 0.0, 30.0);
    public static final Attribute f_22285_ = r("generic.armor_toughness", 0.0, 0.0, 20.0);

    private static Attribute r(String id, double def, double min, double max) {
        return Registry.m_122961_(BuiltInRegistries.f_256951_, id, new RangedAttribute("attribute.name." + id, def, min, max));
    }
}
