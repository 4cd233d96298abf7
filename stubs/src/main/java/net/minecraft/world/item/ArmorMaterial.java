// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.item;

public interface ArmorMaterial {
    int m_266425_(ArmorItem.Type type);
    int m_7366_(ArmorItem.Type type);
    int m_6646_();
    float m_6651_();
    float m_6649_();
}
