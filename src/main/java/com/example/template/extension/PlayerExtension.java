/*
 * Exposes a persistent CompoundTag on any player implementing it.
 */
package com.example.template.extension;

import net.minecraft.nbt.CompoundTag;

public interface PlayerExtension {
    CompoundTag getPersistentData();
}
