// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.level;

import dev.architectury.event.events.common.EntityEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

/** Blocks and block entities by position (air where nothing is set), the entities in insertion order, times and the border. */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime, dayTime;
    private final WorldBorder worldBorder = new WorldBorder();
    private final DamageSources damageSources = new DamageSources();

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) { this.dimension = dimension; this.f_46443_ = isClientSide; }


    public ResourceKey<Level> m_46472_() { return dimension; }
    public boolean m_5776_() { return f_46443_; }
    public RandomSource m_213780_() { return f_46441_; }
    @Nullable public MinecraftServer m_7654_() { return null; }
    public WorldBorder m_6857_() { return worldBorder; }
    public DamageSources m_269111_() { return damageSources; }
    public long m_46467_() { return gameTime; }
    public long m_46468_() { return dayTime; }
    /**
     * The build range is fixed at -64 to 320 and the sea level at 63 for any dimension here, where
     * Minecraft takes them from the dimension type and the generator.
     */
    public int m_141937_() { return -64; }
    public int m_151558_() { return 320; }
    public int m_5736_() { return 63; }
    public boolean m_151570_(BlockPos p) { return p.m_123342_() < m_141937_() || p.m_123342_() >= m_151558_(); }
    /**
     * A fresh default instance for any position, where Minecraft works it out from the day time,
     * the chunk's inhabited time and the moon.
     */
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); }

    // ---- blocks ----
    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }
    public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }

    /** Sets the block; the old block's removal hook drops its block entity, a block with an entity gets a new one. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // The flags argument is never read, so no neighbour updates, client sync or light changes
        // follow, unlike Minecraft.
        if (m_151570_(pos)) return false;
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.m_60795_()) blocks.remove(pos); else blocks.put(pos, state);
        old.m_60753_(this, pos, state, false);
        if (state.m_60734_() instanceof EntityBlock eb && m_7702_(pos) == null) {
            BlockEntity be = eb.m_142194_(pos, state);
            if (be != null) m_151523_(be);
        }
        state.m_60696_(this, pos, old, false);
        return true;
    }


    @Nullable public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    public void m_151523_(BlockEntity be) {
        be.m_142339_(this);
        be.m_6339_();
        BlockEntity old = blockEntities.put(be.m_58899_(), be);
        if (old != null && old != be) old.m_7651_();
    }

    public void m_46747_(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.m_7651_();
    }

    /** Plain heightmap: one above the highest non-air block of the column, or the bottom of the world. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored, so any stored block, a torch or lava included, counts for
        // every type, unlike Minecraft.
        for (int y = m_151558_() - 1; y >= m_141937_(); y--)
            if (blocks.containsKey(new BlockPos(x, y, z))) return y + 1;
        return m_141937_();
    }

    /**
     * Sky visibility comes from that heightmap here, where Minecraft compares the sky light level.
     */
    public boolean m_46861_(BlockPos pos) { return m_6924_(Heightmap.Types.WORLD_SURFACE, pos.m_123341_(), pos.m_123343_()) <= pos.m_123342_(); }
    /**
     * Each call returns a new LevelChunk made without this level, unlike Minecraft, which hands
     * back the loaded chunk.
     */
    public LevelChunk m_6325_(int x, int z) { return new LevelChunk(); }

    // ---- entities ----
    /** Adds an entity: Architectury's entity-add event may keep it out. */
    public boolean m_7967_(Entity e) {
        if (e.m_213877_() || entities.contains(e)) return false;
        if (EntityEvent.ADD.invoker().add(e, this).isFalse()) return false;
        if (e.m_9236_() != this) e.m_284535_(this);
        entities.add(e);
        return true;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities)
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, box, e -> e != except && filter.test(e));
    }

    @Nullable public Entity m_6815_(int id) {
        for (Entity e : entities) if (e.m_19879_() == id) return e;
        return null;
    }

    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !e.m_213877_()) out.add(p);
        return out;
    }

    /** The nearest non-spectator player within distance (any distance when negative). */
    @Nullable public Player m_45930_(Entity from, double distance) {
        Player best = null;
        double bestSq = -1;
        for (Player p : m_6907_()) {
            if (p.m_5833_()) continue;
            double d = p.m_20280_(from);
            if ((distance < 0 || d < distance * distance) && (bestSq < 0 || d < bestSq)) { best = p; bestSq = d; }
        }
        return best;
    }

    /** Every entity now in the level (host view). */
    public List<Entity> entities() { return List.copyOf(entities); }

    // ---- effects: nothing is shown by the stand-in ----
    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
}
