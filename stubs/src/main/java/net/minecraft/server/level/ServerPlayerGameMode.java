// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    protected final ServerPlayer f_9245_;
    private GameType gameModeForPlayer = GameType.SURVIVAL, previous;

    public ServerPlayerGameMode(ServerPlayer p) { f_9245_ = p; }
    public GameType m_9290_() { return gameModeForPlayer; }
    /**
     * Unlike the game, a change here sends no game-mode update to other players or the client.
     */
    public boolean m_143473_(GameType t) {
        if (t == gameModeForPlayer) return false;
        m_9273_(t, gameModeForPlayer);
        return true;
    }
    protected void m_9273_(GameType t, GameType prev) {
        previous = prev;
        gameModeForPlayer = t;
        Abilities a = f_9245_.m_150110_();
        boolean c = t == GameType.CREATIVE, s = t == GameType.SPECTATOR;
        a.f_35936_ = c || s; a.f_35937_ = c; a.f_35934_ = c || s;
        a.f_35935_ = s || c && a.f_35935_;
        a.f_35938_ = t != GameType.ADVENTURE && !s;
    }
}
