// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    public static final LootTable f_79105_ = new LootTable(List.of());
    final List<LootPool> pools;

    LootTable(List<LootPool> pools) { this.pools = pools; }

    /** Every pool rolls; stacks over their item's stack size are split. Seed 0 takes the level's random source, as in the game. */
    public void m_287276_(LootParams params, long seed, Consumer<ItemStack> out) {
        LootContext ctx = new LootContext(params, seed == 0L ? params.m_287258_().m_213780_() : RandomSource.m_216335_(seed));
        Consumer<ItemStack> split = s -> {
            while (s.m_41613_() > s.m_41741_()) out.accept(s.m_41620_(s.m_41741_()));
            if (!s.m_41619_()) out.accept(s);
        };
        for (LootPool p : pools) p.m_79053_(split, ctx);
    }

    /** Rolls the table into random empty slots of the container; what finds no slot is lost. */
    public void m_287188_(Container container, LootParams params, long seed) {
        List<ItemStack> items = new ArrayList<>();
        m_287276_(params, seed, items::add);
        RandomSource random = seed == 0L ? params.m_287258_().m_213780_() : RandomSource.m_216335_(seed);
        List<Integer> empty = new ArrayList<>();
        for (int i = 0; i < container.m_6643_(); i++) if (container.m_8020_(i).m_41619_()) empty.add(i);
        for (int i = empty.size() - 1; i > 0; i--) Collections.swap(empty, i, random.m_188503_(i + 1));
        for (int i = 0; i < items.size() && i < empty.size(); i++) container.m_6836_(empty.get(i), items.get(i));
    }

    public static Builder m_79147_() { return new Builder(); }

    public static class Builder {
        private final List<LootPool> pools = new ArrayList<>();

        public Builder m_79161_(LootPool.Builder pool) { pools.add(pool.m_79082_()); return this; }
        public Builder withPool(LootPool pool) { pools.add(pool); return this; }
        public LootTable m_79167_() { return new LootTable(List.copyOf(pools)); }
    }
}
