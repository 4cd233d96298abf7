// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    DoubleTag(double v) { super(v); }
    public static DoubleTag m_128500_(double v) { return new DoubleTag(v); }
    public byte m_7060_() { return 6; }
    String suffix() { return "d"; }
}
