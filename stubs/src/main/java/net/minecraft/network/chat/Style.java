// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** Colour and the four format flags; no click/hover/font. */
public final class Style {
    public static final Style f_131099_ = new Style(null, false, false, false, false, false);
    final ChatFormatting color;
    final boolean bold, italic, underlined, strikethrough, obfuscated;
    Style(ChatFormatting color, boolean b, boolean i, boolean u, boolean s, boolean o) { this.color = color; bold = b; italic = i; underlined = u; strikethrough = s; obfuscated = o; }
    /**
     * Any formatting is stored as the color here, even one that is not a color, such as BOLD,
     * while the game sets no color for those.
     */
    public Style m_131140_(ChatFormatting c) { return new Style(c, bold, italic, underlined, strikethrough, obfuscated); }
    /** applyFormat */
    public Style m_131157_(ChatFormatting f) {
        return switch (f) {
            case BOLD -> new Style(color, true, italic, underlined, strikethrough, obfuscated);
            case ITALIC -> new Style(color, bold, true, underlined, strikethrough, obfuscated);
            case UNDERLINE -> new Style(color, bold, italic, true, strikethrough, obfuscated);
            case STRIKETHROUGH -> new Style(color, bold, italic, underlined, true, obfuscated);
            case OBFUSCATED -> new Style(color, bold, italic, underlined, strikethrough, true);
            case RESET -> f_131099_;
            default -> m_131140_(f);
        };
    }
    @Override public boolean equals(Object o) {
        return o instanceof Style s && s.color == color && s.bold == bold && s.italic == italic && s.underlined == underlined && s.strikethrough == strikethrough && s.obfuscated == obfuscated;
    }
    @Override public int hashCode() { return java.util.Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated); }
}
