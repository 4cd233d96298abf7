// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

/** Holds the server's dispatcher; of the vanilla commands only /effect give <player> <effect> [seconds] [amplifier]. */
public class Commands {
    public enum CommandSelection { ALL, DEDICATED, INTEGRATED }
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        dispatcher.register(m_82127_("effect").requires(s -> s.m_6761_(2)).then(m_82127_("give").then(m_82129_("targets", EntityArgument.m_91466_())
                .then(m_82129_("effect", StringArgumentType.greedyString()).executes(c -> {
                    // Only one player is taken here, where the game accepts any entities.
                    ServerPlayer p = EntityArgument.m_91474_(c, "targets");
                    String[] a = StringArgumentType.getString(c, "effect").trim().split("\\s+");
                    MobEffect e = BuiltInRegistries.f_256974_.m_7745_(new ResourceLocation(a[0]));
                    if (e == null) throw new CommandSyntaxException("Unknown effect: " + a[0]);
                    // The game bounds seconds to 1 to 1000000 and amplifier to 0 to 255, accepts
                    // "infinite" and defaults instant effects to one tick; here any number passes,
                    // and a non-number ends in the generic error.
                    int seconds = a.length > 1 ? Integer.parseInt(a[1]) : 30, amp = a.length > 2 ? Integer.parseInt(a[2]) : 0;
                    if (!p.m_7292_(new MobEffectInstance(e, seconds * 20, amp))) throw new CommandSyntaxException("Unable to apply this effect");
                    c.getSource().m_288197_(() -> Component.m_237113_("Applied effect " + a[0] + " to " + p.m_6302_()), true);
                    return 1;
                })))));
    }

    public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; }
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }

    /** performPrefixedCommand: runs a command line (leading '/' optional); errors go to the source as failures. */
    public int m_230957_(CommandSourceStack source, String command) {
        if (command.startsWith("/")) command = command.substring(1);
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
        } catch (Exception e) {
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command"));
            e.printStackTrace();
        }
        return 0;
    }
}
