package com.example.template.monster;

import net.minecraft.util.RandomSource;

public class MonsterLevelHandler {

    public static void init() {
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
