package com.example.template.talent;

import net.minecraft.server.level.ServerPlayer;

public class TalentAttributeHandler {
    public static void updateAttributes(ServerPlayer player) {
    }
}
