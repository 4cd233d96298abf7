/*
 * Starts the client input and tooltip handlers and binds each of the three menu types to the
 * screen that draws it.
 */
package com.example.template.client;

import com.example.template.ModMenuTypes;

import dev.architectury.registry.menu.MenuRegistry;

/**
 * Client setup, run from the Forge client setup event: starts every client-side handler.
 */
public class ClientInit {
    public static void init() {
        ClientInputHandler.init();
        ArmorTooltipHandler.init();
        WeaponTooltipHandler.init();
        AttributeMergeTooltipHandler.init();
        // Each factory calls the screen's (menu, inventory, title) constructor when that menu type
        // is opened.
        MenuRegistry.registerScreenFactory(ModMenuTypes.FORGING_TABLE_MENU.get(), ForgingTableScreen::new);
        MenuRegistry.registerScreenFactory(ModMenuTypes.RUNE_PANEL_MENU.get(), RunePanelScreen::new);
        MenuRegistry.registerScreenFactory(ModMenuTypes.GEM_BAG_MENU.get(), GemBagScreen::new);
    }
}
