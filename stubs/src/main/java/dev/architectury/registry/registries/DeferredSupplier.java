// Stand-in for the host (Architectury), not its code: only what the mod uses.
package dev.architectury.registry.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public interface DeferredSupplier<T> extends Supplier<T> {
    ResourceLocation getId();

    boolean isPresent();

    default T getOrNull() { return isPresent() ? get() : null; }
}
