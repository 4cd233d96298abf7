package com.example.template.monster;

import com.example.template.CommonClass;
import com.example.template.extension.MobDataExtension;
import com.example.template.extension.PlayerExtension;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;

public class MonsterLevelHandler {
    // Per mille for COMMON .. MYTHIC.
    private static final int[] RARITY_WEIGHTS = {700, 200, 60, 30, 9, 1};

    /**
     * Hostile mobs get a level and a rarity as they join a server level, unless they already carry
     * a rarity tag (bosses, reloaded mobs). In the dungeon the level lies within the nearest player's
     * DungeonMinLevel..DungeonMaxLevel; elsewhere it is 1.
     */
    public static void init() {
        EntityEvent.ADD.register((entity, level) -> {
            if (level.f_46443_ || !(entity instanceof Mob mob) || !(mob instanceof Enemy)
                    || mob.m_19880_().stream().anyMatch(t -> t.startsWith("TemplateMod_Rarity:"))) {
                return EventResult.pass();
            }
            RandomSource random = mob.m_217043_();
            int mobLevel = 1;
            if (level.m_46472_().equals(CommonClass.DUNGEON_LEVEL_KEY) && level.m_45930_(mob, -1.0) instanceof PlayerExtension ext) {
                CompoundTag data = ext.getPersistentData();
                if (data.m_128441_("DungeonMaxLevel")) mobLevel = random.m_216339_(data.m_128451_("DungeonMinLevel"), data.m_128451_("DungeonMaxLevel") + 1);
            }
            int roll = random.m_188503_(1000);
            MonsterRarity rarity = MonsterRarity.COMMON;
            for (MonsterRarity r : MonsterRarity.values()) {
                rarity = r;
                if ((roll -= RARITY_WEIGHTS[r.ordinal()]) < 0) break;
            }
            if (mob instanceof MobDataExtension data) {
                data.template$setLevel(mobLevel);
                data.template$setRarity(rarity.name());
            }
            mob.m_20049_("TemplateMod_Level:" + mobLevel);
            mob.m_20049_("TemplateMod_Rarity:" + rarity.name());
            return EventResult.pass();
        });
    }

    /**
     * Scales a drop count keeping the expected value: 3 × 1.5 = 4.5 gives 4 or 5 with even odds.
     */
    public static int applyMultiplier(int count, float multiplier, RandomSource random) {
        float expected = count * multiplier;
        int result = (int) Math.floor(expected);
        if (random.m_188501_() < expected - result) result++;
        return result;
    }
}
