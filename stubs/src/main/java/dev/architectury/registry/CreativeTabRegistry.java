// Stand-in for the host (Architectury), not its code: only what the mod uses.
package dev.architectury.registry;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public final class CreativeTabRegistry {
    private CreativeTabRegistry() {}

    public static CreativeModeTab create(Component title, Supplier<ItemStack> icon) {
        return CreativeModeTab.m_257815_(CreativeModeTab.Row.TOP, 0).m_257941_(title).m_257737_(icon).m_257652_();
    }
}
