// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world;

/** The local difficulty; the stand-in passes a plain one. */
public class DifficultyInstance {
}
