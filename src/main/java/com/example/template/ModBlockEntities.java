/*
 * Registers the forging table's block entity type under the "puyu" namespace. The supplier builds
 * the type only when the register runs it, and it binds the type to the block from
 * ModBlocks.FORGING_TABLE.
 */
package com.example.template;

import com.example.template.block.entity.ForgingTableBlockEntity;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create("puyu", Registries.f_256922_);

    /**
     * The lambda calls ModBlocks.FORGING_TABLE.get() when registration runs it, not when this
     * class loads.
     */
    public static final RegistrySupplier<BlockEntityType<ForgingTableBlockEntity>> FORGING_TABLE = BLOCK_ENTITIES.register("forging_table",
        () -> BlockEntityType.Builder.m_155273_(ForgingTableBlockEntity::new, ModBlocks.FORGING_TABLE.get()).m_58966_(null));

    public static void register() {
        BLOCK_ENTITIES.register();
    }
}
