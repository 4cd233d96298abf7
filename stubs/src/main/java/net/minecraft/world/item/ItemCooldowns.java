// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new HashMap<>();
    private int tickCount;

    public boolean m_41519_(Item item) { return m_41521_(item, 0.0F) > 0.0F; }
    public float m_41521_(Item item, float partial) {
        int[] c = cooldowns.get(item);
        return c == null ? 0.0F : Math.max(0.0F, Math.min(1.0F, (c[1] - (tickCount + partial)) / (c[1] - c[0])));
    }
    public void m_41518_() { tickCount++; cooldowns.values().removeIf(c -> c[1] <= tickCount); }
    /**
     * No start hook runs here; the game's server version tells the client.
     */
    public void m_41524_(Item item, int ticks) { cooldowns.put(item, new int[]{tickCount, tickCount + ticks}); }
}
