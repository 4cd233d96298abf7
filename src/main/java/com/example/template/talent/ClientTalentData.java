package com.example.template.talent;

import net.minecraft.nbt.CompoundTag;

/**
 * The client's copy of its player's talent levels, filled by TalentSyncPacket.
 */
public class ClientTalentData {
    private static CompoundTag levels = new CompoundTag();

    public static void setLevels(CompoundTag tag) {
        levels = tag;
    }

    public static int getTalentLevel(TalentType type) {
        return levels.m_128451_(type.name());
    }
}
