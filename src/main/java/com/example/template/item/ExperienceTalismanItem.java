/*
 * A plain item with no behaviour beyond Item's.
 */
package com.example.template.item;

import net.minecraft.world.item.Item;

public class ExperienceTalismanItem extends Item {
    public ExperienceTalismanItem(Item.Properties properties) {
        super(properties);
    }
}
