/*
 * A bag item whose contents are stored in the stack's "Items" list tag, one compound entry per
 * slot carrying a "Slot" byte and a "Count". Using it on the server opens GemBagMenu through
 * Architectury's extended menu. The static helpers edit that list directly: tryInsert adds a stack
 * from the puyu:gems item tag, countInBag totals one item, and removeFromBag takes up to a
 * requested amount.
 */
package com.example.template.item;

import com.example.template.menu.GemBagMenu;

import dev.architectury.registry.menu.ExtendedMenuProvider;
import dev.architectury.registry.menu.MenuRegistry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class GemBagItem extends Item {

    public static final TagKey<Item> GEMS_TAG = TagKey.m_203882_(
            BuiltInRegistries.f_257033_.m_123023_(),
            new ResourceLocation("puyu", "gems")
    );

    public GemBagItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            MenuRegistry.openExtendedMenu(serverPlayer, new ExtendedMenuProvider() {
                @Override
                public void saveExtraData(FriendlyByteBuf buf) {
                    // The bag stack is written into the extra data that Architectury sends along
                    // with the menu-open request.
                    buf.m_130055_(stack);
                }

                @Override
                public Component m_5446_() {
                    return stack.m_41786_();
                }

                @Nullable
                @Override
                public AbstractContainerMenu m_7208_(int id, Inventory playerInv, Player player) {
                    return new GemBagMenu(id, playerInv, stack);
                }
            });
        }

        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    public static boolean isGem(ItemStack stack) {
        return stack.m_204117_(GEMS_TAG);
    }

    public static boolean tryInsert(ItemStack bagStack, ItemStack gemStack) {
        if (!isGem(gemStack) || gemStack.m_41619_()) return false;

        CompoundTag bagTag = bagStack.m_41784_();
        ListTag items;
        // 9 = list tag, 10 = compound tag
        if (bagTag.m_128425_("Items", 9)) {
            items = bagTag.m_128437_("Items", 10);
        } else {
            items = new ListTag();
        }

        boolean changed = false;
        // The first pass tops up entries holding the same item as gemStack, up to 99 each; for
        // example, an entry at 95 offered 10 gems takes 4, leaving 6 for the second pass.
        for (int i = 0; i < items.size(); i++) {
            CompoundTag slotTag = items.m_128728_(i);
            ItemStack slotItem = ItemStack.m_41712_(slotTag);
            if (!slotItem.m_41619_() && ItemStack.m_150942_(slotItem, gemStack)) {
                int maxStack = 99;
                int canAdd = maxStack - slotItem.m_41613_();
                if (canAdd > 0) {
                    int toAdd = Math.min(canAdd, gemStack.m_41613_());
                    slotItem.m_41769_(toAdd);
                    gemStack.m_41774_(toAdd);
                    // Only Count is rewritten here, because the matching entry already stores this
                    // item.
                    slotTag.m_128405_("Count", slotItem.m_41613_());
                    changed = true;
                }
            }
            if (gemStack.m_41619_()) break;
        }

        // The second pass fills the lowest free slot numbers from 0 to 53, each new entry taking
        // at most 99; the 6 leftover gems from the example become one new entry.
        if (!gemStack.m_41619_()) {
            int maxSlots = 54;
            boolean[] occupied = new boolean[maxSlots];
            for (int i = 0; i < items.size(); i++) {
                CompoundTag slotTag = items.m_128728_(i);
                int slot = slotTag.m_128445_("Slot");
                occupied[slot] = true;
            }

            for (int i = 0; i < maxSlots; i++) {
                if (!occupied[i]) {
                    CompoundTag newSlot = new CompoundTag();
                    newSlot.m_128344_("Slot", (byte) i);
                    // A copy is written so that gemStack itself keeps its remaining count for the
                    // next slot or for the caller.
                    ItemStack remaining = gemStack.m_41777_();
                    int maxStack = 99;
                    int toAdd = Math.min(remaining.m_41613_(), maxStack);
                    remaining.m_41764_(toAdd);
                    remaining.m_41739_(newSlot);
                    newSlot.m_128405_("Count", toAdd);
                    items.add(newSlot);
                    gemStack.m_41774_(toAdd);
                    changed = true;
                    if (gemStack.m_41619_()) break;
                }
            }
        }

        // The list is written back whenever anything moved, which also stores a list newly created
        // because the tag had none. gemStack is reduced in place, so a true result can still leave
        // gems behind once every slot is full.
        if (changed) {
            bagTag.m_128365_("Items", items);
            return true;
        }

        return false;
    }

    public static int countInBag(ItemStack bagStack, Item item) {
        CompoundTag tag = bagStack.m_41783_();
        if (tag == null || !tag.m_128425_("Items", 9)) return 0;
        ListTag items = tag.m_128437_("Items", 10);
        int total = 0;
        for (int i = 0; i < items.size(); i++) {
            ItemStack s = ItemStack.m_41712_(items.m_128728_(i));
            // Matching is by item only, so entries of the same item with different tags are summed
            // together.
            if (s.m_41720_() == item) total += s.m_41613_();
        }
        return total;
    }

    public static int removeFromBag(ItemStack bagStack, Item item, int amount) {
        CompoundTag tag = bagStack.m_41783_();
        if (tag == null || !tag.m_128425_("Items", 9)) return 0;
        ListTag items = tag.m_128437_("Items", 10);
        int remaining = amount;
        int removed = 0;
        // Takes from entries in list order; for example, entries of 5 and 8 with amount 7 remove
        // the first entry and leave the second at 6, returning 7.
        for (int i = 0; i < items.size(); i++) {
            CompoundTag slotTag = items.m_128728_(i);
            ItemStack s = ItemStack.m_41712_(slotTag);
            if (s.m_41720_() == item) {
                int take = Math.min(remaining, s.m_41613_());
                s.m_41774_(take);
                remaining -= take;
                removed += take;
                if (s.m_41619_()) {
                    // Stepping i back keeps the entry that shifts into this index from being
                    // skipped.
                    items.remove(i);
                    i--;
                } else {
                    s.m_41739_(slotTag);
                    slotTag.m_128405_("Count", s.m_41613_());
                }
            }
            if (remaining <= 0) break;
        }
        // The result may be less than amount when the bag holds too few; a bag without the list
        // returns 0.
        return removed;
    }
}
