// Stand-in for Brigadier, not its code: only what the mod uses.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses the whole input down the tree (literals before arguments, requirements checked) and runs the end node's command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader r = new StringReader(input);
        Map<String, Object> args = new HashMap<>();
        CommandSyntaxException[] err = new CommandSyntaxException[1];
        CommandNode<S> end = walk(root, r, source, args, err);
        // When the walk fails the stub throws the last error caught or one generic message, where
        // Brigadier tells an unknown command from an unknown or bad argument.
        if (end == null) throw err[0] != null ? err[0] : new CommandSyntaxException("Unknown or incomplete command: " + input);
        return end.getCommand().run(new CommandContext<>(source, args));
    }

    private CommandNode<S> walk(CommandNode<S> node, StringReader r, S src, Map<String, Object> args, CommandSyntaxException[] err) {
        if (!r.canRead()) return node.getCommand() != null ? node : null;
        if (node != root) {
            if (r.peek() != ' ') return null;
            r.skip();
        }
        int at = r.getCursor();
        List<CommandNode<S>> candidates = new ArrayList<>();
        for (CommandNode<S> c : node.getChildren()) {
            if (c instanceof LiteralCommandNode<S> l && l.parse(new StringReader(r.getRemaining()), args)) { candidates.clear(); candidates.add(c); break; }
            if (!(c instanceof LiteralCommandNode)) candidates.add(c);
        }
        for (CommandNode<S> c : candidates) {
            if (!c.canUse(src)) continue;
            r.setCursor(at);
            Map<String, Object> a = new HashMap<>(args);
            try {
                if (!c.parse(r, a)) continue;
            } catch (CommandSyntaxException e) { err[0] = e; continue; }
            // A parsed argument not followed by a space is skipped here with no error recorded;
            // Brigadier records an expected-separator error for it.
            if (r.canRead() && r.peek() != ' ') continue;
            CommandNode<S> end = walk(c, r, src, a, err);
            if (end != null) { args.putAll(a); return end; }
        }
        return null;
    }
}
