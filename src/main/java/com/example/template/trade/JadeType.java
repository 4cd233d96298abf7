/*
 * Lists the six jade tiers that set the currency of deals and offers. Each tier is tied to a
 * display name and to the jade item taken from ModItems when the enum initializes; offers save a
 * tier by its constant name.
 */
package com.example.template.trade;

import com.example.template.ModItems;

import net.minecraft.world.item.Item;

public enum JadeType {
    NORMAL("凡品宝玉", ModItems.NORMAL_JADE.get()),
    UNCOMMON("罕见宝玉", ModItems.UNCOMMON_JADE.get()),
    RARE("稀有宝玉", ModItems.RARE_JADE.get()),
    EPIC("史诗宝玉", ModItems.EPIC_JADE.get()),
    LEGENDARY("传说宝玉", ModItems.LEGENDARY_JADE.get()),
    ULTIMATE("终极宝玉", ModItems.ULTIMATE_JADE.get());

    private final String displayName;
    private final Item item;

    JadeType(String displayName, Item item) {
        this.displayName = displayName;
        this.item = item;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Item getItem() {
        return item;
    }
}
