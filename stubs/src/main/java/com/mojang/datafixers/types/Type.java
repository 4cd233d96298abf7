// Stand-in for the host (DataFixerUpper, as Minecraft 1.20.1 uses it), not its code: only what the mod uses.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
