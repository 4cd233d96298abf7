/*
 * Wires client-only startup into the mod event bus. On a client distribution it adds two
 * listeners: one runs the client package's own init during client setup, and one registers the
 * five key mappings held by ClientInputHandler.
 */
package com.example.template.forge;

import com.example.template.client.ClientInputHandler;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class ClientInit {

    public static void init(IEventBus modEventBus) {
        // On a dedicated server no listeners are added, so neither key registration nor client
        // init runs there.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modEventBus.addListener(ClientInit::onClientSetup);
            modEventBus.addListener(ClientInit::onRegisterKeyMappings);
        }
    }

    private static void onClientSetup(FMLClientSetupEvent event) {
        // Fully qualified because that class has the same simple name as this one.
        com.example.template.client.ClientInit.init();
    }

    private static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(ClientInputHandler.TALENT_KEY);
        event.register(ClientInputHandler.RUNE_PANEL_KEY);
        event.register(ClientInputHandler.EXIT_DUNGEON_KEY);
        event.register(ClientInputHandler.TALENT_SKILL_KEY);
        event.register(ClientInputHandler.REJECT_OFFER_KEY);
    }
}
