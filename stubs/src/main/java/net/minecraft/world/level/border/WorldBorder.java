// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.level.border;

public class WorldBorder {
    private double centerX, centerZ, size = 5.9999968E7;

    public void m_61949_(double x, double z) { centerX = x; centerZ = z; }
    public void m_61917_(double s) { size = s; }
}
