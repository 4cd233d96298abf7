/*
 * Declares a creative tab and the items below under the "puyu" namespace as deferred
 * registrations. Each field holds a RegistrySupplier, and its factory builds the item only after
 * register() has handed the two registers to the platform. Every item is placed in PUYU_TAB, and
 * all but one pass a Rarity through m_41497_. Whole groups share one item class or plain Item, so
 * within a group only the id differs. Code refers to items through these fields, while the
 * registry knows them only by their string ids, and several of those ids differ from the field or
 * class name.
 */
package com.example.template;

import com.example.template.item.DungeonStoneItem;
import com.example.template.item.ExperienceTalismanItem;
import com.example.template.item.FrostBladeItem;
import com.example.template.item.GemBagItem;
import com.example.template.item.GemTraderDollItem;
import com.example.template.item.InfernoBladeItem;
import com.example.template.item.LootBoxItem;
import com.example.template.item.Yuban10Item;
import com.example.template.item.Yuban11Item;
import com.example.template.item.Yuban12Item;
import com.example.template.item.Yuban13Item;
import com.example.template.item.Yuban14Item;
import com.example.template.item.Yuban15Item;
import com.example.template.item.Yuban16Item;
import com.example.template.item.Yuban17Item;
import com.example.template.item.Yuban18Item;
import com.example.template.item.Yuban19Item;
import com.example.template.item.Yuban1Item;
import com.example.template.item.Yuban20Item;
import com.example.template.item.Yuban21Item;
import com.example.template.item.Yuban22Item;
import com.example.template.item.Yuban2Item;
import com.example.template.item.Yuban3Item;
import com.example.template.item.Yuban4Item;
import com.example.template.item.Yuban5Item;
import com.example.template.item.Yuban6Item;
import com.example.template.item.Yuban7Item;
import com.example.template.item.Yuban8Item;
import com.example.template.item.Yuban9Item;

import dev.architectury.registry.CreativeTabRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

public class ModItems {
    /**
     * Item register for the "puyu" namespace; its entries exist only after register() runs.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create("puyu", Registries.f_256913_);
    /**
     * Separate register for creative tabs under the same namespace. register() registers it after
     * ITEMS.
     */
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create("puyu", Registries.f_279569_);

    /**
     * The tab icon is looked up by the id "puyu:weapon_upgrade_stone" rather than through
     * WEAPON_UPGRADE_STONE, which is declared further down. The lookup sits inside a supplier, so
     * it runs only when the icon is requested, and the stone only has to be registered by then. If
     * the stone's id changes, this string must change with it.
     */
    public static final RegistrySupplier<CreativeModeTab> PUYU_TAB = TABS.register("puyu_tab",
        () -> CreativeTabRegistry.create(
            Component.m_237115_("category.puyu.general"),
            () -> new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("puyu", "weapon_upgrade_stone")))));

    /**
     * The behaviour lives in ExperienceTalismanItem. Unlike the tablets below, it makes no
     * m_41487_(1) call, so that property keeps its default.
     */
    public static final RegistrySupplier<Item> EXPERIENCE_TALISMAN = ITEMS.register("experience_talisman",
        () -> new ExperienceTalismanItem(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.RARE)));

    /**
     * The seven stones from here to BREAKTHROUGH_STONE, plus GOLDEN_STONE and
     * GOD_REINFORCEMENT_STONE, are plain Item instances with Rarity.EPIC. They carry no behaviour
     * of their own and differ only by id, so any effect they have comes from other code that
     * recognises them.
     */
    public static final RegistrySupplier<Item> WEAPON_UPGRADE_STONE = ITEMS.register("weapon_upgrade_stone",
        () -> new Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.EPIC)));

    public static final RegistrySupplier<Item> LUCKY_STONE = ITEMS.register("lucky_stone",
        () -> new Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.EPIC)));

    public static final RegistrySupplier<Item> REFINING_STONE = ITEMS.register("refining_stone",
        () -> new Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.EPIC)));

    public static final RegistrySupplier<Item> LOCK_STONE = ITEMS.register("lock_stone",
        () -> new Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.EPIC)));

    public static final RegistrySupplier<Item> UNLOCK_STONE = ITEMS.register("unlock_stone",
        () -> new Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.EPIC)));

    public static final RegistrySupplier<Item> SMASHING_STONE = ITEMS.register("smashing_stone",
        () -> new Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.EPIC)));

    public static final RegistrySupplier<Item> BREAKTHROUGH_STONE = ITEMS.register("breakthrough_stone",
        () -> new Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.EPIC)));

    /**
     * Both dungeon stones use DungeonStoneItem with identical properties, including m_41487_(1).
     * If they are to behave differently, DungeonStoneItem has to tell them apart by which item it
     * is.
     */
    public static final RegistrySupplier<Item> DUNGEON_STONE = ITEMS.register("dungeon_stone",
        () -> new DungeonStoneItem(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.EPIC).m_41487_(1)));

    public static final RegistrySupplier<Item> BLOOD_TIDE_DUNGEON_STONE = ITEMS.register("blood_tide_dungeon_stone",
        () -> new DungeonStoneItem(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.EPIC).m_41487_(1)));

    public static final RegistrySupplier<Item> GOLDEN_STONE = ITEMS.register("golden_stone",
        () -> new Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.EPIC)));

    public static final RegistrySupplier<Item> GOD_REINFORCEMENT_STONE = ITEMS.register("god_reinforcement_stone",
        () -> new Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.EPIC)));

    /**
     * ModBlocks.FORGING_TABLE.get() is called inside the supplier, so it runs during item
     * registration and needs the block to be registered before then. Moving it outside the lambda
     * would call it while this class is still loading. This is the only entry here without a
     * rarity call.
     */
    public static final RegistrySupplier<Item> FORGING_TABLE = ITEMS.register("forging_table",
        () -> new BlockItem(ModBlocks.FORGING_TABLE.get(), new Item.Properties().arch$tab(PUYU_TAB)));

    /**
     * The field is named LOOT_BOX but the registry id is "legendary_loot_box". Saved stacks refer
     * to the id, so a field rename must leave the id alone.
     */
    public static final RegistrySupplier<Item> LOOT_BOX = ITEMS.register("legendary_loot_box",
        () -> new LootBoxItem(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.EPIC)));

    public static final RegistrySupplier<Item> GEM_BAG = ITEMS.register("gem_bag",
        () -> new GemBagItem(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.EPIC).m_41487_(1)));

    /**
     * The ids of the two weapons do not match their classes, FrostBladeItem and InfernoBladeItem.
     * Both get Rarity.EPIC and no m_41487_ call.
     */
    public static final RegistrySupplier<Item> HANSHUANG_BAIYE = ITEMS.register("hanshuang_baiye",
        () -> new FrostBladeItem(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.EPIC)));

    public static final RegistrySupplier<Item> MINGYAN_FENXIN = ITEMS.register("mingyan_fenxin",
        () -> new InfernoBladeItem(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.EPIC)));

    /**
     * All 22 tablets follow one pattern: field YUBANn builds YubannItem with the same n under a
     * descriptive id, and each calls m_41487_(1). Rarity is UNCOMMON or RARE for every tablet
     * except YUBAN11, the only EPIC one.
     */
    public static final RegistrySupplier<Item> YUBAN1 = ITEMS.register("dark_spotted_jade_tablet",
        () -> new Yuban1Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.RARE).m_41487_(1)));

    public static final RegistrySupplier<Item> YUBAN2 = ITEMS.register("flowing_jade_tablet",
        () -> new Yuban2Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.UNCOMMON).m_41487_(1)));

    public static final RegistrySupplier<Item> YUBAN3 = ITEMS.register("gluttony_jade_tablet",
        () -> new Yuban3Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.UNCOMMON).m_41487_(1)));

    public static final RegistrySupplier<Item> YUBAN4 = ITEMS.register("horsemanship_jade_tablet",
        () -> new Yuban4Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.UNCOMMON).m_41487_(1)));

    public static final RegistrySupplier<Item> YUBAN5 = ITEMS.register("bloodlust_jade_tablet",
        () -> new Yuban5Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.RARE).m_41487_(1)));

    public static final RegistrySupplier<Item> YUBAN6 = ITEMS.register("bone_jade_tablet",
        () -> new Yuban6Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.RARE).m_41487_(1)));

    public static final RegistrySupplier<Item> YUBAN7 = ITEMS.register("angel_jade_tablet",
        () -> new Yuban7Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.UNCOMMON).m_41487_(1)));

    public static final RegistrySupplier<Item> YUBAN8 = ITEMS.register("blazing_jade_tablet",
        () -> new Yuban8Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.RARE).m_41487_(1)));

    public static final RegistrySupplier<Item> YUBAN9 = ITEMS.register("savage_jade_tablet",
        () -> new Yuban9Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.RARE).m_41487_(1)));

    public static final RegistrySupplier<Item> YUBAN10 = ITEMS.register("lightning_jade_tablet",
        () -> new Yuban10Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.RARE).m_41487_(1)));

    public static final RegistrySupplier<Item> YUBAN11 = ITEMS.register("ethereal_jade_tablet",
        () -> new Yuban11Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.EPIC).m_41487_(1)));

    public static final RegistrySupplier<Item> YUBAN12 = ITEMS.register("iron_blade_jade_tablet",
        () -> new Yuban12Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.UNCOMMON).m_41487_(1)));

    public static final RegistrySupplier<Item> YUBAN13 = ITEMS.register("spirit_vision_jade_tablet",
        () -> new Yuban13Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.UNCOMMON).m_41487_(1)));

    public static final RegistrySupplier<Item> YUBAN14 = ITEMS.register("thorns_jade_tablet",
        () -> new Yuban14Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.UNCOMMON).m_41487_(1)));

    public static final RegistrySupplier<Item> YUBAN15 = ITEMS.register("black_hole_jade_tablet",
        () -> new Yuban15Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.RARE).m_41487_(1)));

    public static final RegistrySupplier<Item> YUBAN16 = ITEMS.register("lock_door_jade_tablet",
        () -> new Yuban16Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.UNCOMMON).m_41487_(1)));

    public static final RegistrySupplier<Item> YUBAN17 = ITEMS.register("cloud_jade_tablet",
        () -> new Yuban17Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.UNCOMMON).m_41487_(1)));

    public static final RegistrySupplier<Item> YUBAN18 = ITEMS.register("slime_jade_tablet",
        () -> new Yuban18Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.RARE).m_41487_(1)));

    public static final RegistrySupplier<Item> YUBAN19 = ITEMS.register("magic_jade_tablet",
        () -> new Yuban19Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.UNCOMMON).m_41487_(1)));

    public static final RegistrySupplier<Item> YUBAN20 = ITEMS.register("flower_jade_tablet",
        () -> new Yuban20Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.UNCOMMON).m_41487_(1)));

    public static final RegistrySupplier<Item> YUBAN21 = ITEMS.register("beast_claw_jade_tablet",
        () -> new Yuban21Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.RARE).m_41487_(1)));

    public static final RegistrySupplier<Item> YUBAN22 = ITEMS.register("farsight_jade_tablet",
        () -> new Yuban22Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.RARE).m_41487_(1)));

    /**
     * The six jade tiers are plain Item instances ordered by Rarity from COMMON up. Rarity has no
     * level above EPIC, so LEGENDARY_JADE and ULTIMATE_JADE share EPIC with EPIC_JADE.
     * ULTIMATE_JADE is set apart only by its extra m_41486_() call.
     */
    public static final RegistrySupplier<Item> NORMAL_JADE = ITEMS.register("normal_jade",
        () -> new Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.COMMON)));

    public static final RegistrySupplier<Item> UNCOMMON_JADE = ITEMS.register("uncommon_jade",
        () -> new Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.UNCOMMON)));

    public static final RegistrySupplier<Item> RARE_JADE = ITEMS.register("rare_jade",
        () -> new Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.RARE)));

    public static final RegistrySupplier<Item> EPIC_JADE = ITEMS.register("epic_jade",
        () -> new Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.EPIC)));

    public static final RegistrySupplier<Item> LEGENDARY_JADE = ITEMS.register("legendary_jade",
        () -> new Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.EPIC)));

    public static final RegistrySupplier<Item> ULTIMATE_JADE = ITEMS.register("ultimate_jade",
        () -> new Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.EPIC).m_41486_()));

    /**
     * GemTraderDollItem gets Rarity.RARE and m_41487_(1), the same settings as the RARE tablets.
     */
    public static final RegistrySupplier<Item> GEM_TRADER_DOLL = ITEMS.register("gem_trader_doll",
        () -> new GemTraderDollItem(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.RARE).m_41487_(1)));

    /**
     * Both apples open their food builder with the same three calls (6, 1.2f and m_38765_()) and
     * differ only in their effects, each passed with the same 1.0f second argument. Durations are
     * game ticks at 20 per second, and amplifiers count from 0. So f_19605_ for 100 ticks at
     * amplifier 2 is 5 seconds at level III, and the other two run 600 ticks, or 30 seconds, at
     * level II.
     */
    public static final RegistrySupplier<Item> UPGRADED_APPLE = ITEMS.register("upgraded_apple",
        () -> new Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.RARE)
            .m_41489_(new FoodProperties.Builder()
                .m_38760_(6)
                .m_38758_(1.2f)
                .m_38765_()
                .m_38762_(new MobEffectInstance(MobEffects.f_19605_, 100, 2), 1.0f)
                .m_38762_(new MobEffectInstance(MobEffects.f_19617_, 600, 1), 1.0f)
                .m_38762_(new MobEffectInstance(MobEffects.f_19616_, 600, 1), 1.0f)
                .m_38767_())));

    /**
     * Uses the same base as UPGRADED_APPLE with stronger effects. The three shared effects run at
     * amplifier 3 (level IV) for 200 and 1800 ticks, which is 10 and 90 seconds. Three more are
     * added: f_19606_ for 1800 ticks at level II, and f_19607_ and f_19611_ for 9600 ticks, 8
     * minutes, at level I.
     */
    public static final RegistrySupplier<Item> UPGRADED_GOLDEN_APPLE = ITEMS.register("upgraded_golden_apple",
        () -> new Item(new Item.Properties().arch$tab(PUYU_TAB).m_41497_(Rarity.EPIC)
            .m_41489_(new FoodProperties.Builder()
                .m_38760_(6)
                .m_38758_(1.2f)
                .m_38765_()
                .m_38762_(new MobEffectInstance(MobEffects.f_19605_, 200, 3), 1.0f)
                .m_38762_(new MobEffectInstance(MobEffects.f_19617_, 1800, 3), 1.0f)
                .m_38762_(new MobEffectInstance(MobEffects.f_19616_, 1800, 3), 1.0f)
                .m_38762_(new MobEffectInstance(MobEffects.f_19606_, 1800, 1), 1.0f)
                .m_38762_(new MobEffectInstance(MobEffects.f_19607_, 9600, 0), 1.0f)
                .m_38762_(new MobEffectInstance(MobEffects.f_19611_, 9600, 0), 1.0f)
                .m_38767_())));

    /**
     * Must be called during mod setup. Until it runs, none of the suppliers above reach the
     * platform, so the tab and items do not exist yet.
     */
    public static void register() {
        // ITEMS is registered before TABS even though every item names PUYU_TAB; the items receive
        // the tab as a supplier through arch$tab, not as a built tab.
        ITEMS.register();
        TABS.register();
    }
}
