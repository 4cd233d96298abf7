/*
 * Six mob rarities; their order sets getTier (COMMON 1, MYTHIC 6) and roll weights.
 */
package com.example.template.monster;

public enum MonsterRarity {
    COMMON,
    UNCOMMON,
    RARE,
    EPIC,
    LEGENDARY,
    MYTHIC;

    public int getTier() {
        return ordinal() + 1;
    }
}
