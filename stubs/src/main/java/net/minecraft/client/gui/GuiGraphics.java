// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Drawing does nothing in the stand-in; the item stacks drawn are kept for the console. */
public class GuiGraphics {
    public final List<ItemStack> items = new ArrayList<>();

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { return 0; }

    public void m_280480_(ItemStack stack, int x, int y) { if (!stack.m_41619_()) items.add(stack); }
}
