// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootItem extends LootPoolEntryContainer {
    final Item item;
    final int weight;
    final NumberProvider count;

    LootItem(Item item, int weight, NumberProvider count) { this.item = item; this.weight = weight; this.count = count; }

    /**
     * The game returns weight plus quality times luck, floored, at least 0; this stub has no
     * quality or luck and returns the set weight unchanged.
     */
    public int getWeight() { return weight; }

    public void createItemStack(Consumer<ItemStack> out, LootContext ctx) {
        int n = count.m_142683_(ctx);
        if (n > 0) out.accept(new ItemStack(item, n));
    }

    public static Builder m_79579_(ItemLike item) { return new Builder(item.m_5456_()); }

    public static class Builder extends LootPoolEntryContainer.Builder<Builder> {
        private final Item item;
        private int weight = 1;
        private NumberProvider count = ConstantValue.m_165692_(1.0F);

        Builder(Item item) { this.item = item; }

        public Builder m_79707_(int weight) { this.weight = weight; return this; }
        /** Stand-in for the set-count function the game's tables apply. */
        public Builder count(NumberProvider count) { this.count = count; return this; }
        public LootPoolEntryContainer m_7512_() { return new LootItem(item, weight, count); }
    }
}
