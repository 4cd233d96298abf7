// Stand-in for the host (Architectury), not its code: only what the mod uses.
package dev.architectury.utils.value;

/** The experience a broken block drops; the stand-in passes none. */
public interface IntValue {
}
