// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    LongTag(long v) { super(v); }
    public static LongTag m_128882_(long v) { return new LongTag(v); }
    public byte m_7060_() { return 4; }
    String suffix() { return "L"; }
}
