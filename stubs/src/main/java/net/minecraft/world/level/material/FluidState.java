// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.level.material;

/** Only empty or not: the stand-in has no fluid flow. */
public class FluidState {
    public static final FluidState EMPTY = new FluidState(false), SOURCE = new FluidState(true);
    private final boolean present;

    private FluidState(boolean present) { this.present = present; }

    public boolean m_76178_() { return !present; }
    public boolean m_76170_() { return present; }
}
