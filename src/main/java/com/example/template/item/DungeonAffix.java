/*
 * Affixes a dungeon stone can carry, each with coloured display text. DungeonRefiningHandler
 * stores the constant names in NBT, so renaming a constant breaks saved stones.
 */
package com.example.template.item;

public enum DungeonAffix {
    TREASURE("§6宝藏：宝箱物品增加30%"),
    ROYAL_LEGACY("§d王室遗产：宝箱有15%几率藏有专属神兵"),
    GOLD_RUSH("§e淘金热：藏有金石的宝箱额外多一块金石"),
    VOID_DROPS("§5虚空吞噬：怪物有30%几率不掉落任何物品");

    private final String displayName;

    DungeonAffix(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
