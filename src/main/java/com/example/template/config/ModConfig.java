/*
 * Fills the static public fields by reflection. Each field name is a properties key, and its value
 * is parsed by the field's type. Any absent key causes the whole file to be rewritten from the
 * values now held. load() can run again later, and each field whose text does not parse keeps the
 * value it had.
 */
package com.example.template.config;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Properties;

/**
 * Settings read from config/puyu.properties under the game directory, one key per public field,
 * arrays as comma lists. A missing file or key is written back with the current value; a value
 * that does not parse keeps the current one.
 */
public class ModConfig {
    // Percent per current reinforcement level; levels past the end reuse the last entry.
    public static int[] WEAPON_SUCCESS_RATES = {100, 100, 95, 90, 85, 80, 75, 70, 65, 60, 55, 50, 45, 40, 35, 30, 28, 26, 24, 22, 20, 18, 16, 15};
    public static int[] ARMOR_SUCCESS_RATES = {100, 90, 80, 70, 60, 50, 40, 30};
    /**
     * ItemTypeUtils returns this as the dual-reinforcement level for tools; weapons use a fixed 20
     * and armor 6.
     */
    public static int TOOL_DUAL_THRESHOLD = 30;
    public static int TOOL_SUCCESS_RATE_LOW = 80;
    public static int TOOL_SUCCESS_RATE_HIGH = 40;
    public static int DUAL_UPGRADE_SUCCESS_RATE = 50;
    public static float BREAKTHROUGH_STONE_DROP_CHANCE = 0.05F;

    // Chance per identified level: index i is level i + 1.
    public static float[] DUNGEON_IDENTIFY_RATES = {0.30F, 0.22F, 0.16F, 0.11F, 0.08F, 0.05F, 0.035F, 0.025F, 0.015F, 0.005F};
    public static int DUNGEON_MAX_TIER = 10;
    public static float DUNGEON_SPAWN_CHANCE_BASE = 0.3F;

    public static double REFINING_MAX_VALUE_CHANCE = 0.05;
    public static double REFINING_MIN_VALUE = 0.05;
    public static double REFINING_MAX_VALUE = 0.2;

    public static float YUBAN9_HP_PERCENT = 0.05F;
    public static int YUBAN9_HP_CD_TICKS = 100;
    public static int YUBAN9_VEL_CD_TICKS = 60;
    public static float YUBAN9_VEL_DAMAGE_FACTOR = 2.0F;
    public static float YUBAN9_VEL_MAX_DAMAGE = 20.0F;
    public static float YUBAN10_LIGHTNING_PERCENT = 0.05F;
    public static int YUBAN11_DISSIPATE_TICKS = 1200;

    /**
     * The path is relative, so it resolves against the process working directory.
     */
    private static final Path FILE = Paths.get("config", "puyu.properties");

    public static void load() {
        Properties props = new Properties();
        // Without a file, props stays empty, so every key counts as missing and all current values
        // are written out.
        if (Files.exists(FILE)) {
            try (Reader reader = Files.newBufferedReader(FILE, StandardCharsets.UTF_8)) {
                props.load(reader);
            } catch (IOException e) {
                // After a read failure props holds no keys, so every field keeps its value and the
                // file is rewritten from them.
                System.err.println("[puyu] cannot read " + FILE + ": " + e);
            }
        }
        boolean missing = false;
        // getFields lists public fields only, so FILE is skipped. Every public field here is
        // static, which the get(null) and set(null, ...) calls rely on.
        for (Field field : ModConfig.class.getFields()) {
            String value = props.getProperty(field.getName());
            try {
                if (value == null) {
                    missing = true;
                    // The current value goes into props in comma form, so the rewritten file holds
                    // it.
                    props.setProperty(field.getName(), format(field.get(null)));
                } else {
                    // The text is trimmed first; for example " 30 " for TOOL_DUAL_THRESHOLD sets
                    // 30.
                    field.set(null, parse(field.getType(), value.trim()));
                }
            } catch (Exception e) {
                System.err.println("[puyu] bad config value " + field.getName() + "=" + value + ", keeping the current value");
            }
        }
        // The file is written only when some key was absent, so a file with every key present is
        // never touched.
        if (missing) {
            try {
                Files.createDirectories(FILE.getParent());
                try (Writer writer = Files.newBufferedWriter(FILE, StandardCharsets.UTF_8)) {
                    props.store(writer, "Puyu settings (arrays are comma lists; /puyu reload applies edits)");
                }
            } catch (IOException e) {
                System.err.println("[puyu] cannot write " + FILE + ": " + e);
            }
        }
    }

    private static String format(Object value) {
        // Arrays.toString gives "[100, 90]", and other values go through String.valueOf, for
        // example 0.05.
        String s = value instanceof int[] a ? Arrays.toString(a) : value instanceof float[] a ? Arrays.toString(a) : String.valueOf(value);
        // Strips brackets and spaces, so "[100, 90]" becomes "100,90".
        return s.replaceAll("[\\[\\] ]", "");
    }

    private static Object parse(Class<?> type, String value) {
        if (type == int.class) return Integer.parseInt(value);
        if (type == float.class) return Float.parseFloat(value);
        if (type == double.class) return Double.parseDouble(value);
        // Any type other than int, float or double is taken as an array, and anything that is not
        // int[] is parsed as float[].
        String[] parts = value.split(",");
        // Each element is trimmed, so "1, 2" parses. An empty element throws, which load catches.
        if (type == int[].class) return Arrays.stream(parts).mapToInt(p -> Integer.parseInt(p.trim())).toArray();
        float[] result = new float[parts.length];
        for (int i = 0; i < parts.length; i++) result[i] = Float.parseFloat(parts[i].trim());
        return result;
    }
}
