// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** Plain constants (named by field; nothing is played). */
public class SoundEvents {
    public static final SoundEvent
        f_11665_ = e("f_11665_"), f_11671_ = e("f_11671_"), f_11705_ = e("f_11705_"), f_11852_ = e("f_11852_"),
        f_11871_ = e("f_11871_"), f_11874_ = e("f_11874_"), f_11887_ = e("f_11887_"), f_11913_ = e("f_11913_"),
        f_11983_ = e("f_11983_"), f_12012_ = e("f_12012_"), f_12018_ = e("f_12018_"), f_12090_ = e("f_12090_"),
        f_12275_ = e("f_12275_"), f_12362_ = e("f_12362_"), f_12363_ = e("f_12363_"), f_12382_ = e("f_12382_"),
        f_12404_ = e("f_12404_"), f_12496_ = e("f_12496_"), f_12507_ = e("f_12507_"), f_12508_ = e("f_12508_"),
        f_12520_ = e("f_12520_"), f_12558_ = e("f_12558_");
    private static SoundEvent e(String f) { return SoundEvent.m_262824_(new ResourceLocation("standin", f)); }
}
