// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.level.chunk;

/** Chunks are not modelled: blocks live in the level, and a chunk is always loaded. */
public abstract class ChunkAccess {
}
