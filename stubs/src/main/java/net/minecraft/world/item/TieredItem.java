// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Properties p) { super(p.m_41503_(tier.m_6609_())); this.tier = tier; }

    public int m_6473_() { return tier.m_6601_(); }
}
