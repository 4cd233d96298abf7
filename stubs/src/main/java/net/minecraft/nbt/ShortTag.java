// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.nbt;

public class ShortTag extends NumericTag {
    ShortTag(short v) { super(v); }
    public static ShortTag m_129258_(short v) { return new ShortTag(v); }
    public byte m_7060_() { return 2; }
    String suffix() { return "s"; }
}
