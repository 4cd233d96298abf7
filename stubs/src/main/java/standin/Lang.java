// Stand-in helper (not game code): en_us translations read from assets/<ns>/lang/en_us.json on the class path.
package standin;

import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Lang {
    private static final Map<String, Map<String, String>> BY_NAMESPACE = new HashMap<>();

    /** The translation of a key (namespace = its second dot segment, then minecraft), or null. */
    public static String get(String key) {
        String[] p = key.split("\\.");
        String v = p.length > 1 ? load(p[1]).get(key) : null;
        return v != null ? v : load("minecraft").get(key);
    }

    private static synchronized Map<String, String> load(String ns) {
        return BY_NAMESPACE.computeIfAbsent(ns, n -> {
            Map<String, String> m = new HashMap<>();
            try {
                for (URL u : Collections.list(Lang.class.getClassLoader().getResources("assets/" + n + "/lang/en_us.json")))
                    try (InputStreamReader in = new InputStreamReader(u.openStream(), StandardCharsets.UTF_8)) {
                        JsonParser.parseReader(in).getAsJsonObject().entrySet().forEach(e -> m.put(e.getKey(), e.getValue().getAsString()));
                    }
            } catch (Exception e) {
                throw new IllegalStateException("Couldn't read lang for " + n, e);
            }
            return m;
        });
    }
}
