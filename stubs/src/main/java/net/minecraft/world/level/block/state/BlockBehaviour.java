// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties f_60439_;

    public BlockBehaviour(Properties p) { f_60439_ = p; }

    /** Right-click on the block. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {}

    /** The block at pos is replaced: its block entity goes with it. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        if (state.m_155947_() && !state.m_60713_(newState.m_60734_())) level.m_46747_(pos);
    }


    public static class Properties {
        float destroyTime, explosionResistance;
        boolean air, fluid, hasCollision = true;

        public static Properties m_284310_() { return new Properties(); }
        public Properties m_60913_(float destroyTime, float resistance) { this.destroyTime = destroyTime; explosionResistance = Math.max(0, resistance); return this; }
        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }
        /**
         * The game's version also clears the occlusion flag; this stub only drops collision.
         */
        public Properties m_60910_() { hasCollision = false; return this; }
        public Properties air() { air = true; return this; }
        public Properties fluid() { fluid = true; return m_60910_(); }
    }

    public abstract static class BlockStateBase {
        private final Block owner;

        protected BlockStateBase(Block owner) { this.owner = owner; }

        public Block m_60734_() { return owner; }
        public boolean m_60713_(Block b) { return owner == b; }
        public boolean m_204336_(net.minecraft.tags.TagKey<Block> tag) { return standin.Tags.has(tag, (Object) owner); }
        public boolean m_60795_() { return owner.f_60439_.air; }
        public boolean m_155947_() { return owner instanceof net.minecraft.world.level.block.EntityBlock; }
        /**
         * The game asks the block for its fluid state, which can be a flowing level; this stub
         * gives only a source or nothing, from a property flag.
         */
        public net.minecraft.world.level.material.FluidState m_60819_() {
            return owner.f_60439_.fluid ? net.minecraft.world.level.material.FluidState.SOURCE : net.minecraft.world.level.material.FluidState.EMPTY;
        }
        public boolean m_280296_() { return owner.f_60439_.hasCollision && !owner.f_60439_.air; }
        public float m_60800_(BlockGetter level, BlockPos pos) { return owner.f_60439_.destroyTime; }
        public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return owner.m_6227_((BlockState) this, level, hit.m_82425_(), player, hand, hit);
        }
        public void m_60753_(Level level, BlockPos pos, BlockState newState, boolean moving) { owner.m_6810_((BlockState) this, level, pos, newState, moving); }
        public void m_60696_(Level level, BlockPos pos, BlockState oldState, boolean moving) { owner.m_6807_((BlockState) this, level, pos, oldState, moving); }
    }
}
