// Stand-in for the host (Architectury), not its code: only what the mod uses.
package dev.architectury.registry.menu;

import java.util.function.Consumer;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class MenuRegistry {
    private MenuRegistry() {}

    /** The client-side menu of this type is built from the opener's extra data. */
    public static <T extends AbstractContainerMenu> MenuType<T> ofExtended(ExtendedMenuTypeFactory<T> factory) {
        MenuType<T> type = new MenuType<>((id, inv) -> factory.create(id, inv, null), FeatureFlags.f_244571_);
        MenuScreens.EXTENDED.put(type, factory);
        return type;
    }

    public static void openExtendedMenu(ServerPlayer player, ExtendedMenuProvider provider) {
        openExtendedMenu(player, provider, provider::saveExtraData);
    }

    public static void openExtendedMenu(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> bufWriter) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        bufWriter.accept(buf);
        MenuScreens.openOnServer(player, provider, buf);
    }

    public static void openMenu(ServerPlayer player, MenuProvider provider) {
        MenuScreens.openOnServer(player, provider, null);
    }

    public static <H extends AbstractContainerMenu, S extends Screen & MenuAccess<H>> void registerScreenFactory(MenuType<? extends H> type, ScreenFactory<H, S> factory) {
        MenuScreens.<H, S>m_96206_(type, factory::create);
    }

    @FunctionalInterface
    public interface ExtendedMenuTypeFactory<T extends AbstractContainerMenu> {
        T create(int id, Inventory inventory, FriendlyByteBuf buf);
    }

    @FunctionalInterface
    public interface ScreenFactory<H extends AbstractContainerMenu, S extends Screen & MenuAccess<H>> {
        S create(H containerMenu, Inventory inventory, Component component);
    }
}
