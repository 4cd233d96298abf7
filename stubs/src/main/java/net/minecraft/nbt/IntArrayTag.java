// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.nbt;

import java.util.Arrays;

/**
 * Unlike the game's class, this is not also a list of int tags.
 */
public class IntArrayTag implements Tag {
    private final int[] a;
    public IntArrayTag(int[] a) { this.a = a; }
    public int[] m_128648_() { return a; }
    public byte m_7060_() { return 11; }
    public Tag m_6426_() { return new IntArrayTag(a.clone()); }
    @Override public String toString() {
        StringBuilder b = new StringBuilder("[I;");
        for (int i = 0; i < a.length; i++) b.append(i > 0 ? "," : "").append(a[i]);
        return b.append(']').toString();
    }
    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(a, t.a); }
    @Override public int hashCode() { return Arrays.hashCode(a); }
}
