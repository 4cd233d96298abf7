// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;
    /** Every bar made (weakly held), for the console's bossbars and status. */
    public static final Set<ServerBossEvent> ALL = Collections.newSetFromMap(new WeakHashMap<>());

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(UUID.randomUUID(), name, color, overlay); ALL.add(this); }
    public void m_6543_(ServerPlayer p) { players.add(p); }
    public void m_6539_(ServerPlayer p) { players.remove(p); }
    public void m_7706_() { players.clear(); }
    public void m_8321_(boolean v) { visible = v; }
    public boolean m_8323_() { return visible; }
    public Collection<ServerPlayer> m_8324_() { return Collections.unmodifiableSet(players); }
}
