// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.nbt;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** SNBT reader. */
public class TagParser {
    private static final Pattern DBL_NS = p("[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?"), DBL = p("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?d"),
        FLT = p("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?f"), BYT = p("[-+]?(?:0|[1-9][0-9]*)b"), LNG = p("[-+]?(?:0|[1-9][0-9]*)l"),
        SHT = p("[-+]?(?:0|[1-9][0-9]*)s"), INT = p("[-+]?(?:0|[1-9][0-9]*)");
    private static Pattern p(String s) { return Pattern.compile(s, Pattern.CASE_INSENSITIVE); }
    private final StringReader r;
    public TagParser(StringReader r) { this.r = r; }

    public static CompoundTag m_129359_(String s) throws CommandSyntaxException {
        TagParser p = new TagParser(new StringReader(s));
        CompoundTag c = p.compound();
        p.r.skipWhitespace();
        if (p.r.canRead()) throw p.err("Unexpected trailing data");
        return c;
    }
    private CommandSyntaxException err(String m) { return new CommandSyntaxException(m + " at position " + r.getCursor() + ": " + r.getString()); }
    private void expect(char c) throws CommandSyntaxException {
        r.skipWhitespace();
        if (!r.canRead() || r.peek() != c) throw err("Expected '" + c + "'");
        r.skip();
    }
    private boolean more(char end) throws CommandSyntaxException {
        r.skipWhitespace();
        if (r.canRead() && r.peek() == ',') { r.skip(); r.skipWhitespace(); return true; }
        if (!r.canRead() || r.peek() != end) throw err("Expected '" + end + "'");
        return false;
    }
    CompoundTag compound() throws CommandSyntaxException {
        expect('{');
        CompoundTag c = new CompoundTag();
        r.skipWhitespace();
        while (r.canRead() && r.peek() != '}') {
            int at = r.getCursor();
            String k = r.readString();
            if (k.isEmpty()) { r.setCursor(at); throw err("Expected key"); }
            expect(':');
            c.m_128365_(k, value());
            if (!more('}')) break;
        }
        expect('}');
        return c;
    }
    Tag value() throws CommandSyntaxException {
        r.skipWhitespace();
        if (!r.canRead()) throw err("Expected value");
        char c = r.peek();
        if (c == '{') return compound();
        if (c == '[') return list();
        if (StringReader.isQuotedStringStart(c)) return StringTag.m_129297_(r.readQuotedString());
        String s = r.readUnquotedString();
        if (s.isEmpty()) throw err("Expected value");
        try {
            if (FLT.matcher(s).matches()) return FloatTag.m_128566_(Float.parseFloat(s.substring(0, s.length() - 1)));
            if (BYT.matcher(s).matches()) return ByteTag.m_128266_(Byte.parseByte(s.substring(0, s.length() - 1)));
            if (LNG.matcher(s).matches()) return LongTag.m_128882_(Long.parseLong(s.substring(0, s.length() - 1)));
            if (SHT.matcher(s).matches()) return ShortTag.m_129258_(Short.parseShort(s.substring(0, s.length() - 1)));
            if (INT.matcher(s).matches()) return IntTag.m_128679_(Integer.parseInt(s));
            if (DBL.matcher(s).matches()) return DoubleTag.m_128500_(Double.parseDouble(s.substring(0, s.length() - 1)));
            if (DBL_NS.matcher(s).matches()) return DoubleTag.m_128500_(Double.parseDouble(s));
        } catch (NumberFormatException ignored) {}
        if (s.equalsIgnoreCase("true")) return ByteTag.m_128273_(true);
        if (s.equalsIgnoreCase("false")) return ByteTag.m_128273_(false);
        return StringTag.m_129297_(s);
    }
    Tag list() throws CommandSyntaxException {
        expect('[');
        // Only int arrays are recognised; the game also reads [B; byte arrays and [L; long arrays,
        // which fail to parse here.
        if (r.canRead(2) && r.peek() == 'I' && r.peek(1) == ';') {
            r.skip(); r.skip(); r.skipWhitespace();
            List<Integer> l = new ArrayList<>();
            while (r.canRead() && r.peek() != ']') {
                if (!(value() instanceof IntTag t)) throw err("Can't insert a non-int into an int array");
                l.add(t.m_7047_());
                if (!more(']')) break;
            }
            expect(']');
            return new IntArrayTag(l.stream().mapToInt(Integer::intValue).toArray());
        }
        ListTag l = new ListTag();
        r.skipWhitespace();
        while (r.canRead() && r.peek() != ']') {
            try { l.add(value()); } catch (UnsupportedOperationException e) { throw err("Can't insert mixed types into a list"); }
            if (!more(']')) break;
        }
        expect(']');
        return l;
    }
}
