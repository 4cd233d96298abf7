// Stand-in for the host (Forge), not its code: only what the mod uses.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    /** A registered mapping reacts to its key (KeyMapping.m_90835_ click / m_90837_ set). */
    public void register(KeyMapping key) { KeyMapping.bind(key); }
}
