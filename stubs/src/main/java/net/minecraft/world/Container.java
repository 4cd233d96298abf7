// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface Container extends Clearable {
    int m_6643_();
    boolean m_7983_();
    ItemStack m_8020_(int slot);
    ItemStack m_7407_(int slot, int count);
    ItemStack m_8016_(int slot);
    void m_6836_(int slot, ItemStack stack);
    void m_6596_();
    boolean m_6542_(Player player);
    default int m_6893_() { return 64; }

    /**
     * Ignores the player, unlike the game, which also requires the player to be within reach of
     * the block.
     */
    static boolean m_272074_(BlockEntity be, Player player) {
        return be.m_58904_() != null && be.m_58904_().m_7702_(be.m_58899_()) == be;
    }
}
