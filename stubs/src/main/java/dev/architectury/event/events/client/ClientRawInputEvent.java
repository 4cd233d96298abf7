// Stand-in for the host (Architectury), not its code: only what the mod uses.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;
import net.minecraft.client.Minecraft;

public interface ClientRawInputEvent {
    Event<KeyPressed> KEY_PRESSED = EventFactory.createEventResult();
    Event<MouseScrolled> MOUSE_SCROLLED = EventFactory.createEventResult();

    interface KeyPressed {
        EventResult keyPressed(Minecraft client, int keyCode, int scanCode, int action, int modifiers);
    }

    interface MouseScrolled {
        EventResult mouseScrolled(Minecraft client, double amount);
    }
}
