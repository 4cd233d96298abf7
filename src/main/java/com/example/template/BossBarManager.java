/*
 * Keeps one shared set of boss bars so that a player can be removed from every server-side bar in
 * a single call. Bars enter through addBossBar and leave through removeBossBar. Because the set is
 * backed by a weak-keyed map, a bar also drops out once nothing else references it.
 */
package com.example.template;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;

public class BossBarManager {
    private static final Set<BossEvent> ACTIVE_BOSS_BARS = Collections.newSetFromMap(new WeakHashMap<>());

    public static void addBossBar(BossEvent bar) {
        ACTIVE_BOSS_BARS.add(bar);
    }

    public static void removeBossBar(BossEvent bar) {
        ACTIVE_BOSS_BARS.remove(bar);
    }

    public static void removePlayerFromAll(ServerPlayer player) {
        for (BossEvent bar : ACTIVE_BOSS_BARS) {
            // The cast needs a ServerBossEvent, so any other kind of BossEvent in the set is
            // skipped.
            if (bar instanceof ServerBossEvent) {
                ((ServerBossEvent) bar).m_6539_(player);
            }
        }
    }
}
