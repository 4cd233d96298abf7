// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.level.dimension;

/** Only its registry key is used; every stand-in level spans the overworld's heights. */
public class DimensionType {
}
