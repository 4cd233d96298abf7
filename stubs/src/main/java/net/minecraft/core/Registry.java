// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.core;

import java.util.*;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** An id <-> object map; a defaulted one (items, blocks...) answers its default for unknown ids and objects. */
public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, String defaultKey) { this.key = key; this.defaultKey = defaultKey == null ? null : new ResourceLocation(defaultKey); }

    public ResourceKey<? extends Registry<T>> m_123023_() { return key; }
    public ResourceLocation m_7981_(T value) { ResourceLocation id = byValue.get(value); return id != null ? id : defaultKey; }
    public T m_7745_(ResourceLocation id) { T v = id == null ? null : byId.get(id); return v != null || defaultKey == null ? v : byId.get(defaultKey); }
    public Stream<T> m_123024_() { return byId.values().stream(); }
    @Override public Iterator<T> iterator() { return Collections.unmodifiableCollection(byId.values()).iterator(); }

    public static <V, T extends V> T m_122961_(Registry<V> registry, String id, T value) { return m_122965_(registry, new ResourceLocation(id), value); }
    /**
     * Reusing an id silently replaces the earlier entry, while the game's registries throw on a
     * duplicate key and refuse registration once frozen.
     */
    public static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) {
        V old = registry.byId.put(id, value);
        if (old != null) registry.byValue.remove(old);
        registry.byValue.put(value, id);
        return value;
    }
}
