/*
 * Registers three menu types under "puyu" with Architectury's extended factory, which hands each
 * constructor the window id, the player inventory and the extra data sent when the menu opens.
 * register() must run during setup for these to exist.
 */
package com.example.template;

import com.example.template.block.menu.ForgingTableMenu;
import com.example.template.menu.GemBagMenu;
import com.example.template.menu.RunePanelMenu;

import dev.architectury.registry.menu.MenuRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

public class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENU_TYPES = DeferredRegister.create("puyu", Registries.f_256798_);

    /**
     * ForgingTableMenu::new takes the same three arguments as the other factories, so it also
     * receives the extra data buffer.
     */
    public static final RegistrySupplier<MenuType<ForgingTableMenu>> FORGING_TABLE_MENU = 
            MENU_TYPES.register("forging_table", () -> MenuRegistry.ofExtended(ForgingTableMenu::new));

    public static final RegistrySupplier<MenuType<RunePanelMenu>> RUNE_PANEL_MENU = 
            MENU_TYPES.register("rune_panel", () -> MenuRegistry.ofExtended(
                (windowId, inv, data) -> new RunePanelMenu(windowId, inv)));
                
    public static final RegistrySupplier<MenuType<GemBagMenu>> GEM_BAG_MENU = 
            MENU_TYPES.register("gem_bag_menu", () -> MenuRegistry.ofExtended(
                (windowId, inv, data) -> {
                    // The stack is the first value read from the data, so whatever opens this menu
                    // must write the gem bag stack first.
                    ItemStack stack = data.m_130267_();
                    return new GemBagMenu(windowId, inv, stack);
                }));

    public static void register() {
        MENU_TYPES.register();
    }
}
