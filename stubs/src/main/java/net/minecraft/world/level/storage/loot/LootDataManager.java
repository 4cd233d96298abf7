// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.level.storage.loot;

import dev.architectury.event.events.common.LootEvent;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

/**
 * The loot tables: a plain one for each chest table the mod names and one for every entity table ("entities/..."),
 * a few real items each. A table is built on first request and Architectury's modify event fires as it is built.
 */
public class LootDataManager {
    private final Map<ResourceLocation, LootTable> tables = new HashMap<>();

    /**
     * Built and cached on first request here; the game loads every table from data packs on reload
     * and gives the empty table for an id it lacks.
     */
    public LootTable m_278676_(ResourceLocation id) { return tables.computeIfAbsent(id, this::build); }

    private LootTable build(ResourceLocation id) {
        LootTable.Builder b = LootTable.m_79147_();
        if (!plain(id, b)) return LootTable.f_79105_;
        // This stub always passes true as the built-in flag and fires the event only for ids it
        // builds.
        LootEvent.MODIFY_LOOT_TABLE.invoker().modifyLootTable(this, id, b::withPool, true);
        return b.m_79167_();
    }

    private static boolean plain(ResourceLocation id, LootTable.Builder b) {
        if (!id.m_135827_().equals("minecraft")) return false;
        switch (id.m_135815_()) {
            case "chests/stronghold_corridor" -> b.m_79161_(pool(2, 3, e(Items.f_42416_, 1, 5, 10), e(Items.f_42417_, 1, 3, 5), e(Items.f_42584_, 1, 1, 5), e(Items.f_42412_, 4, 8, 10), e(Items.f_42517_, 1, 1, 5)));
            case "chests/abandoned_mineshaft" -> b.m_79161_(pool(3, 4, e(Items.f_42416_, 2, 6, 10), e(Items.f_42417_, 1, 4, 5), e(Items.f_42415_, 1, 2, 3), e(Items.f_42436_, 1, 1, 5), e(Items.f_42616_, 1, 3, 5)));
            case "chests/bastion_treasure" -> b.m_79161_(pool(3, 4, e(Items.f_42417_, 3, 9, 10), e(Items.f_42415_, 2, 4, 6), e(Items.f_42419_, 1, 2, 4), e(Items.f_42418_, 1, 1, 2), e(Items.f_41999_, 2, 6, 5)));
            case "chests/end_city_treasure" -> b.m_79161_(pool(3, 5, e(Items.f_42415_, 2, 7, 8), e(Items.f_42616_, 2, 6, 6), e(Items.f_42418_, 1, 2, 3), e(Items.f_42437_, 1, 1, 1), e(Items.f_42388_, 1, 1, 3)));
            case "entities/zombie" -> b.m_79161_(pool(1, 1, e(Items.f_42583_, 0, 2, 1)));
            case "entities/skeleton" -> b.m_79161_(pool(1, 1, e(Items.f_42412_, 0, 2, 1))).m_79161_(pool(1, 1, e(Items.f_42500_, 0, 2, 1)));
            case "entities/creeper" -> b.m_79161_(pool(1, 1, e(Items.f_42403_, 0, 2, 1)));
            case "entities/spider" -> b.m_79161_(pool(1, 1, e(Items.f_42401_, 0, 2, 1)));
            case "entities/enderman" -> b.m_79161_(pool(1, 1, e(Items.f_42584_, 0, 1, 1)));
            case "entities/wither" -> b.m_79161_(pool(1, 1, e(Items.f_42686_, 1, 1, 1)));
            default -> { return id.m_135815_().startsWith("entities/"); }
        }
        return true;
    }

    private static LootPool.Builder pool(int min, int max, LootItem.Builder... entries) {
        LootPool.Builder p = LootPool.m_79043_().m_165133_(UniformGenerator.m_165780_(min, max));
        for (LootItem.Builder e : entries) p.m_79076_(e);
        return p;
    }

    private static LootItem.Builder e(ItemLike item, int min, int max, int weight) {
        NumberProvider count = UniformGenerator.m_165780_(min, max);
        return LootItem.m_79579_(item).m_79707_(weight).count(count);
    }
}
