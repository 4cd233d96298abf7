// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class EnchantmentHelper {
    static { Object bootstrap = Enchantments.f_44965_; }

    public static CompoundTag m_182443_(@Nullable ResourceLocation id, int level) {
        CompoundTag t = new CompoundTag();
        t.m_128359_("id", String.valueOf(id));
        t.m_128376_("lvl", (short) level);
        return t;
    }

    public static int m_182438_(CompoundTag t) { return Math.max(0, Math.min(255, t.m_128451_("lvl"))); }
    @Nullable public static ResourceLocation m_182446_(CompoundTag t) { return ResourceLocation.m_135820_(t.m_128461_("id")); }
    @Nullable public static ResourceLocation m_182432_(Enchantment e) { return BuiltInRegistries.f_256876_.m_7981_(e); }

    public static int m_44843_(Enchantment e, ItemStack stack) {
        if (stack.m_41619_()) return 0;
        ResourceLocation id = m_182432_(e);
        ListTag list = stack.m_41785_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            if (id != null && id.equals(m_182446_(t))) return m_182438_(t);
        }
        return 0;
    }

    public static int m_44930_(LivingEntity entity) { return m_44843_(Enchantments.f_44982_, entity.m_21205_()); }

    /** The game's roll: an enchanting power from the item's enchantability, then weighted picks of the fitting enchantments. */
    public static List<EnchantmentInstance> m_220297_(RandomSource rnd, ItemStack stack, int level, boolean treasure) {
        List<EnchantmentInstance> out = new ArrayList<>();
        int value = stack.m_150930_(Items.f_42517_) ? 1 : stack.m_41720_().m_6473_();
        if (value <= 0) return out;
        level += 1 + rnd.m_188503_(value / 4 + 1) + rnd.m_188503_(value / 4 + 1);
        float f = (rnd.m_188501_() + rnd.m_188501_() - 1.0F) * 0.15F;
        level = Math.max(1, Math.round(level + level * f));
        List<EnchantmentInstance> available = m_44817_(level, stack, treasure);
        if (available.isEmpty()) return out;
        out.add(pick(rnd, available));
        while (rnd.m_188503_(50) <= level) {
            EnchantmentInstance last = out.get(out.size() - 1);
            available.removeIf(i -> !last.f_44947_.m_44695_(i.f_44947_) || !i.f_44947_.m_44695_(last.f_44947_));
            if (available.isEmpty()) break;
            out.add(pick(rnd, available));
            level /= 2;
        }
        return out;
    }

    /**
     * This stands in for the game's weighted random pick, with the same single draw of nextInt
     * over the summed weights. Unlike the game, it has no check for a total weight of zero, where
     * the game picks nothing and adds no enchantment.
     */
    private static EnchantmentInstance pick(RandomSource rnd, List<EnchantmentInstance> list) {
        int total = 0;
        for (EnchantmentInstance i : list) total += i.f_44947_.m_44699_().m_44716_();
        int r = rnd.m_188503_(total);
        for (EnchantmentInstance i : list) if ((r -= i.f_44947_.m_44699_().m_44716_()) < 0) return i;
        return list.get(0);
    }

    public static List<EnchantmentInstance> m_44817_(int level, ItemStack stack, boolean treasure) {
        List<EnchantmentInstance> list = new ArrayList<>();
        boolean book = stack.m_150930_(Items.f_42517_);
        for (Enchantment e : BuiltInRegistries.f_256876_) {
            if (e.m_6591_() && !treasure || !e.m_6592_() || !book && !e.f_44672_.m_7454_(stack.m_41720_())) continue;
            for (int l = e.m_6586_(); l >= e.m_44702_(); l--) {
                if (level >= e.m_6183_(l) && level <= e.m_6175_(l)) { list.add(new EnchantmentInstance(e, l)); break; }
            }
        }
        return list;
    }
}
