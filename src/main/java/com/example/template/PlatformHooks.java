/*
 * Exposes break-speed hooks through Architectury's @ExpectPlatform. Both bodies forward straight
 * to the Forge PlatformHooksImpl: registerBreakSpeed hands it a BreakSpeedHandler, and
 * getBreakSpeed returns the speed it computes.
 */
package com.example.template;

import com.example.template.forge.PlatformHooksImpl;

import dev.architectury.injectables.annotations.ExpectPlatform;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public class PlatformHooks {
    
    @FunctionalInterface
    public interface BreakSpeedHandler {
        /**
         * Receives the speed computed so far and returns the speed to use, so a handler can scale
         * or replace it.
         */
        float getBreakSpeed(Player player, BlockState state, float currentSpeed);
    }

    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static float getBreakSpeed(Player player, BlockState state, float currentSpeed) {
        return PlatformHooksImpl.getBreakSpeed(player, state, currentSpeed);
    }

    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static void registerBreakSpeed(BreakSpeedHandler handler) {
        PlatformHooksImpl.registerBreakSpeed(handler);
    }
}
