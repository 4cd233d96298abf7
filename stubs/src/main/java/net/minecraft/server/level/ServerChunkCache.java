// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;

/** Chunks are always there: loading one does nothing. */
public class ServerChunkCache {
    public ChunkAccess m_7587_(int x, int z, ChunkStatus status, boolean load) { return new LevelChunk(); }
}
