// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.item;

/**
 * Unlike the game's tiers, these keep no mining level or repair ingredient. Their uses, speed,
 * damage and enchantability match the game's values.
 */
public enum Tiers implements Tier {
    WOOD(59, 2.0F, 0.0F, 15), STONE(131, 4.0F, 1.0F, 5), IRON(250, 6.0F, 2.0F, 14),
    DIAMOND(1561, 8.0F, 3.0F, 10), GOLD(32, 12.0F, 0.0F, 22), NETHERITE(2031, 9.0F, 4.0F, 15);

    private final int uses, enchantmentValue;
    private final float speed, damage;

    Tiers(int uses, float speed, float damage, int enchantmentValue) {
        this.uses = uses; this.speed = speed; this.damage = damage; this.enchantmentValue = enchantmentValue;
    }

    public int m_6609_() { return uses; }
    public float m_6624_() { return speed; }
    public float m_6631_() { return damage; }
    public int m_6601_() { return enchantmentValue; }
}
