package com.example.template.item;

import com.example.template.network.NetworkHandler;
import com.example.template.network.OpenLootBoxPacket;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LootBoxItem extends Item {
    public LootBoxItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // The client asks the server to open the held box; the server consumes it and sends the roll back.
        if (level.f_46443_) NetworkHandler.sendToServer(new OpenLootBoxPacket());
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }
}
