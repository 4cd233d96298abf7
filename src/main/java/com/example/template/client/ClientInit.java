package com.example.template.client;

/**
 * Client setup, run from the Forge client setup event: starts every client-side handler.
 */
public class ClientInit {
    public static void init() {
        ClientInputHandler.init();
        ArmorTooltipHandler.init();
        WeaponTooltipHandler.init();
        AttributeMergeTooltipHandler.init();
    }
}
