package com.example.template.item;

/**
 * Loot box bands in roll order; the weights sum to 100.
 */
public enum LootRarity {
    COMMON(50),
    UNCOMMON(25),
    RARE(13),
    EPIC(7),
    LEGENDARY(4),
    EXOTIC(1);

    private final int weight;

    LootRarity(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return weight;
    }
}
