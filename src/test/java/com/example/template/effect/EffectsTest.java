/*
 * Drives the game through Game.run command scripts and checks the printed status text for the
 * mod's status effects: freeze from the frost blade's use and hits, inferno from the inferno
 * blade, anti-heal and intense fire. Each test joins its own players at separate coordinates.
 * Game.id picks an entity's id out of the entities listing by its position. The world persists
 * between Game.run calls, so a later call can attack, tick and query players joined in an earlier
 * one.
 */
package com.example.template.effect;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.Game;

import org.junit.jupiter.api.Test;

class EffectsTest {

    @Test
    void frostBladeRightClickFreezesSlowsAndFrostbitesUntilTheFreezeEnds() {
        // e2 stands two blocks from e1. The use takes e2 from 20 to 14, then 3 more by tick 41 and
        // 3 more by tick 121. By then the 120-tick freeze is over and movement speed is back at
        // its base with no modifier, so that line ends right after 0.1.
        String out = Game.run("join e1", "join e2", "tp e1 9005 64 5", "tp e2 9007 64 5",
                "hold e1 main puyu:hanshuang_baiye", "use e1", "status e2", "tick 41", "status e2", "tick 80", "status e2");
        assertTrue(out.contains("health 14.0/20.0"), out);
        assertTrue(out.contains("effect puyu:freeze amplifier 0 for 120 ticks"), out);
        // 0.1 lowered by 35 % is 0.065, printed with its floating-point rounding.
        assertTrue(out.contains("movement_speed 0.06499999999999999 (base 0.1, 1 modifiers)"), out);
        assertTrue(out.contains("health 11.0/20.0"), out);
        assertTrue(out.contains("health 8.0/20.0"), out);
        assertTrue(out.contains("movement_speed 0.1\n"), out);
    }

    @Test
    void frostBladeHitFreezesOnAQuarterOfHits() {
        Game.run("join e3", "join e4", "tp e3 9005 64 30", "tp e4 9030 64 30", "/effect give e4 minecraft:resistance 100 4",
                "hold e3 main puyu:hanshuang_baiye");
        String target = Game.id(Game.run("entities"), "9030.0, 64.0, 30.0"), out = "";
        // Resistance at amplifier 4 is vanilla's full damage immunity, so e4 survives every swing.
        // If one hit in four freezes, all 40 tries miss with odds of 0.75^40, about 1 in 100000.
        for (int i = 0; i < 40 && !out.contains("puyu:freeze"); i++) {
            out = Game.run("attack e3 " + target, "tick 10", "status e4");
        }
        assertTrue(out.contains("effect puyu:freeze amplifier 0 for 230 ticks"), out);
    }

    @Test
    void freezeLevelIIISlows45PercentAndDeals3ASecond() {
        // Amplifier 2 is freeze III. Its first 3 damage lands within the first tick, and 0.1
        // lowered by 45 % is 0.055.
        String out = Game.run("join e5", "tp e5 9050 64 80", "/effect give e5 puyu:freeze 10 2", "tick 1", "status e5");
        assertTrue(out.contains("health 17.0/20.0"), out);
        assertTrue(out.contains("movement_speed 0.05500000000000001 (base 0.1, 1 modifiers)"), out);
    }

    @Test
    void infernoBladeBurnsAndItsInfernoAddsFireDamageAndDamageTakenWhileBurning() {
        // e7 and e8 stand two blocks either side of e6, and the use strikes both. e9 stands 20
        // blocks off so that it is hit alone afterwards.
        String out = Game.run("join e6", "join e7", "join e8", "join e9", "tp e6 9040 64 20", "tp e7 9042 64 20",
                "tp e8 9038 64 20", "tp e9 9060 64 20", "/effect give e8 puyu:inferno 10 2",
                "hold e6 main puyu:mingyan_fenxin", "use e6", "status e7", "status e8");
        // 8 damage; inferno III makes it 25% more while burning
        assertTrue(out.contains("e7: health 12.0/20.0"), out);
        assertTrue(out.contains("e8: health 10.0/20.0"), out);
        // e9 going from 20 to 9 means the hit itself deals 11 before any burning.
        out = Game.run("attack e6 " + Game.id(Game.run("entities"), "9060.0, 64.0, 20.0"), "status e9", "tick 21", "status e9");
        assertTrue(out.contains("e9: health 9.0/20.0"), out);
        assertTrue(out.contains("effect puyu:inferno amplifier 0 for 80 ticks"), out);
        // 1.15 from inferno each second, 1.15 from the fire from the second on (its first falls in the hit's cooldown)
        assertTrue(out.contains("e9: health 5.5499997/20.0"), out);
    }

    @Test
    void antiHealStopsHealingUntilItEnds() {
        Game.run("join e10", "join e11", "tp e10 9070 64 40", "tp e11 9071 64 40");
        String out = Game.run("attack e11 " + Game.id(Game.run("entities"), "9070.0, 64.0, 40.0"), "/effect give e10 puyu:anti_heal 5",
                "/effect give e10 minecraft:regeneration 10 4", "tick 60", "status e10", "tick 60", "status e10");
        // The hit costs e10 1 health, and the five-second anti-heal holds off level-V regeneration
        // through the first 60 ticks. By tick 120 the anti-heal has ended and regeneration tops
        // e10 up to full.
        assertTrue(out.contains("e10: health 19.0/20.0"), out);
        assertTrue(out.contains("e10: health 20.0/20.0"), out);
    }

    @Test
    void intenseFireLetsFireDamagePassFireResistanceAndKeepsIt() {
        String out = Game.run("join e12", "join e13", "tp e12 9080 64 60", "tp e13 9090 64 60",
                "/effect give e12 minecraft:fire_resistance 30", "/effect give e13 minecraft:fire_resistance 30",
                "/effect give e12 puyu:inferno 5", "/effect give e13 puyu:inferno 5", "/effect give e13 puyu:intense_fire 30",
                "tick 1", "status e12", "status e13");
        // Without intense fire, fire resistance blocks inferno's 1.15 entirely. With it, e13 takes
        // the 1.15 yet still lists fire resistance afterwards.
        assertTrue(out.contains("e12: health 20.0/20.0"), out);
        assertTrue(out.contains("e13: health 18.85/20.0"), out);
        assertTrue(out.contains("effect minecraft:fire_resistance amplifier 0 for 598 ticks"), out);
    }
}
