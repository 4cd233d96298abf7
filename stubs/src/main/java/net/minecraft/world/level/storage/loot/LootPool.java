// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

/** Its conditions gate the whole pool; then it rolls its count of weighted picks. */
public class LootPool {
    final List<LootPoolEntryContainer> entries;
    final List<LootItemCondition> conditions;
    final NumberProvider rolls;

    LootPool(List<LootPoolEntryContainer> entries, List<LootItemCondition> conditions, NumberProvider rolls) { this.entries = entries; this.conditions = conditions; this.rolls = rolls; }

    /**
     * Unlike the game, this stub adds no luck-based bonus rolls and applies no pool functions to
     * the dropped stacks.
     */
    public void m_79053_(Consumer<ItemStack> out, LootContext ctx) {
        for (LootItemCondition c : conditions) if (!c.test(ctx)) return;
        int total = 0;
        for (LootPoolEntryContainer e : entries) total += e.getWeight();
        if (total <= 0) return;
        for (int n = rolls.m_142683_(ctx); n > 0; n--) {
            int r = ctx.m_230907_().m_188503_(total);
            for (LootPoolEntryContainer e : entries) if ((r -= e.getWeight()) < 0) { e.createItemStack(out, ctx); break; }
        }
    }

    public static Builder m_79043_() { return new Builder(); }

    public static class Builder {
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();
        private final List<LootItemCondition> conditions = new ArrayList<>();
        private NumberProvider rolls = ConstantValue.m_165692_(1.0F);

        public Builder m_165133_(NumberProvider rolls) { this.rolls = rolls; return this; }
        public Builder m_79076_(LootPoolEntryContainer.Builder<?> entry) { entries.add(entry.m_7512_()); return this; }
        public Builder m_79080_(LootItemCondition.Builder condition) { conditions.add(condition.m_6409_()); return this; }
        public LootPool m_79082_() { return new LootPool(List.copyOf(entries), List.copyOf(conditions), rolls); }
    }
}
