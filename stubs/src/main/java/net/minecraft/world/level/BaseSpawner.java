// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;

/** Holds the entity type to spawn; the stand-in spawner does not spawn on its own. */
public class BaseSpawner {
    @Nullable private EntityType<?> entityType;

    public void m_253197_(EntityType<?> type, @Nullable Level level, RandomSource random, BlockPos pos) { entityType = type; }

    @Nullable public EntityType<?> getEntityType() { return entityType; }
}
