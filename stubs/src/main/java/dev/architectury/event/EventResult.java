// Stand-in for the host (Architectury), not its code: only what the mod uses.
package dev.architectury.event;

public final class EventResult {
    private static final EventResult TRUE = new EventResult(true, true), STOP = new EventResult(true, null),
            PASS = new EventResult(false, null), FALSE = new EventResult(true, false);
    private final boolean interrupt;
    private final Boolean value;

    private EventResult(boolean interrupt, Boolean value) { this.interrupt = interrupt; this.value = value; }

    public static EventResult pass() { return PASS; }
    public static EventResult interrupt(Boolean value) { return value == null ? STOP : value ? TRUE : FALSE; }
    public static EventResult interruptTrue() { return TRUE; }
    public static EventResult interruptFalse() { return FALSE; }
    public static EventResult interruptDefault() { return STOP; }

    public boolean interruptsFurtherEvaluation() { return interrupt; }
    public Boolean value() { return value; }
    public boolean isEmpty() { return value == null; }
    public boolean isPresent() { return value != null; }
    public boolean isTrue() { return value == Boolean.TRUE; }
    public boolean isFalse() { return value == Boolean.FALSE; }
}
