// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    IntTag(int v) { super(v); }
    public static IntTag m_128679_(int v) { return new IntTag(v); }
    public byte m_7060_() { return 3; }
    String suffix() { return ""; }
}
