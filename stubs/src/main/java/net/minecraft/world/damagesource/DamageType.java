// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.damagesource;

/** Only a type parameter here: damage sources carry their type's key. */
public final class DamageType {}
