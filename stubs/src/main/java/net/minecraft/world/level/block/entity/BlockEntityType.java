// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.level.block.entity;

import com.google.common.collect.ImmutableSet;
import com.mojang.datafixers.types.Type;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<ChestBlockEntity> f_58918_ = reg("chest", Builder.m_155273_(ChestBlockEntity::new, Blocks.f_50087_));
    public static final BlockEntityType<SpawnerBlockEntity> f_58926_ = reg("mob_spawner", Builder.m_155273_(SpawnerBlockEntity::new, Blocks.f_50085_));

    private final BlockEntitySupplier<? extends T> factory;

    /**
     * This stub keeps only the factory, while the game stores the valid block set and answers
     * isValid from it.
     */
    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks, @Nullable Type<?> dataType) { this.factory = factory; }

    @Nullable public T m_155264_(BlockPos pos, BlockState state) { return factory.m_155267_(pos, state); }

    /**
     * The game looks up the data-fixer type for the id here; this stub always passes null.
     */
    private static <T extends BlockEntity> BlockEntityType<T> reg(String id, Builder<T> b) { return Registry.m_122961_(BuiltInRegistries.f_257049_, id, b.m_58966_(null)); }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T m_155267_(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntitySupplier<? extends T> factory;
        private final Set<Block> validBlocks;

        private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) { this.factory = factory; this.validBlocks = validBlocks; }

        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... blocks) { return new Builder<>(factory, ImmutableSet.copyOf(blocks)); }
        public BlockEntityType<T> m_58966_(@Nullable Type<?> dataType) { return new BlockEntityType<>(factory, validBlocks, dataType); }
    }
}
