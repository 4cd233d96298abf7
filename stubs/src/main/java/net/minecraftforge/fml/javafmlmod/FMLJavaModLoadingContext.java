// Stand-in for the host (Forge), not its code: only what the mod uses.
package net.minecraftforge.fml.javafmlmod;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;

/** One mod is loaded, so one context and one mod event bus. */
public class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();
    private final IEventBus modEventBus = new Bus();

    public static FMLJavaModLoadingContext get() { return INSTANCE; }

    public IEventBus getModEventBus() { return modEventBus; }

    /** Listeners run in the order added, each only for events of its parameter's type. */
    private static final class Bus implements IEventBus {
        private final List<Consumer<Event>> listeners = new ArrayList<>();

        @SuppressWarnings("unchecked")
        public <T extends Event> void addListener(Consumer<T> consumer) { listeners.add((Consumer<Event>) consumer); }

        public boolean post(Event event) {
            for (Consumer<Event> l : List.copyOf(listeners)) {
                try {
                    l.accept(event);
                } catch (ClassCastException e) {
                    // The lambda's own parameter cast (its frame is hidden, so post is on top): another event type.
                    StackTraceElement[] st = e.getStackTrace();
                    if (st.length == 0 || !st[0].getClassName().equals(Bus.class.getName()) || !st[0].getMethodName().equals("post")) throw e;
                }
            }
            return event.isCanceled();
        }
    }
}
