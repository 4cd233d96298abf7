/*
 * Keeps a static list of break-speed handlers and computes a block-breaking speed by passing the
 * starting value through each handler in turn.
 */
package com.example.template.forge;

import com.example.template.PlatformHooks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public class PlatformHooksImpl {

    private static final List<PlatformHooks.BreakSpeedHandler> BREAK_SPEED_HANDLERS = new ArrayList<>();

    public static float getBreakSpeed(Player player, BlockState state, float currentSpeed) {
        float speed = currentSpeed;
        // Handlers run in registration order, each receiving the previous result; with none
        // registered, currentSpeed comes back unchanged.
        for (PlatformHooks.BreakSpeedHandler handler : BREAK_SPEED_HANDLERS) {
            speed = handler.getBreakSpeed(player, state, speed);
        }
        return speed;
    }

    public static void registerBreakSpeed(PlatformHooks.BreakSpeedHandler handler) {
        BREAK_SPEED_HANDLERS.add(handler);
    }
}
