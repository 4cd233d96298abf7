// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class InputConstants {
    /** Keys and mouse buttons held down now (host state, set through Minecraft.keyEvent). */
    private static final Set<Integer> DOWN = new HashSet<>();

    public static boolean m_84830_(long window, int key) { return DOWN.contains(key); }

    public static void setDown(int key, boolean down) { if (down) DOWN.add(key); else DOWN.remove(key); }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        public Key m_84895_(int value) { return keys.computeIfAbsent(value, v -> new Key(this, v)); }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) { this.type = type; this.value = value; }

        public Type m_84868_() { return type; }
        public int m_84873_() { return value; }
        public String toString() { return type + ":" + value; }
    }
}
