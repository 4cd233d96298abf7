// Stand-in for the host (Architectury), not its code: only what the mod uses.
package dev.architectury.event;

public interface Event<T> {
    T invoker();

    void register(T listener);

    void unregister(T listener);
}
