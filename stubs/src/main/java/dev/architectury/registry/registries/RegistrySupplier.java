// Stand-in for the host (Architectury), not its code: only what the mod uses.
package dev.architectury.registry.registries;

public interface RegistrySupplier<T> extends DeferredSupplier<T> {}
