// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

/** One state per block: block state properties (facing, ...) are not modelled. */
public class BlockState extends BlockBehaviour.BlockStateBase {
    public BlockState(Block owner) { super(owner); }

    public String toString() { return "Block{" + m_60734_() + "}"; }
}
