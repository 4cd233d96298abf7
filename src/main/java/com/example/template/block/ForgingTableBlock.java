/*
 * Block that owns a ForgingTableBlockEntity. When a player uses it on the server, it opens
 * ForgingTableMenu over that entity's container. The server menu wraps the live block entity,
 * while the position written as extra data lets the client build its own menu for the same table.
 */
package com.example.template.block;

import com.example.template.block.entity.ForgingTableBlockEntity;
import com.example.template.block.menu.ForgingTableMenu;

import dev.architectury.registry.menu.ExtendedMenuProvider;
import dev.architectury.registry.menu.MenuRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ForgingTableBlock extends Block implements EntityBlock {
    public ForgingTableBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each placed table gets its own entity holding the four slots.
        return new ForgingTableBlockEntity(pos, state);
    }

    /**
     * Opens the forging menu on the server; the block position is the extra data the client menu
     * is built from.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Both checks must pass. A client-side player, or a position without this block entity,
        // opens nothing, and the method still returns SUCCESS.
        if (player instanceof ServerPlayer sp && level.m_7702_(pos) instanceof ForgingTableBlockEntity be) {
            MenuRegistry.openExtendedMenu(sp, new ExtendedMenuProvider() {
                @Override
                public void saveExtraData(FriendlyByteBuf buf) {
                    // The position is the only extra data; ForgingTableMenu's buffer constructor
                    // reads it back.
                    buf.m_130064_(pos);
                }

                @Override
                public Component m_5446_() {
                    // The title is a translation key, so each client shows it in its own language.
                    return Component.m_237115_("block.puyu.forging_table");
                }

                @Override
                public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player p) {
                    // The server menu wraps the block entity itself, so slot changes go straight
                    // into its stored items.
                    return new ForgingTableMenu(id, inventory, be, pos);
                }
            });
        }
        // SUCCESS is returned on both sides, whether or not a menu opened.
        return InteractionResult.SUCCESS;
    }
}
