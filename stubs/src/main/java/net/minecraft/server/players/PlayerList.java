// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import dev.architectury.event.events.common.PlayerEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> m_11314_() { return players; }

    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(uuid)) return p;
        return null;
    }

    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer p : players) if (p.m_36316_().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    public void m_11253_(GameProfile profile) { ops.add(profile.getId()); }
    /**
     * Only profiles added by m_11253_ count; the game also counts the singleplayer owner when
     * cheats are on.
     */
    public boolean m_11303_(GameProfile profile) { return ops.contains(profile.getId()); }

    /** A new player entity replaces a dead one (or one back from the End): clone event, then respawn event. */
    public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) {
        players.remove(old);
        old.m_284548_().removePlayer(old);
        ServerLevel level = server.m_129783_();
        ServerPlayer p = new ServerPlayer(server, level, old.m_36316_());
        p.m_20234_(old.m_19879_());
        p.m_9015_(old, keepEverything);
        PlayerEvent.PLAYER_CLONE.invoker().clone(old, p, keepEverything);
        level.m_8834_(p);
        players.add(p);
        PlayerEvent.PLAYER_RESPAWN.invoker().respawn(p, keepEverything);
        return p;
    }

    /** Host: added at join / removed at quit. */
    public void add(ServerPlayer player) { players.add(player); }
    public void remove(ServerPlayer player) { players.remove(player); }
}
