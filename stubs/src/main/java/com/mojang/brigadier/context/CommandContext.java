// Stand-in for Brigadier, not its code: only what the mod uses.
package com.mojang.brigadier.context;

import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;
    public CommandContext(S source, Map<String, Object> arguments) { this.source = source; this.arguments = arguments; }
    public S getSource() { return source; }
    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        Object v = arguments.get(name);
        if (v == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        // Primitive classes like int.class always throw here; Brigadier boxes them first.
        if (!clazz.isInstance(v)) throw new IllegalArgumentException("Argument '" + name + "' is defined as " + v.getClass().getSimpleName() + ", not " + clazz);
        return (V) v;
    }
}
