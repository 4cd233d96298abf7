// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** The hit face and the inside flag are kept by the game; the stand-in keeps only the position. */
public class BlockHitResult extends HitResult {
    private final BlockPos blockPos;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean inside) { super(location); this.blockPos = pos; }

    public BlockPos m_82425_() { return blockPos; }
    public Type m_6662_() { return Type.BLOCK; }
}
