// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** A command source: a player (or null for the console), a permission level and the server. */
public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permission;
    private final MinecraftServer server;

    public CommandSourceStack(ServerPlayer player, int permission, MinecraftServer server) { this.player = player; this.permission = permission; this.server = server; }

    public boolean m_6761_(int level) { return permission >= level; }
    public ServerPlayer m_230896_() { return player; }
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }
    public MinecraftServer m_81377_() { return server; }
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) { tell(message.get()); }
    public void m_81352_(Component message) { tell(message); }
    private void tell(Component c) {
        if (player != null) player.m_213846_(c);
        else System.out.println("[console] " + c.getString());
    }
}
