// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.server.level;

import dev.architectury.event.events.common.EntityEvent;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final StructureTemplateManager structureManager = new StructureTemplateManager();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) { super(dimension, false); this.server = server; }

    public MinecraftServer m_7654_() { return server; }
    public ServerLevel m_6018_() { return this; }
    public ServerChunkCache m_7726_() { return chunkSource; }
    public StructureTemplateManager m_215082_() { return structureManager; }
    public void m_8615_(long time) { dayTime = time; }

    /**
     * The spawn is always x 0, z 0 at the surface height there, and never lower than 64; the game
     * reads the spawn point from the level's saved data.
     */
    public BlockPos m_220360_() { return new BlockPos(0, Math.max(64, m_6924_(Heightmap.Types.WORLD_SURFACE, 0, 0)), 0); }

    /** One tick: time advances, every entity ticks (in the order added), removed ones leave. */
    public void m_8793_(BooleanSupplier hasTime) {
        // A tick here only advances both clocks and ticks entities, with no weather, chunk, block
        // or scheduled ticks as in the game.
        gameTime++;
        dayTime++;
        for (Entity e : List.copyOf(entities)) if (!e.m_213877_() && e.m_9236_() == this) e.m_8119_();
        entities.removeIf(e -> e.m_213877_() || e.m_9236_() != this);
    }

    /** A player enters this level (login or dimension change): Architectury's entity-add event fires as for any entity. */
    public void m_8834_(ServerPlayer player) {
        player.m_284535_(this);
        if (!entities.contains(player)) {
            EntityEvent.ADD.invoker().add(player, this);
            entities.add(player);
        }
    }

    public void m_8817_(ServerPlayer player) { m_8834_(player); }

    /** Host: a player leaves this level (logout). */
    public void removePlayer(ServerPlayer player) { entities.remove(player); }

    public void m_143261_(ServerPlayer player, Entity.RemovalReason reason) { player.m_142687_(reason); entities.remove(player); }

    @SuppressWarnings("unchecked")
    public List<ServerPlayer> m_6907_() { return (List<ServerPlayer>) super.m_6907_(); }

    @Nullable public Entity m_8791_(UUID id) {
        for (Entity e : entities) if (e.m_20148_().equals(id)) return e;
        return null;
    }

    /**
     * No particles are sent and 0 is always returned, while the game sends them to nearby players
     * and returns how many received them.
     */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return 0; }
}
