// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.dimension.DimensionType;

public class Registries {
    public static final ResourceKey<Registry<Item>> f_256913_ = k("item");
    public static final ResourceKey<Registry<Block>> f_256747_ = k("block");
    public static final ResourceKey<Registry<EntityType<?>>> f_256939_ = k("entity_type");
    public static final ResourceKey<Registry<BlockEntityType<?>>> f_256922_ = k("block_entity_type");
    public static final ResourceKey<Registry<MobEffect>> f_256929_ = k("mob_effect");
    public static final ResourceKey<Registry<MenuType<?>>> f_256798_ = k("menu");
    public static final ResourceKey<Registry<CreativeModeTab>> f_279569_ = k("creative_mode_tab");
    public static final ResourceKey<Registry<Enchantment>> f_256762_ = k("enchantment");
    public static final ResourceKey<Registry<Attribute>> f_256728_ = k("attribute");
    public static final ResourceKey<Registry<DamageType>> f_268580_ = k("damage_type");
    public static final ResourceKey<Registry<Level>> f_256858_ = k("dimension");
    public static final ResourceKey<Registry<DimensionType>> f_256787_ = k("dimension_type");

    private static <T> ResourceKey<Registry<T>> k(String id) { return ResourceKey.m_135788_(new ResourceLocation(id)); }
}
