// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.item;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.Level;

public class EnchantedBookItem extends Item {
    public EnchantedBookItem(Properties p) { super(p); }

    public boolean m_5812_(ItemStack stack) { return true; }

    public static ListTag m_41163_(ItemStack stack) {
        CompoundTag t = stack.m_41783_();
        return t != null ? t.m_128437_("StoredEnchantments", 10) : new ListTag();
    }

    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        ItemStack.appendEnchantmentNames(tooltip, m_41163_(stack));
    }

    /** Adds the enchantment, or raises the stored level when it is already there. */
    public static void m_41153_(ItemStack stack, EnchantmentInstance inst) {
        ListTag list = m_41163_(stack);
        ResourceLocation id = EnchantmentHelper.m_182432_(inst.f_44947_);
        boolean add = true;
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            if (id != null && id.equals(EnchantmentHelper.m_182446_(t))) {
                if (EnchantmentHelper.m_182438_(t) < inst.f_44948_) t.m_128376_("lvl", (short) inst.f_44948_);
                add = false;
                break;
            }
        }
        if (add) list.add(EnchantmentHelper.m_182443_(id, inst.f_44948_));
        stack.m_41784_().m_128365_("StoredEnchantments", list);
    }
}
