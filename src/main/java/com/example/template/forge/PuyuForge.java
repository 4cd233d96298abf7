/*
 * Forge entry point named by the mod id. The constructor gets the mod event bus, hands it to
 * Architectury under the same id, then runs common setup and passes the bus on to client setup.
 */
package com.example.template.forge;

import com.example.template.CommonClass;

import dev.architectury.platform.forge.EventBuses;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(CommonClass.MOD_ID)
public class PuyuForge {

    public PuyuForge() {
        // Architectury's deferred registers need the mod event bus before CommonClass.init() registers them.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        EventBuses.registerModEventBus(CommonClass.MOD_ID, modEventBus);
        CommonClass.init();
        ClientInit.init(modEventBus);
    }
}
