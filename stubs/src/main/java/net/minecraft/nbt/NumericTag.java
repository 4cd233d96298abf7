// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    final Number v;
    NumericTag(Number v) { this.v = v; }
    private boolean fp() { return v instanceof Float || v instanceof Double; }
    public long m_7046_() { return fp() ? (long) Math.floor(v.doubleValue()) : v.longValue(); }
    public int m_7047_() { return fp() ? (int) Math.floor(v.doubleValue()) : v.intValue(); }
    public short m_7053_() { return (short) m_7047_(); }
    public byte m_7063_() { return (byte) m_7047_(); }
    public double m_7061_() { return v.doubleValue(); }
    public float m_7057_() { return v.floatValue(); }
    public Tag m_6426_() { return this; }
    abstract String suffix();
    @Override public String toString() { return v + suffix(); }
    /**
     * For float and double tags, -0.0 and 0.0 differ and NaN equals NaN here, unlike the game's ==
     * check.
     */
    @Override public boolean equals(Object o) { return o != null && o.getClass() == getClass() && v.equals(((NumericTag) o).v); }
    @Override public int hashCode() { return v.hashCode(); }
}
