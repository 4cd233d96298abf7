// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    protected int f_93618_, f_93619_;
    private int x, y;
    private Component message;
    public boolean f_93623_ = true, f_93624_ = true;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; this.f_93618_ = width; this.f_93619_ = height; this.message = message;
    }

    public Component m_6035_() { return message; }
    public void m_93666_(Component message) { this.message = message; }
    public int m_252754_() { return x; }
    public int m_252907_() { return y; }
    /**
     * Draws nothing, unlike the game's widget, which draws itself when visible.
     */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}
    public void m_5716_(double mouseX, double mouseY) {}

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!f_93623_ || !f_93624_ || button != 0 || mouseX < x || mouseY < y || mouseX >= x + f_93618_ || mouseY >= y + f_93619_) return false;
        // The game plays a click sound first; this stub does not.
        m_5716_(mouseX, mouseY);
        return true;
    }
}
