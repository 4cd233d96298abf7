// Stand-in for the host (Architectury), not its code: only what the mod uses.
package dev.architectury.event;

public final class CompoundEventResult<T> {
    private static final CompoundEventResult<?> PASS = new CompoundEventResult<>(EventResult.pass(), null);
    private final EventResult result;
    private final T object;

    private CompoundEventResult(EventResult result, T object) { this.result = result; this.object = object; }

    @SuppressWarnings("unchecked")
    public static <T> CompoundEventResult<T> pass() { return (CompoundEventResult<T>) PASS; }
    public static <T> CompoundEventResult<T> interrupt(Boolean value, T object) { return new CompoundEventResult<>(EventResult.interrupt(value), object); }
    public static <T> CompoundEventResult<T> interruptTrue(T object) { return interrupt(true, object); }
    public static <T> CompoundEventResult<T> interruptFalse(T object) { return interrupt(false, object); }
    public static <T> CompoundEventResult<T> interruptDefault(T object) { return interrupt(null, object); }

    public boolean interruptsFurtherEvaluation() { return result.interruptsFurtherEvaluation(); }
    public Boolean value() { return result.value(); }
    public boolean isEmpty() { return result.isEmpty(); }
    public boolean isPresent() { return result.isPresent(); }
    public boolean isTrue() { return result.isTrue(); }
    public boolean isFalse() { return result.isFalse(); }
    public EventResult result() { return result; }
    public T object() { return object; }
}
