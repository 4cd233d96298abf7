// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/** A single-player argument: a player name, or @s / @p for the source's own player. */
public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument m_91466_() { return new EntityArgument(); }
    @Override public String parse(StringReader r) {
        int start = r.getCursor();
        if (r.canRead() && r.peek() == '@') r.skip();
        r.readUnquotedString();
        return r.getString().substring(start, r.getCursor());
    }
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        String n = ctx.getArgument(name, String.class);
        CommandSourceStack s = ctx.getSource();
        ServerPlayer p = n.equals("@s") || n.equals("@p") ? s.m_230896_() : s.m_81377_() == null ? null : s.m_81377_().m_6846_().m_11255_(n);
        if (p == null) throw new CommandSyntaxException("No player was found");
        return p;
    }
}
