// Stand-in for the host (Forge), not its code: only what the mod uses.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** The listener gets the events of the type its parameter names. */
    <T extends Event> void addListener(Consumer<T> consumer);

    boolean post(Event event);
}
