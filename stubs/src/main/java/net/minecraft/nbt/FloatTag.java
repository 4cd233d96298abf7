// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    FloatTag(float v) { super(v); }
    public static FloatTag m_128566_(float v) { return new FloatTag(v); }
    public byte m_7060_() { return 5; }
    String suffix() { return "f"; }
}
