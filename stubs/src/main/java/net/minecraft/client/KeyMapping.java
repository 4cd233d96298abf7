// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private static final Map<InputConstants.Key, List<KeyMapping>> MAP = new HashMap<>();
    private final String name;
    private final InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = type.m_84895_(keyCode);
        // Unlike the game's constructor, this does not yet make the key count presses; that waits
        // for bind, and the category is ignored.
        ALL.put(name, this);
    }

    /** Host: a mapping registered through RegisterKeyMappingsEvent answers to its key. */
    public static void bind(KeyMapping mapping) { MAP.computeIfAbsent(mapping.key, k -> new ArrayList<>()).add(mapping); }

    public static void m_90835_(InputConstants.Key key) {
        for (KeyMapping m : MAP.getOrDefault(key, List.of())) ++m.clickCount;
    }

    public static void m_90837_(InputConstants.Key key, boolean down) {
        for (KeyMapping m : MAP.getOrDefault(key, List.of())) m.m_7249_(down);
    }

    public static void m_90852_() {
        for (KeyMapping m : ALL.values()) { m.isDown = false; m.clickCount = 0; }
    }

    public boolean m_90857_() { return isDown; }
    public void m_7249_(boolean down) { isDown = down; }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        --clickCount;
        return true;
    }

    public boolean m_90830_(int button) { return key.m_84868_() == InputConstants.Type.MOUSE && key.m_84873_() == button; }
    public String m_90860_() { return name; }
    public InputConstants.Key getKey() { return key; }
}
