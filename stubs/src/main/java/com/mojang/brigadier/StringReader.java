// Stand-in for Brigadier, not its code: only what the mod uses.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String s;
    private int cursor;
    public StringReader(String s) { this.s = s; }
    public String getString() { return s; }
    public int getCursor() { return cursor; }
    public void setCursor(int c) { cursor = c; }
    public String getRemaining() { return s.substring(cursor); }
    public boolean canRead(int n) { return cursor + n <= s.length(); }
    public boolean canRead() { return canRead(1); }
    public char peek() { return s.charAt(cursor); }
    public char peek(int o) { return s.charAt(cursor + o); }
    public char read() { return s.charAt(cursor++); }
    public void skip() { cursor++; }
    public void skipWhitespace() { while (canRead() && Character.isWhitespace(peek())) skip(); }
    public static boolean isQuotedStringStart(char c) { return c == '"' || c == '\''; }
    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+';
    }
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) skip();
        return s.substring(start, cursor);
    }
    public String readQuotedString() throws CommandSyntaxException {
        if (!canRead()) return "";
        char q = peek();
        // Errors here carry only a message, while Brigadier's syntax exceptions also record the
        // input and the cursor position where reading failed.
        if (!isQuotedStringStart(q)) throw new CommandSyntaxException("Expected quote to start a string");
        skip();
        StringBuilder b = new StringBuilder();
        boolean esc = false;
        while (canRead()) {
            char c = read();
            if (esc) {
                if (c != q && c != '\\') { setCursor(cursor - 1); throw new CommandSyntaxException("Invalid escape sequence '" + c + "' in quoted string"); }
                b.append(c); esc = false;
            } else if (c == '\\') esc = true;
            else if (c == q) return b.toString();
            else b.append(c);
        }
        throw new CommandSyntaxException("Unclosed quoted string");
    }
    public String readString() throws CommandSyntaxException {
        return canRead() && isQuotedStringStart(peek()) ? readQuotedString() : readUnquotedString();
    }
}
