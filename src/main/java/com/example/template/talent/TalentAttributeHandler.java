package com.example.template.talent;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class TalentAttributeHandler {
    private static final UUID TITAN_HEALTH_ID = UUID.fromString("5b0c7e2a-3f1d-4c8e-9a6b-7d2e1f0a9c31");

    /**
     * The modifier keeps one fixed id and is removed before it is added again, so repeated calls
     * never stack; without the talent it stays removed.
     */
    public static void updateAttributes(ServerPlayer player) {
        AttributeInstance health = player.m_21051_(Attributes.f_22276_);
        health.m_22120_(TITAN_HEALTH_ID);
        float bonus = TalentData.getTalentValue(player, TalentType.ULTIMATE_TITAN);
        if (bonus > 0) {
            health.m_22118_(new AttributeModifier(TITAN_HEALTH_ID, "Talent titan health", bonus, AttributeModifier.Operation.MULTIPLY_BASE));
        }
    }
}
