// Stand-in for the host (Architectury), not its code: only what the mod uses.
package dev.architectury.platform.forge;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraftforge.eventbus.api.IEventBus;

public final class EventBuses {
    private static final Map<String, IEventBus> BUSES = new HashMap<>();

    public static void registerModEventBus(String modId, IEventBus bus) {
        if (BUSES.putIfAbsent(modId, bus) != null) throw new IllegalStateException("Can't register event bus for mod '" + modId + "' because it was previously registered!");
    }

    public static Optional<IEventBus> getModEventBus(String modId) { return Optional.ofNullable(BUSES.get(modId)); }
}
