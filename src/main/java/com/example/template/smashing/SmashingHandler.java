package com.example.template.smashing;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SmashingHandler {

    public static boolean handleSmashing(Player player, ItemStack target, ItemStack stone) {
        return false;
    }
}
