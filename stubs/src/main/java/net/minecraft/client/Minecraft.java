// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import dev.architectury.event.events.client.ClientRawInputEvent;
import dev.architectury.event.events.client.ClientTickEvent;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.level.Level;

/**
 * The client of the one JVM: its player is a LocalPlayer kept in step with the server player it belongs to
 * (sync), its level a ClientLevel per dimension. Host methods (plain names) drive input and ticks.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Gui f_91065_ = new Gui(this);
    private final Window window = new Window();
    private final Map<ResourceKey<Level>, ClientLevel> levels = new HashMap<>();
    private MinecraftServer server;

    public static Minecraft m_91087_() { return INSTANCE; }

    public Window m_91268_() { return window; }

    public MinecraftServer m_91092_() { return server; }

    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) {
            KeyMapping.m_90852_();
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
        }
    }

    /** Host: this client plays as the given server player from now on. */
    public void attach(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        f_91074_ = new LocalPlayer(level(player.m_9236_().m_46472_()), player.m_20148_(), player.m_6302_());
        sync();
    }

    /** Host: the client leaves the game. */
    public void detach() {
        m_91152_(null);
        f_91074_ = null;
        f_91073_ = null;
        levels.clear();
    }

    private ClientLevel level(ResourceKey<Level> key) {
        return f_91073_ = levels.computeIfAbsent(key, ClientLevel::new);
    }

    /** Host: what the server sends its client each tick (inventory, open menu contents, mode, position, health, level). */
    public void sync() {
        if (f_91074_ == null || server == null) return;
        ServerPlayer sp = server.m_6846_().m_11259_(f_91074_.m_20148_());
        if (sp == null) return;
        ClientLevel level = level(sp.m_9236_().m_46472_());
        if (f_91074_.m_9236_() != level) f_91074_.m_284535_(level);
        f_91074_.copyFrom(sp);
        AbstractContainerMenu from = sp.f_36096_, to = f_91074_.f_36096_;
        // The server closed the menu (ServerPlayer.closeContainer tells the client): the screen closes.
        if (from == sp.f_36095_ && to != f_91074_.f_36095_) f_91074_.m_6915_();
        if (from != sp.f_36095_ && to != f_91074_.f_36095_ && from.f_38840_ == to.f_38840_) {
            for (int i = 0; i < from.f_38839_.size() && i < to.f_38839_.size(); i++) to.f_38839_.get(i).m_5852_(from.f_38839_.get(i).m_7993_().m_41777_());
            to.m_142503_(from.m_142621_().m_41777_());
        }
    }

    /** Host: one client tick. */
    public void tick() {
        sync();
        ClientTickEvent.CLIENT_PRE.invoker().tick(this);
        if (f_91080_ != null) f_91080_.m_86600_();
        ClientTickEvent.CLIENT_POST.invoker().tick(this);
    }

    private static int modifiers() {
        return (Screen.m_96638_() ? 1 : 0) | (Screen.m_96637_() ? 2 : 0) | (Screen.m_96639_() ? 4 : 0);
    }

    /** Host: a keyboard key (GLFW code) pressed (action 1), released (0) or repeated (2), as the keyboard handler does. */
    public void keyEvent(int key, int action) {
        InputConstants.setDown(key, action != 0);
        InputConstants.Key k = InputConstants.Type.KEYSYM.m_84895_(key);
        if (f_91080_ != null) {
            if (action != 0) f_91080_.m_7933_(key, 0, modifiers());
        } else if (action == 0) {
            KeyMapping.m_90837_(k, false);
        } else {
            KeyMapping.m_90837_(k, true);
            KeyMapping.m_90835_(k);
        }
        ClientRawInputEvent.KEY_PRESSED.invoker().keyPressed(this, key, 0, action, modifiers());
    }

    /** Host: a mouse button pressed (1) or released (0) with no screen open. */
    public void mouseButton(int button, int action) {
        if (f_91080_ != null) return;
        InputConstants.Key k = InputConstants.Type.MOUSE.m_84895_(button);
        KeyMapping.m_90837_(k, action == 1);
        if (action == 1) KeyMapping.m_90835_(k);
    }

    /** Host: the mouse wheel; with no screen open the raw-input event may take it, otherwise the hotbar moves. */
    public void scroll(double amount) {
        if (f_91080_ != null) {
            f_91080_.m_6050_(0, 0, amount);
            return;
        }
        if (f_91074_ == null || ClientRawInputEvent.MOUSE_SCROLLED.invoker().mouseScrolled(this, amount).isPresent()) return;
        ServerPlayer sp = server.m_6846_().m_11259_(f_91074_.m_20148_());
        if (sp != null) sp.m_150109_().f_35977_ = Math.floorMod(sp.m_150109_().f_35977_ - (int) Math.signum(amount), 9);
        sync();
    }

    /** Host: a click on a slot of the open menu: the client menu handles it, then the server menu, whose contents come back. */
    public void slotClick(int containerId, int slotId, int button, ClickType type) {
        if (f_91074_ == null || f_91074_.f_36096_.f_38840_ != containerId) return;
        f_91074_.f_36096_.m_150399_(slotId, button, type, f_91074_);
        ServerPlayer sp = server.m_6846_().m_11259_(f_91074_.m_20148_());
        if (sp != null && sp.f_36096_.f_38840_ == containerId && sp.f_36096_.m_6875_(sp)) {
            sp.f_36096_.m_150399_(slotId, button, type, sp);
            sp.f_36096_.m_38946_();
        }
        sync();
    }
}
