// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.level.storage.loot.parameters;

/** Which parameters a table may read; not checked by the stand-in. */
public class LootContextParamSet {
}
