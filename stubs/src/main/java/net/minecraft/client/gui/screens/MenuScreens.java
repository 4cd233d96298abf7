// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.client.gui.screens;

import dev.architectury.registry.menu.MenuRegistry;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** Screen factories by menu type, and the host's menu opening on both sides of one JVM. */
public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();
    /** Host: factories of extended menu types (MenuRegistry.ofExtended), fed the opener's extra data. */
    public static final Map<MenuType<?>, MenuRegistry.ExtendedMenuTypeFactory<?>> EXTENDED = new IdentityHashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void m_96206_(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        if (SCREENS.put(type, factory) != null) throw new IllegalStateException("Duplicate registration for " + type);
    }

    /** Server side of opening a menu (the game's ServerPlayer.openMenu / Forge's NetworkHooks.openScreen), then its client side. */
    public static void openOnServer(ServerPlayer player, MenuProvider provider, FriendlyByteBuf extra) {
        if (player.m_5893_(provider).isEmpty()) return;
        Minecraft mc = Minecraft.m_91087_();
        AbstractContainerMenu menu = player.f_36096_;
        // Only the client whose player has this UUID gets the screen, built directly rather than
        // from a packet as in the game.
        if (mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(player.m_20148_())) openOnClient(mc, menu.m_6772_(), menu.f_38840_, provider.m_5446_(), extra);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void openOnClient(Minecraft mc, MenuType<?> type, int id, Component title, FriendlyByteBuf extra) {
        ScreenConstructor constructor = SCREENS.get(type);
        if (constructor == null) {
            // The game logs a warning here instead of printing.
            System.out.println("[client] no screen registered for menu type " + BuiltInRegistries.f_256818_.m_7981_(type));
            return;
        }
        LocalPlayer player = mc.f_91074_;
        Inventory inv = player.m_150109_();
        MenuRegistry.ExtendedMenuTypeFactory<?> ext = EXTENDED.get(type);
        AbstractContainerMenu menu = ext != null ? ext.create(id, inv, extra == null ? new FriendlyByteBuf() : extra) : type.m_39985_(id, inv);
        Screen screen = (Screen) constructor.m_96214_(menu, inv, title);
        player.f_36096_ = ((MenuAccess<?>) screen).m_6262_();
        mc.m_91152_(screen);
    }

    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<T>> {
        U m_96214_(T menu, Inventory inventory, Component title);
    }
}
