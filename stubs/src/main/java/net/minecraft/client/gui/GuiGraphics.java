// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** Drawing does nothing in the stand-in. */
public class GuiGraphics {
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { return 0; }
}
