// Stand-in for the host (Architectury), not its code: only what the mod uses.
package dev.architectury.registry.registries;

import dev.architectury.platform.forge.EventBuses;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** register() puts every entry, in order, into the BuiltInRegistries registry under the register's key. */
public class DeferredRegister<T> {
    private final String modId;
    private final ResourceKey<? extends Registry<T>> key;
    private final List<Entry<T>> entries = new ArrayList<>();
    private boolean registered;

    private DeferredRegister(String modId, ResourceKey<? extends Registry<T>> key) { this.modId = modId; this.key = key; }

    public static <T> DeferredRegister<T> create(String modId, ResourceKey<Registry<T>> key) { return new DeferredRegister<>(modId, key); }

    public <R extends T> RegistrySupplier<R> register(String id, Supplier<? extends R> supplier) {
        return register(new ResourceLocation(modId, id), supplier);
    }

    @SuppressWarnings("unchecked")
    public <R extends T> RegistrySupplier<R> register(ResourceLocation id, Supplier<? extends R> supplier) {
        Entry<T> e = new Entry<>(id, (Supplier<T>) supplier);
        entries.add(e);
        return (RegistrySupplier<R>) e;
    }

    @SuppressWarnings("unchecked")
    public void register() {
        if (registered) throw new IllegalStateException("Cannot register a deferred register twice!");
        registered = true;
        // The bus is only checked for presence here, while Architectury on Forge registers the
        // entries through it.
        EventBuses.getModEventBus(modId).orElseThrow(() -> new IllegalStateException("Can't get event bus for mod '" + modId + "' because it was not registered!"));
        Registry<T> registry = (Registry<T>) BuiltInRegistries.f_257047_.m_7745_(key.m_135782_());
        if (registry == null) throw new IllegalStateException("No registry " + key.m_135782_());
        for (Entry<T> e : entries) {
            // Each supplier runs at once, in the order it was added; Architectury on Forge runs
            // them later, when the registry event fires.
            e.value = e.supplier.get();
            Registry.m_122965_(registry, e.id, e.value);
        }
    }

    private static final class Entry<T> implements RegistrySupplier<T> {
        final ResourceLocation id;
        final Supplier<T> supplier;
        T value;

        Entry(ResourceLocation id, Supplier<T> supplier) { this.id = id; this.supplier = supplier; }

        public ResourceLocation getId() { return id; }
        public boolean isPresent() { return value != null; }

        public T get() {
            if (value == null) throw new NullPointerException("Registry Object not present: " + id);
            return value;
        }
    }
}
