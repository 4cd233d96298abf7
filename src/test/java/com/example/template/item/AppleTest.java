/*
 * Eats the upgraded apples on a full stomach. It checks when each item is spent and which effects
 * they give, with their amplifiers and durations.
 */
package com.example.template.item;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.Game;

import org.junit.jupiter.api.Test;

class AppleTest {

    @Test
    void upgradedApplesGiveTheirEffectsOnceEatenEvenOnAFullStomach() {
        // A player who joins is not hungry: only the apples' always-edible flag lets them be eaten.
        String out = Game.run("join la2", "tp la2 15100 64 0", "hold la2 main puyu:upgraded_apple 2", "use la2", "tick 31", "status la2");
        // After 31 ticks eating is unfinished: both apples remain and no effect is listed. The
        // 32nd tick completes it.
        assertTrue(out.contains("main hand 2 puyu:upgraded_apple"), out);
        assertFalse(out.contains("effect "), out);
        out = Game.run("tick", "status la2");
        assertTrue(out.contains("main hand 1 puyu:upgraded_apple"), out);
        // The text block's closing quotes sit two columns left of its lines. Each line therefore
        // keeps the two-space indent of the status listing and ends in a newline.
        assertTrue(out.contains("""
                  effect minecraft:regeneration amplifier 2 for 100 ticks
                  effect minecraft:absorption amplifier 1 for 600 ticks
                  effect minecraft:health_boost amplifier 1 for 600 ticks
                """), out);
        // The golden apple is held alone, so eating it leaves both hands empty.
        out = Game.run("hold la2 main puyu:upgraded_golden_apple", "use la2", "tick 32", "status la2");
        assertTrue(out.contains("""
                  main hand -, off hand -
                  effect minecraft:regeneration amplifier 3 for 200 ticks
                  effect minecraft:absorption amplifier 3 for 1800 ticks
                  effect minecraft:health_boost amplifier 3 for 1800 ticks
                  effect minecraft:resistance amplifier 1 for 1800 ticks
                  effect minecraft:fire_resistance amplifier 0 for 9600 ticks
                  effect minecraft:night_vision amplifier 0 for 9600 ticks
                """), out);
    }
}
