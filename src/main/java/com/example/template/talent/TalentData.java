package com.example.template.talent;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class TalentData {
    public static float getTalentValue(Player player, TalentType type) {
        return 0f;
    }

    public static boolean hasTalent(Player player, TalentType type) {
        return false;
    }

    public static void syncTalents(ServerPlayer player) {
    }
}
