// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    ByteTag(byte v) { super(v); }
    public static ByteTag m_128266_(byte v) { return new ByteTag(v); }
    public static ByteTag m_128273_(boolean b) { return new ByteTag((byte) (b ? 1 : 0)); }
    public byte m_7060_() { return 1; }
    String suffix() { return "b"; }
}
