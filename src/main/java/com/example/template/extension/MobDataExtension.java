/*
 * Get and set pairs for a level and a rarity string kept on a mob.
 */
package com.example.template.extension;

public interface MobDataExtension {
    int template$getLevel();

    void template$setLevel(int level);

    String template$getRarity();

    void template$setRarity(String rarity);
}
