// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** One registry per kind; f_257047_ (REGISTRY) holds them all by registry id (e.g. "minecraft:item"). */
public class BuiltInRegistries {
    public static final Registry<Registry<?>> f_257047_ = new Registry<>(ResourceKey.m_135788_(new ResourceLocation("root")), null);
    /**
     * These start empty, unlike the game's, which hold vanilla entries after bootstrap; here an
     * unknown id gives null until the default id is registered.
     */
    public static final Registry<Item> f_257033_ = r(Registries.f_256913_, "air");
    public static final Registry<Block> f_256975_ = r(Registries.f_256747_, "air");
    public static final Registry<EntityType<?>> f_256780_ = r(Registries.f_256939_, "pig");
    public static final Registry<BlockEntityType<?>> f_257049_ = r(Registries.f_256922_, null);
    public static final Registry<MobEffect> f_256974_ = r(Registries.f_256929_, null);
    public static final Registry<MenuType<?>> f_256818_ = r(Registries.f_256798_, null);
    public static final Registry<CreativeModeTab> f_279662_ = r(Registries.f_279569_, null);
    public static final Registry<Enchantment> f_256876_ = r(Registries.f_256762_, null);
    public static final Registry<Attribute> f_256951_ = r(Registries.f_256728_, null);

    private static <T> Registry<T> r(ResourceKey<Registry<T>> key, String defaultId) {
        return Registry.m_122965_(f_257047_, key.m_135782_(), new Registry<>(key, defaultId));
    }
}
