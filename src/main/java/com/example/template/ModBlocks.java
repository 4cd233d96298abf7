/*
 * Declares the forging table block in the "puyu" block register. The ForgingTableBlock instance is
 * created only when the register runs its supplier.
 */
package com.example.template;

import com.example.template.block.ForgingTableBlock;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create("puyu", Registries.f_256747_);

    public static final RegistrySupplier<Block> FORGING_TABLE = BLOCKS.register("forging_table",
        () -> new ForgingTableBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2.5F)));

    public static void register() {
        // ModBlockEntities reads FORGING_TABLE from here when its own supplier runs.
        BLOCKS.register();
    }
}
