// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.item;

/**
 * Unlike the game's enum, this one has no TURTLE constant, and it keeps no material name, equip
 * sound or repair ingredient.
 */
public enum ArmorMaterials implements ArmorMaterial {
    LEATHER(5, new int[]{1, 2, 3, 1}, 15, 0.0F, 0.0F), CHAIN(15, new int[]{1, 4, 5, 2}, 12, 0.0F, 0.0F),
    IRON(15, new int[]{2, 5, 6, 2}, 9, 0.0F, 0.0F), GOLD(7, new int[]{1, 3, 5, 2}, 25, 0.0F, 0.0F),
    DIAMOND(33, new int[]{3, 6, 8, 3}, 10, 2.0F, 0.0F), NETHERITE(37, new int[]{3, 6, 8, 3}, 15, 3.0F, 0.1F);

    /** Indexed by ArmorItem.Type ordinal order boots, leggings, chestplate, helmet as the game lists them. */
    private static final int[] HEALTH = {13, 15, 16, 11};
    private final int durabilityMultiplier, enchantmentValue;
    private final int[] protection;
    private final float toughness, knockbackResistance;

    ArmorMaterials(int durabilityMultiplier, int[] protection, int enchantmentValue, float toughness, float knockbackResistance) {
        this.durabilityMultiplier = durabilityMultiplier; this.protection = protection;
        this.enchantmentValue = enchantmentValue; this.toughness = toughness; this.knockbackResistance = knockbackResistance;
    }

    private static int index(ArmorItem.Type t) { return 3 - t.ordinal(); }

    public int m_266425_(ArmorItem.Type type) { return HEALTH[index(type)] * durabilityMultiplier; }
    public int m_7366_(ArmorItem.Type type) { return protection[index(type)]; }
    public int m_6646_() { return enchantmentValue; }
    public float m_6651_() { return toughness; }
    public float m_6649_() { return knockbackResistance; }
}
