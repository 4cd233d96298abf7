// Stand-in for the host (Architectury), not its code: only what the mod uses.
package dev.architectury.networking;

import dev.architectury.utils.Env;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** One JVM: every message is encoded into a buffer, decoded into a fresh object and handled on the other side. */
public final class NetworkChannel {
    private final ResourceLocation id;
    private final Map<Class<?>, Codec<?>> codecs = new HashMap<>();

    private record Codec<T>(BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder, BiConsumer<T, Supplier<NetworkManager.PacketContext>> handler) {}

    private NetworkChannel(ResourceLocation id) { this.id = id; }

    public static NetworkChannel create(ResourceLocation id) { return new NetworkChannel(id); }

    public <T> void register(Class<T> type, BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder, BiConsumer<T, Supplier<NetworkManager.PacketContext>> messageConsumer) {
        codecs.put(type, new Codec<>(encoder, decoder, messageConsumer));
    }

    public <T> void sendToServer(T message) {
        LocalPlayer client = Minecraft.m_91087_().f_91074_;
        MinecraftServer server = Minecraft.m_91087_().m_91092_();
        if (client == null || server == null) throw new IllegalStateException("Unable to send packet to the server while not in game!");
        ServerPlayer sender = server.m_6846_().m_11259_(client.m_20148_());
        if (sender != null) deliver(message, sender, Env.SERVER);
    }

    /** Reaches the player's client; the stand-in has one client, so messages for other players are dropped. */
    public <T> void sendToPlayer(ServerPlayer player, T message) {
        LocalPlayer client = Minecraft.m_91087_().f_91074_;
        deliver(message, client != null && client.m_20148_().equals(player.m_20148_()) ? client : null, Env.CLIENT);
    }

    public <T> void sendToPlayers(Iterable<ServerPlayer> players, T message) {
        for (ServerPlayer p : players) sendToPlayer(p, message);
    }

    @SuppressWarnings("unchecked")
    private <T> Codec<T> codec(T message) {
        Codec<T> c = (Codec<T>) codecs.get(message.getClass());
        if (c == null) throw new IllegalArgumentException("Message type not registered on " + id + ": " + message.getClass().getName());
        return c;
    }

    /** Encodes the message; a receiver (if any) handles the object decoded from the bytes. */
    private <T> void deliver(T message, Player receiver, Env env) {
        Codec<T> c = codec(message);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        c.encoder.accept(message, buf);
        if (receiver == null) return;
        T decoded = c.decoder.apply(buf);
        NetworkManager.PacketContext ctx = NetworkManager.context(receiver, env);
        c.handler.accept(decoded, () -> ctx);
    }
}
