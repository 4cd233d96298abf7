// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.network.chat;

import com.google.gson.*;
import java.util.Map;
import net.minecraft.ChatFormatting;

public interface Component {
    /** The plain text: literal text or the (en_us) translation, then the siblings; formatting codes written in the text stay. */
    String getString();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }
    static MutableComponent m_237119_() { return m_237113_(""); }

    /** JSON text form as the game writes it: format flags, color, extra, then text or translate+with. */
    class Serializer {
        public static String m_130703_(Component c) { return tree(c).toString(); }
        public static MutableComponent m_130701_(String json) { return json == null ? null : read(JsonParser.parseString(json)); }

        private static JsonElement tree(Component c) {
            MutableComponent m = (MutableComponent) c;
            JsonObject o = new JsonObject();
            Style s = m.m_7383_();
            if (s.bold) o.addProperty("bold", true);
            if (s.italic) o.addProperty("italic", true);
            if (s.underlined) o.addProperty("underlined", true);
            if (s.strikethrough) o.addProperty("strikethrough", true);
            if (s.obfuscated) o.addProperty("obfuscated", true);
            if (s.color != null) o.addProperty("color", s.color.m_126666_());
            if (!m.m_7360_().isEmpty()) {
                JsonArray e = new JsonArray();
                m.m_7360_().forEach(x -> e.add(tree(x)));
                o.add("extra", e);
            }
            if (m.text != null) o.addProperty("text", m.text);
            else {
                o.addProperty("translate", m.key);
                if (m.args.length > 0) {
                    JsonArray w = new JsonArray();
                    for (Object a : m.args) w.add(a instanceof Component ac ? tree(ac) : new JsonPrimitive(String.valueOf(a)));
                    o.add("with", w);
                }
            }
            return o;
        }
        private static MutableComponent read(JsonElement e) {
            if (e.isJsonPrimitive()) return m_237113_(e.getAsString());
            if (e.isJsonArray()) {
                MutableComponent m = null;
                for (JsonElement x : e.getAsJsonArray()) if (m == null) m = read(x); else m.m_7220_(read(x));
                if (m == null) throw new JsonParseException("Unexpected empty array of components");
                return m;
            }
            JsonObject o = e.getAsJsonObject();
            MutableComponent m;
            if (o.has("text")) m = m_237113_(o.get("text").getAsString());
            else if (o.has("translate")) {
                Object[] args = new Object[0];
                if (o.has("with")) {
                    JsonArray w = o.getAsJsonArray("with");
                    args = new Object[w.size()];
                    for (int i = 0; i < args.length; i++) {
                        JsonElement a = w.get(i);
                        args[i] = a.isJsonPrimitive() ? a.getAsString() : read(a);
                    }
                }
                m = m_237110_(o.get("translate").getAsString(), args);
            } else throw new JsonParseException("Don't know how to turn " + e + " into a Component");
            Style s = Style.f_131099_;
            // Only the named chat colors are read here, and a name that is not one is dropped, so
            // a hex color such as "#FF8800" comes out with no color, unlike the game, which reads
            // hex colors too.
            if (o.has("color")) { ChatFormatting f = ChatFormatting.m_126657_(o.get("color").getAsString()); if (f != null) s = s.m_131140_(f); }
            for (Map.Entry<String, ChatFormatting> f : Map.of("bold", ChatFormatting.BOLD, "italic", ChatFormatting.ITALIC, "underlined", ChatFormatting.UNDERLINE,
                    "strikethrough", ChatFormatting.STRIKETHROUGH, "obfuscated", ChatFormatting.OBFUSCATED).entrySet())
                if (o.has(f.getKey()) && o.get(f.getKey()).getAsBoolean()) s = s.m_131157_(f.getValue());
            m.m_6270_(s);
            if (o.has("extra")) for (JsonElement x : o.getAsJsonArray("extra")) m.m_7220_(read(x));
            return m;
        }
    }
}
