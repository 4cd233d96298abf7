// Stand-in for the host (Architectury), not its code: only what the mod uses.
package dev.architectury.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Listeners run in registration order; result events stop at the first result that interrupts. */
public final class EventFactory {
    private EventFactory() {}

    @SafeVarargs
    public static <T> Event<T> createLoop(T... typeGetter) { return make(typeGetter, 0); }

    @SafeVarargs
    public static <T> Event<T> createEventResult(T... typeGetter) { return make(typeGetter, 1); }

    @SafeVarargs
    public static <T> Event<T> createCompoundEventResult(T... typeGetter) { return make(typeGetter, 2); }

    @SuppressWarnings("unchecked")
    private static <T> Event<T> make(T[] typeGetter, int kind) {
        Class<?> type = typeGetter.getClass().getComponentType();
        List<T> listeners = new ArrayList<>();
        T invoker = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            // In this stub, equals, hashCode and toString called on the invoker run on the
            // listener list. Architectury instead answers them for the proxy itself.
            if (m.getDeclaringClass() == Object.class) return m.invoke(listeners, args);
            for (T l : List.copyOf(listeners)) {
                Object r = call(m, l, args);
                if (kind == 1 && ((EventResult) r).interruptsFurtherEvaluation()) return r;
                if (kind == 2 && ((CompoundEventResult<?>) r).interruptsFurtherEvaluation()) return r;
            }
            return kind == 1 ? EventResult.pass() : kind == 2 ? CompoundEventResult.pass() : null;
        });
        return new Event<>() {
            public T invoker() { return invoker; }
            public void register(T listener) { listeners.add(listener); }
            public void unregister(T listener) { listeners.remove(listener); }
        };
    }

    private static Object call(Method m, Object target, Object[] args) throws Throwable {
        try {
            m.setAccessible(true);
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
