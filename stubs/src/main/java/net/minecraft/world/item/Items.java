// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;

/** The vanilla items the mod names (plus a sword, a pickaxe, a bow and the drops of the stand-in's mob loot tables), registered under their vanilla ids. */
public class Items {
    public static final Item f_41852_ = reg("air", new Item(p()));
    /**
     * A plain item here; in the game obsidian and the dragon egg are block items that place their
     * blocks.
     */
    public static final Item f_41999_ = reg("obsidian", new Item(p()));
    public static final Item f_42104_ = reg("dragon_egg", new Item(p().m_41497_(Rarity.EPIC)));
    public static final Item f_42386_ = reg("iron_axe", new AxeItem(Tiers.IRON, 6.0F, -3.1F, p()));
    public static final Item f_42388_ = reg("diamond_sword", new SwordItem(Tiers.DIAMOND, 3, -2.4F, p()));
    public static final Item f_42390_ = reg("diamond_pickaxe", new PickaxeItem(Tiers.DIAMOND, 1, -2.8F, p()));
    public static final Item f_42411_ = reg("bow", new BowItem(p().m_41503_(384)));
    public static final Item f_42412_ = reg("arrow", new Item(p()));
    public static final Item f_42740_ = reg("shield", new ShieldItem(p().m_41503_(336)));
    public static final Item f_42415_ = reg("diamond", new Item(p()));
    public static final Item f_42416_ = reg("iron_ingot", new Item(p()));
    public static final Item f_42417_ = reg("gold_ingot", new Item(p()));
    public static final Item f_42418_ = reg("netherite_ingot", new Item(p().m_41486_()));
    public static final Item f_42419_ = reg("netherite_scrap", new Item(p().m_41486_()));
    public static final Item f_42407_ = reg("leather_helmet", new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, p()));
    public static final Item f_42468_ = reg("iron_helmet", new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.HELMET, p()));
    public static final Item f_42469_ = reg("iron_chestplate", new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.CHESTPLATE, p()));
    public static final Item f_42470_ = reg("iron_leggings", new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.LEGGINGS, p()));
    public static final Item f_42471_ = reg("iron_boots", new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.BOOTS, p()));
    public static final Item f_42436_ = reg("golden_apple", new Item(p().m_41497_(Rarity.RARE).m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(1.2F).m_38765_()
            .m_38762_(new MobEffectInstance(MobEffects.f_19605_, 100, 1), 1.0F).m_38762_(new MobEffectInstance(MobEffects.f_19617_, 2400, 0), 1.0F).m_38767_())));
    public static final Item f_42437_ = reg("enchanted_golden_apple", new Item(p().m_41497_(Rarity.EPIC).m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(1.2F).m_38765_()
            .m_38762_(new MobEffectInstance(MobEffects.f_19605_, 400, 1), 1.0F).m_38762_(new MobEffectInstance(MobEffects.f_19606_, 6000, 0), 1.0F)
            .m_38762_(new MobEffectInstance(MobEffects.f_19607_, 6000, 0), 1.0F).m_38762_(new MobEffectInstance(MobEffects.f_19617_, 2400, 3), 1.0F).m_38767_())) {
        public boolean m_5812_(ItemStack stack) { return true; }
    });
    public static final Item f_42401_ = reg("string", new Item(p()));
    public static final Item f_42403_ = reg("gunpowder", new Item(p()));
    public static final Item f_42500_ = reg("bone", new Item(p()));
    /**
     * No hunger effect here; the game's rotten flesh gives Hunger for 30 seconds at a 0.8 chance
     * and counts as meat.
     */
    public static final Item f_42583_ = reg("rotten_flesh", new Item(p().m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(0.1F).m_38767_())));
    public static final Item f_42517_ = reg("book", new Item(p()));
    public static final Item f_42584_ = reg("ender_pearl", new Item(p().m_41487_(16)));
    /**
     * The game's experience bottle and nether star always glint; these plain items glint here only
     * when enchanted.
     */
    public static final Item f_42612_ = reg("experience_bottle", new Item(p().m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42616_ = reg("emerald", new Item(p()));
    public static final Item f_42686_ = reg("nether_star", new Item(p().m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42690_ = reg("enchanted_book", new EnchantedBookItem(p().m_41487_(1).m_41497_(Rarity.UNCOMMON)));

    private static Item.Properties p() { return new Item.Properties(); }

    private static Item reg(String id, Item item) { return Registry.m_122961_(BuiltInRegistries.f_257033_, id, item); }
}
