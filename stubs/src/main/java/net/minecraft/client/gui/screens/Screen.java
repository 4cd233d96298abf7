// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/** Keeps its title and widgets; drawing does nothing. */
public abstract class Screen implements Renderable, GuiEventListener {
    protected final Component f_96539_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    public Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_, f_96544_;

    protected Screen(Component title) { this.f_96539_ = title; }

    public Component m_96636_() { return f_96539_; }

    public final void m_6575_(Minecraft minecraft, int width, int height) {
        // The font field stays null here, unlike the game, which takes the client's font.
        f_96541_ = minecraft;
        f_96543_ = width;
        f_96544_ = height;
        m_169413_();
        m_7856_();
    }

    protected void m_7856_() {}
    public void m_86600_() {}
    public void m_7861_() {}
    public boolean m_7043_() { return true; }
    public boolean m_6913_() { return true; }
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { for (Renderable r : renderables) r.m_88315_(graphics, mouseX, mouseY, partialTick); }
    public void m_280273_(GuiGraphics graphics) {}

    public void m_7379_() { f_96541_.m_91152_(null); }

    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Only Escape is handled; the game also passes keys to the focused child and moves focus
        // with Tab and the arrow keys.
        if (keyCode == 256 && m_6913_()) {
            m_7379_();
            return true;
        }
        return false;
    }

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The clicked child is not made focused or dragging, unlike the game.
        for (GuiEventListener c : List.copyOf(children)) if (c.m_6375_(mouseX, mouseY, button)) return true;
        return false;
    }

    public List<? extends GuiEventListener> m_6702_() { return children; }

    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    protected <T extends GuiEventListener> T m_7787_(T listener) { children.add(listener); return listener; }
    protected void m_169413_() { children.clear(); renderables.clear(); }

    public static boolean m_96638_() { return InputConstants.m_84830_(0, 340) || InputConstants.m_84830_(0, 344); }
    public static boolean m_96637_() { return InputConstants.m_84830_(0, 341) || InputConstants.m_84830_(0, 345); }
    public static boolean m_96639_() { return InputConstants.m_84830_(0, 342) || InputConstants.m_84830_(0, 346); }
}
