// Stand-in for Brigadier, not its code: only what the mod uses.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Map;
import java.util.function.Predicate;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final String name;
    private final ArgumentType<T> type;
    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement) { super(command, requirement); this.name = name; this.type = type; }
    public String getName() { return name; }
    public boolean parse(StringReader r, Map<String, Object> args) throws CommandSyntaxException {
        int start = r.getCursor();
        T v = type.parse(r);
        // A zero-length parse counts as no match here; Brigadier records the argument anyway.
        if (r.getCursor() == start) return false;
        args.put(name, v);
        return true;
    }
}
