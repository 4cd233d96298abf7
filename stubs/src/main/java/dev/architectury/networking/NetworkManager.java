// Stand-in for the host (Architectury), not its code: only what the mod uses.
package dev.architectury.networking;

import dev.architectury.utils.Env;
import net.minecraft.world.entity.player.Player;

public final class NetworkManager {
    private NetworkManager() {}

    public enum Side { S2C, C2S }

    public interface PacketContext {
        /** The sender on the server side, the client player on the client side. */
        Player getPlayer();

        void queue(Runnable runnable);

        Env getEnvironment();
    }

    static PacketContext context(Player player, Env env) {
        return new PacketContext() {
            public Player getPlayer() { return player; }
            public void queue(Runnable runnable) { runnable.run(); }
            public Env getEnvironment() { return env; }
        };
    }
}
