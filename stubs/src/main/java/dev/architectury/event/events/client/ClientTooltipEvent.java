// Stand-in for the host (Architectury), not its code: only what the mod uses.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public interface ClientTooltipEvent {
    Event<Item> ITEM = EventFactory.createLoop();

    interface Item {
        void append(ItemStack stack, List<Component> lines, TooltipFlag flag);
    }
}
