// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

public class BuiltInLootTables {
    public static final ResourceLocation f_78741_ = new ResourceLocation("chests/end_city_treasure");
    public static final ResourceLocation f_78759_ = new ResourceLocation("chests/abandoned_mineshaft");
    public static final ResourceLocation f_78763_ = new ResourceLocation("chests/stronghold_corridor");
    public static final ResourceLocation f_78697_ = new ResourceLocation("chests/bastion_treasure");
}
