// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.food;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Hunger and saturation as eating changes them; no exhaustion or starvation over time. */
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public void m_38707_(int nutrition, float saturationMod) {
        foodLevel = Math.min(nutrition + foodLevel, 20);
        saturationLevel = Math.min(saturationLevel + nutrition * saturationMod * 2.0F, foodLevel);
    }
    public void eat(Item item, ItemStack stack, LivingEntity entity) {
        FoodProperties fp = item.m_41473_();
        if (fp != null) m_38707_(fp.m_38744_(), fp.m_38745_());
    }
    public int m_38702_() { return foodLevel; }
    public boolean m_38721_() { return foodLevel < 20; }
    public void m_38715_(CompoundTag t) {
        if (t.m_128425_("foodLevel", 99)) { foodLevel = t.m_128451_("foodLevel"); saturationLevel = t.m_128457_("foodSaturationLevel"); }
    }
    public void m_38719_(CompoundTag t) { t.m_128405_("foodLevel", foodLevel); t.m_128350_("foodSaturationLevel", saturationLevel); }
}
