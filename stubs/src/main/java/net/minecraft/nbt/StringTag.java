// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String s;
    /**
     * A null string is accepted here, while the game's constructor rejects it with a
     * NullPointerException.
     */
    StringTag(String s) { this.s = s; }
    public static StringTag m_129297_(String s) { return new StringTag(s); }
    public byte m_7060_() { return 8; }
    public Tag m_6426_() { return this; }
    @Override public String m_7916_() { return s; }
    @Override public String toString() { return m_129303_(s); }
    /** quoteAndEscape */
    public static String m_129303_(String s) {
        StringBuilder b = new StringBuilder(" ");
        char q = 0;
        for (char c : s.toCharArray()) {
            if (c == '\\') b.append('\\');
            else if (c == '"' || c == '\'') { if (q == 0) q = c == '"' ? '\'' : '"'; if (q == c) b.append('\\'); }
            b.append(c);
        }
        if (q == 0) q = '"';
        b.setCharAt(0, q);
        return b.append(q).toString();
    }
    @Override public boolean equals(Object o) { return o instanceof StringTag t && s.equals(t.s); }
    @Override public int hashCode() { return s.hashCode(); }
}
