// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.item;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private ItemStack iconItemStack;

    CreativeModeTab(Component displayName, Supplier<ItemStack> iconGenerator) { this.displayName = displayName; this.iconGenerator = iconGenerator; }

    /**
     * Row and column are ignored here, unlike the game, whose builder keeps them as the tab's
     * position.
     */
    public static Builder m_257815_(Row row, int column) { return new Builder(); }

    public Component m_40786_() { return displayName; }
    public ItemStack m_40787_() { if (iconItemStack == null) iconItemStack = iconGenerator.get(); return iconItemStack; }

    public enum Row { TOP, BOTTOM }

    public static class Builder {
        private Component displayName = Component.m_237119_();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.f_41583_;

        public Builder m_257941_(Component name) { displayName = name; return this; }
        public Builder m_257737_(Supplier<ItemStack> icon) { iconGenerator = icon; return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(displayName, iconGenerator); }
    }
}
