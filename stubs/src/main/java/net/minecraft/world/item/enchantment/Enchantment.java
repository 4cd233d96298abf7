// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.item.enchantment;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

public class Enchantment {
    private final Rarity rarity;
    public final EnchantmentCategory f_44672_;
    private final int maxLevel;
    private final boolean treasure;

    Enchantment(Rarity rarity, EnchantmentCategory category, int maxLevel, boolean treasure) {
        this.rarity = rarity; this.f_44672_ = category; this.maxLevel = maxLevel; this.treasure = treasure;
    }

    public Rarity m_44699_() { return rarity; }
    public int m_44702_() { return 1; }
    public int m_6586_() { return maxLevel; }
    public int m_6183_(int level) { return 1 + level * 10; }
    /**
     * The base window is 20 wide here, where Minecraft's base class uses the min cost plus 5 and
     * each real enchantment overrides both bounds.
     */
    public int m_6175_(int level) { return m_6183_(level) + 20; }
    public boolean m_6591_() { return treasure; }
    public boolean m_6589_() { return false; }
    public boolean m_6592_() { return true; }
    public boolean m_44695_(Enchantment other) { return this != other; }

    public String m_44704_() {
        ResourceLocation id = BuiltInRegistries.f_256876_.m_7981_(this);
        return "enchantment." + id.m_135827_() + "." + id.m_135815_();
    }

    public Component m_44700_(int level) {
        MutableComponent c = Component.m_237115_(m_44704_()).m_130940_(m_6589_() ? ChatFormatting.RED : ChatFormatting.GRAY);
        if (level != 1 || m_6586_() != 1) c.m_7220_(Component.m_237113_(" ")).m_7220_(Component.m_237115_("enchantment.level." + level));
        return c;
    }

    public enum Rarity {
        COMMON(10), UNCOMMON(5), RARE(2), VERY_RARE(1);

        private final int weight;

        Rarity(int weight) { this.weight = weight; }

        public int m_44716_() { return weight; }
    }
}
