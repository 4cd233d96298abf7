// Stand-in helper (not game code): tag membership read from data/<ns>/tags/<kind>/<path>.json on the class path.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Answers tag membership from tag JSON files on the class path and caches each resolved set; the
 * few built-in vanilla tags are used only when no file exists for that tag.
 */
public final class Tags {
    private static final Map<String, Set<ResourceLocation>> CACHE = new HashMap<>();
    /** Vanilla tags the mod asks about (the game ships them; the stand-in holds no vanilla data files). */
    private static final Map<String, String> VANILLA = Map.of(
        "damage_type/minecraft:is_fire", "in_fire on_fire lava hot_floor unattributed_fireball fireball",
        "damage_type/minecraft:is_explosion", "fireworks explosion player_explosion bad_respawn_point",
        "damage_type/minecraft:bypasses_invulnerability", "fell_out_of_world generic_kill",
        "blocks/minecraft:leaves", "jungle_leaves oak_leaves spruce_leaves dark_oak_leaves acacia_leaves birch_leaves azalea_leaves flowering_azalea_leaves mangrove_leaves cherry_leaves");

    /** Is the object with this id in the tag? */
    public static boolean has(TagKey<?> tag, ResourceLocation id) { return id != null && values(folder(tag), tag.location()).contains(id); }

    /** Is this object (looked up in its built-in registry) in the tag? */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static boolean has(TagKey<?> tag, Object value) {
        Registry r = BuiltInRegistries.f_257047_.m_7745_(tag.registry().m_135782_());
        return r != null && has(tag, r.m_7981_(value));
    }

    private static String folder(TagKey<?> tag) {
        String p = tag.registry().m_135782_().m_135815_();
        return switch (p) { case "item", "block", "entity_type", "fluid", "game_event" -> p + "s"; default -> p; };
    }

    public static synchronized Set<ResourceLocation> values(String folder, ResourceLocation tag) {
        String key = folder + "/" + tag;
        Set<ResourceLocation> out = CACHE.get(key);
        if (out != null) return out;
        CACHE.put(key, out = new LinkedHashSet<>());
        boolean found = false;
        try {
            ClassLoader cl = Tags.class.getClassLoader();
            for (URL u : Collections.list(cl.getResources("data/" + tag.m_135827_() + "/tags/" + folder + "/" + tag.m_135815_() + ".json"))) {
                found = true;
                try (InputStreamReader in = new InputStreamReader(u.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject o = JsonParser.parseReader(in).getAsJsonObject();
                    if (o.has("replace") && o.get("replace").getAsBoolean()) out.clear();
                    for (JsonElement e : o.getAsJsonArray("values")) {
                        // An object entry's required flag is ignored and ids are never checked
                        // against a registry, whereas the game drops or rejects entries that do
                        // not exist.
                        String v = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                        if (v.startsWith("#")) out.addAll(values(folder, new ResourceLocation(v.substring(1))));
                        else out.add(new ResourceLocation(v));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Couldn't read tag " + key, e);
        }
        if (!found && VANILLA.containsKey(key)) for (String v : VANILLA.get(key).split(" ")) out.add(new ResourceLocation(v));
        return out;
    }
}
