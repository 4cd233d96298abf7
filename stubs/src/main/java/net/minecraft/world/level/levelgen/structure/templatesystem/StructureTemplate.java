// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A structure file's size and blocks (palette state by block name only; its entities are not placed). */
public class StructureTemplate {
    private record Placed(BlockPos pos, BlockState state, CompoundTag nbt) {}

    private final Vec3i size;
    private final List<Placed> blocks = new ArrayList<>();

    StructureTemplate(CompoundTag file) {
        ListTag s = file.m_128437_("size", Tag.TAG_INT);
        size = new Vec3i(num(s, 0), num(s, 1), num(s, 2));
        ListTag palette = file.m_128437_("palette", Tag.TAG_COMPOUND);
        for (Tag t : file.m_128437_("blocks", Tag.TAG_COMPOUND)) {
            CompoundTag b = (CompoundTag) t;
            ListTag p = b.m_128437_("pos", Tag.TAG_INT);
            String name = palette.m_128728_(b.m_128451_("state")).m_128461_("Name");
            blocks.add(new Placed(new BlockPos(num(p, 0), num(p, 1), num(p, 2)),
                BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(name)).m_49966_(), b.m_128441_("nbt") ? b.m_128469_("nbt") : null));
        }
    }

    private static int num(ListTag list, int i) { return ((NumericTag) list.get(i)).m_7047_(); }

    public Vec3i m_163801_() { return size; }

    /** Sets every block relative to pos through the level; a block entity is loaded from the block's nbt where it has one. */
    public boolean m_230328_(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        for (Placed b : blocks) {
            BlockPos at = pos.m_7918_(b.pos.m_123341_(), b.pos.m_123342_(), b.pos.m_123343_());
            level.m_7731_(at, b.state, flags);
            BlockEntity be = level.m_7702_(at);
            if (b.nbt != null && be != null) be.m_142466_(b.nbt);
        }
        return !blocks.isEmpty();
    }
}
