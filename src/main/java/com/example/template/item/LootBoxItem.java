package com.example.template.item;

import net.minecraft.world.item.Item;

public class LootBoxItem extends Item {
    public LootBoxItem(Item.Properties properties) {
        super(properties);
    }
}
