// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

/** A container whose loot table is rolled into it the first time its contents are read or changed, as in the game. */
public abstract class RandomizableContainerBlockEntity extends BlockEntity implements Container {
    @Nullable protected ResourceLocation f_59605_;
    protected long f_59606_;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    protected abstract NonNullList<ItemStack> m_7086_();

    public void m_59626_(ResourceLocation table, long seed) { f_59605_ = table; f_59606_ = seed; }

    /**
     * Unlike the game, this stub neither fires the loot-generation advancement trigger for a
     * server player nor adds the player's luck to the loot parameters.
     */
    public void m_59640_(@Nullable Player player) {
        if (f_59605_ == null || !(f_58857_ instanceof ServerLevel level) || level.m_7654_() == null) return;
        LootTable table = level.m_7654_().m_278653_().m_278676_(f_59605_);
        f_59605_ = null;
        LootParams.Builder b = new LootParams.Builder(level).m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(f_58858_));
        if (player != null) b.m_287286_(LootContextParams.f_81455_, player);
        table.m_287188_(this, b.m_287235_(LootContextParamSets.f_81411_), f_59606_);
    }

    public int m_6643_() { return m_7086_().size(); }
    public boolean m_7983_() { m_59640_(null); return m_7086_().stream().allMatch(ItemStack::m_41619_); }
    public ItemStack m_8020_(int slot) { m_59640_(null); return m_7086_().get(slot); }

    public ItemStack m_7407_(int slot, int count) {
        m_59640_(null);
        ItemStack s = ContainerHelper.m_18969_(m_7086_(), slot, count);
        if (!s.m_41619_()) m_6596_();
        return s;
    }

    public ItemStack m_8016_(int slot) { m_59640_(null); return ContainerHelper.m_18966_(m_7086_(), slot); }

    public void m_6836_(int slot, ItemStack stack) {
        m_59640_(null);
        m_7086_().set(slot, stack);
        if (stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        m_6596_();
    }

    public boolean m_6542_(Player player) { return Container.m_272074_(this, player); }
    public void m_6211_() { m_59640_(null); for (int i = 0; i < m_6643_(); i++) m_7086_().set(i, ItemStack.f_41583_); }

    /**
     * The game also reads the lock and custom name through its base container class, which this
     * stub does not extend, and saving likewise drops them here.
     */
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128425_("LootTable", 8)) { f_59605_ = new ResourceLocation(tag.m_128461_("LootTable")); f_59606_ = tag.m_128454_("LootTableSeed"); }
        else { for (int i = 0; i < m_6643_(); i++) m_7086_().set(i, ItemStack.f_41583_); ContainerHelper.m_18980_(tag, m_7086_()); }
    }

    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (f_59605_ != null) { tag.m_128359_("LootTable", f_59605_.toString()); if (f_59606_ != 0L) tag.m_128356_("LootTableSeed", f_59606_); }
        else ContainerHelper.m_18973_(tag, m_7086_());
    }
}
