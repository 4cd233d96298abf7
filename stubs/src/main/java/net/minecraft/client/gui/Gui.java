// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class Gui {
    private final Minecraft minecraft;

    public Gui(Minecraft minecraft) { this.minecraft = minecraft; }

    /** The action bar: printed as a message to the client's player. */
    public void m_93063_(Component message, boolean animateColor) {
        System.out.println("[to " + (minecraft.f_91074_ == null ? "?" : minecraft.f_91074_.m_6302_()) + "] " + message.getString());
    }
}
